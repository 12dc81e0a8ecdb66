/*
 * Plain holder pairing a user id with a driving id, both kept as strings, set in the constructor
 * and replaceable through setters, with no checks on either value.
 */
package cn.brilabex.driving.bean;

public class AddFavorBean {
    private String user_id;
    private String driving_id;

    public AddFavorBean(String user_id, String driving_id) {
        this.user_id = user_id;
        this.driving_id = driving_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDriving_id() {
        return driving_id;
    }

    public void setDriving_id(String driving_id) {
        this.driving_id = driving_id;
    }
}
