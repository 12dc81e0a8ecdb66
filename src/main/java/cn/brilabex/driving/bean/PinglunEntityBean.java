/*
 * Parsed review: school name, text, score, creation time, edited flag and a list of images. Each
 * entry in imgs carries an image_path, the value ImagesAdapter loads.
 */
package cn.brilabex.driving.bean;

import java.util.List;

public class PinglunEntityBean {
    private String driving_name;
    private String content;
    /**
     * score, create_time and is_edited are strings, so callers parse or compare them as text.
     */
    private String score;
    private String create_time;
    private String is_edited;
    /**
     * This is null when never set, and ImagesAdapter treats a null list as zero cells.
     */
    private List<Images> imgs;

    public String getDriving_name() {
        return driving_name;
    }

    public void setDriving_name(String driving_name) {
        this.driving_name = driving_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_edited() {
        return is_edited;
    }

    public void setIs_edited(String is_edited) {
        this.is_edited = is_edited;
    }

    public List<Images> getImgs() {
        return imgs;
    }

    public void setImgs(List<Images> imgs) {
        this.imgs = imgs;
    }
}
