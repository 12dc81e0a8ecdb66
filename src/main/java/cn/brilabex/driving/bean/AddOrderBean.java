/*
 * Carries the fields of one new order as plain strings, all set at once by the constructor and
 * readable or replaceable one at a time through getters and setters. No value is parsed, validated
 * or defaulted here, so amount, age and booking_time keep whatever text the caller supplied.
 */
package cn.brilabex.driving.bean;

public class AddOrderBean {
    /**
     * The fields have package access, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String user_id;
    String driving_id;
    String category_id;
    String is_training;
    String contact_name;
    String contact_mobile;
    String gender;
    String age;
    String card_type;
    String card_no;
    String is_local;
    String class_type;
    String amount;
    String booking_time;

    /**
     * All fourteen parameters are strings, so passing two of them in the wrong order still
     * compiles and simply stores each value under the wrong field. is_training comes fourth here,
     * even though its accessors are the last in the class.
     */
    public AddOrderBean(String user_id, String driving_id, String category_id, String is_training,
                        String contact_name, String contact_mobile, String gender, String age, String card_type, String card_no, String is_local,
                        String class_type, String amount, String booking_time) {
        this.user_id = user_id;
        this.driving_id = driving_id;
        this.category_id = category_id;
        this.is_training = is_training;
        this.contact_name = contact_name;
        this.contact_mobile = contact_mobile;
        this.gender = gender;
        this.age = age;
        this.card_type = card_type;
        this.card_no = card_no;
        this.is_local = is_local;
        this.class_type = class_type;
        this.amount = amount;
        this.booking_time = booking_time;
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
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

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public void setBooking_time(String booking_time) {
        this.booking_time = booking_time;
    }

    /**
     * This is the same is_training value taken by the constructor's fourth argument.
     */
    public String getIs_training() {
        return is_training;
    }

    public void setIs_training(String is_training) {
        this.is_training = is_training;
    }
}
