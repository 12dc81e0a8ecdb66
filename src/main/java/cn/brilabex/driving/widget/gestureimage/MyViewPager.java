/*
 * A ViewPager usable from layout XML; setGestureImages takes page images and does nothing with
 * them, so paging is ViewPager's own.
 */
package cn.brilabex.driving.widget.gestureimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The preview hands its pages' images over; this pager pages as a plain ViewPager and needs none. */
    public void setGestureImages(GestureImageView[] gestureImages) {
    }
}
