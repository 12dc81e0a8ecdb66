/*
 * Receives per-frame fling offsets, then a single completion call.
 */
package cn.brilabex.driving.widget.gestureimage;

public interface FlingAnimationListener {

    void onMove(float moveX, float moveY);

    void onComplete();

}
