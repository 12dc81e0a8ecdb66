/*
 * Immutable request carrying one user id.
 */
package cn.brilabex.driving.bean;

public class UserIdBean {
    private String user_id;

    public UserIdBean(String id) {
        this.user_id = id;
    }

    public String getUser_id() {
        return user_id;
    }
}
