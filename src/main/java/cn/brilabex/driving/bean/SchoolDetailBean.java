/*
 * Immutable school-detail request. The constructor's id argument becomes driving_id, paired with
 * the user id.
 */
package cn.brilabex.driving.bean;

public class SchoolDetailBean {
    private String driving_id;
    private String user_id;

    public SchoolDetailBean(String id, String userId) {
        this.driving_id = id;
        this.user_id = userId;
    }

    public String getDriving_id() {
        return driving_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
