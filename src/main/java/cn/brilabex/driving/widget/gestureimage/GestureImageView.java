/*
 * An ImageView usable from layout XML, with no gesture handling of its own here.
 */
package cn.brilabex.driving.widget.gestureimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
