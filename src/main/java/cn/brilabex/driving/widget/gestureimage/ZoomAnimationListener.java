/*
 * Callbacks receiving zoom scale with a focus point, then completion.
 */
package cn.brilabex.driving.widget.gestureimage;

public interface ZoomAnimationListener {

    void onZoom(float scale, float x, float y);

    void onComplete();

}
