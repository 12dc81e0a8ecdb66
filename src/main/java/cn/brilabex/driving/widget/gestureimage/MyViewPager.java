package cn.brilabex.driving.widget.gestureimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {
    private GestureImageView[] mGestureImages;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureImages(GestureImageView[] gestureImages) {
        mGestureImages = gestureImages;
    }
}
