/*
 * Callbacks carrying a gesture image view's position, scale and touch point.
 */
package cn.brilabex.driving.widget.gestureimage;

public interface GestureImageViewListener {

    void onPosition(float x, float y);

    void onScale(float scale);

    void onTouch(float x, float y);

}
