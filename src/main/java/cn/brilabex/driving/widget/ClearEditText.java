/*
 * An EditText usable from layout XML; it adds no behaviour of its own.
 */
package cn.brilabex.driving.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
