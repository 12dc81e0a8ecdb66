/*
 * One image path. ImagesAdapter loads it into a grid cell.
 */
package cn.brilabex.driving.bean;

public class Images {
    private String image_path;

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
