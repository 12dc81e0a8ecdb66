/*
 * Message entry shown by NoticeAdapter. All four values are strings, including the read flag and
 * the timestamp.
 */
package cn.brilabex.driving.bean;

public class MessageBean {
    private String id;
    /**
     * NoticeAdapter shows the unread dot only when this is exactly "0".
     */
    private String is_read;
    private String message_content;
    /**
     * NoticeAdapter passes this to Long.parseLong, so it must hold decimal digits only.
     */
    private String update_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
