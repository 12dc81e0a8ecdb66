/*
 * Callback receiving coordinates for each step of a move animation.
 */
package cn.brilabex.driving.widget.gestureimage;

public interface MoveAnimationListener {

    void onMove(float x, float y);

}
