// Stand-in for Vitamio's MediaController: a plain FrameLayout whose controller view is itself and its children.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this view, where Vitamio inflates its controller layout.
     */
    protected View makeControllerView() {
        return this;
    }
}
