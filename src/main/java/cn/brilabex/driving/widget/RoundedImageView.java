/*
 * Clips the ImageView's drawing to a rounded rectangle rebuilt from the current size on every
 * draw.
 */
package cn.brilabex.driving.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn clipped round: a circle when square, rounded corners otherwise.
 */
public class RoundedImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A square view gets half its width as radius, a full circle; any other gets 6 dp, e.g. 18
        // px at density 3.
        float r = w == h ? w / 2f : 6 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, w, h);
        mPath.reset();
        mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        // save and restore keep the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
