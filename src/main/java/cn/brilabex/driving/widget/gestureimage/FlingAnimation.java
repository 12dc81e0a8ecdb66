/*
 * Slows a fling down frame by frame. Each update moves by velocity times elapsed seconds, scales
 * both velocities by factor, then reports the move to the listener, and reports completion once
 * motion stops. Set the velocities before the animation is driven; the listener is optional.
 */
package cn.brilabex.driving.widget.gestureimage;

public class FlingAnimation implements Animation {

    private float factor = 0.95f;
    private float threshold = 10.0f;

    private float velocityX;
    private float velocityY;

    private FlingAnimationListener listener;

    public FlingAnimation() {
    }

    @Override
    public boolean update(GestureImageView gestureImageView, long deltaTime) {
        final float seconds = deltaTime / 1000f;

        // The move uses the velocity before decay. For example, velocityX 1000 and deltaTime 16
        // give a moveX of 16, after which velocityX becomes 950.
        final float moveX = velocityX * seconds;
        final float moveY = velocityY * seconds;

        velocityX *= this.factor;
        velocityY *= this.factor;

        // Both axes must stay above threshold, so the fling ends as soon as either axis reaches
        // threshold or below, even if the other axis is still fast.
        final boolean isRunning = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

        if (this.listener != null) {
            this.listener.onMove(moveX, moveY);
            if (!isRunning) {
                this.listener.onComplete();
            }
        }

        return isRunning;
    }

    public void setVelocityX(final float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(final float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(final FlingAnimationListener listener) {
        this.listener = listener;
    }
}
