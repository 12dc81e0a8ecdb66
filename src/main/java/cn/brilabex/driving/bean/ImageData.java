/*
 * Image record with id and path. The id can be set but has no getter.
 */
package cn.brilabex.driving.bean;

public class ImageData {
    private String id;
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
