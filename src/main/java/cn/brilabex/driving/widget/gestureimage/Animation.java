/*
 * Contract for one animation step on a GestureImageView; update returns whether it should keep
 * running.
 */
package cn.brilabex.driving.widget.gestureimage;

public interface Animation {

    boolean update(GestureImageView gestureImageView, long deltaTime);

}
