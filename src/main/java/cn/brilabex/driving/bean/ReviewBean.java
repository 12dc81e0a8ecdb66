/*
 * Mutable review submission. It holds the text, school id, order id, tags, user id, score and
 * images, all as strings.
 */
package cn.brilabex.driving.bean;

public class ReviewBean {
    private String content;
    private String driving_id;
    private String order_id;
    private String key_tags;
    private String user_id;
    /**
     * score is text here, the same as in PinglunEntityBean.
     */
    private String score;
    /**
     * A single string, unlike the List<Images> in PinglunEntityBean. Any image list must be packed
     * into one value before sending.
     */
    private String imgs;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDriving_id() {
        return driving_id;
    }

    public void setDriving_id(String driving_id) {
        this.driving_id = driving_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getKey_tags() {
        return key_tags;
    }

    public void setKey_tags(String key_tags) {
        this.key_tags = key_tags;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
