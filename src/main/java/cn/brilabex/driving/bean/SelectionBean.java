/*
 * Immutable pair of a title and an int position, both fixed at construction with no setters.
 */
package cn.brilabex.driving.bean;

public class SelectionBean {
    private String title;
    private int position;

    public SelectionBean(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
