/*
 * A ScrollView usable from layout XML; it adds no behaviour of its own.
 */
package cn.brilabex.driving.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
