/*
 * Carries six user fields, all Strings, filled together by the constructor and changeable one at a
 * time through setters; it has no other logic.
 */
package cn.brilabex.driving.bean;

public class UpdateUserBean {
    private String user_id;
    private String third_mobile;
    private String user_name;
    private String gender;
    private String card_no;
    private String is_local;

    /**
     * The only constructor, taking all six values in a fixed order. Since every parameter is a
     * String, swapping two arguments, such as gender and is_local, still compiles and stores the
     * values in the wrong fields. Nothing is checked, so null arguments are stored as null.
     */
    public UpdateUserBean(String user_id, String third_mobile, String user_name, String gender, String card_no, String is_local) {
        this.user_id = user_id;
        this.third_mobile = third_mobile;
        this.user_name = user_name;
        this.gender = gender;
        this.card_no = card_no;
        this.is_local = is_local;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getThird_mobile() {
        return third_mobile;
    }

    public void setThird_mobile(String third_mobile) {
        this.third_mobile = third_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getIs_local() {
        return is_local;
    }

    public void setIs_local(String is_local) {
        this.is_local = is_local;
    }
}
