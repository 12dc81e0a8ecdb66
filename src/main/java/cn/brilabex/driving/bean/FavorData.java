/*
 * Models a response holding an int errcode, an errmsg text and a list of DataEntity records, each
 * describing one saved driving entry. Both classes only store values through setters and return
 * them through getters, with no parsing or checks. Because every DataEntity field is a String,
 * callers must convert numeric-looking values such as comment_num, comment_score, lat and lng
 * themselves.
 */
package cn.brilabex.driving.bean;

import java.util.List;

public class FavorData {

    /**
     * An int field starts at 0, so errcode reads 0 until a setter assigns it.
     */
    private int errcode;
    private String errmsg;
    /**
     * data stays null until setData is called, and getData returns that exact list reference, so
     * callers must handle null themselves.
     */
    private List<DataEntity> data;

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Being a static nested class, a DataEntity can be created on its own, with no FavorData
     * instance around it.
     */
    public static class DataEntity {
        /**
         * id and driving_id are separate fields, so this record's own id is distinct from the id
         * of the driving entry it points to.
         */
        private String id;
        private String user_id;
        private String driving_id;
        private String driving_mobile;
        private String driving_tel;
        private String is_identity;
        private String driving_name;
        private String driving_full_name;
        /**
         * The count and score are kept as text. Any arithmetic or sorting on them needs a parse,
         * which throws on non-numeric input.
         */
        private String comment_num;
        private String comment_score;
        private String activity;
        private String summary;
        private String notice;
        private String services;
        private String class_type;
        /**
         * Latitude and longitude are strings, so a map or distance calculation must first parse
         * each one to a number.
         */
        private String lat;
        private String lng;
        /**
         * is_training and class_type are stored untouched, with no fixed set of allowed values
         * enforced here.
         */
        private String is_training;
        private String coach_num;
        private String motorcycle_type;
        /**
         * img holds whatever image reference the response carried; nothing in this class checks or
         * resolves it.
         */
        private String img;
        private String average_score;
        private String address;

        /**
         * Each setter overwrites its field without checks, so null or empty values pass straight
         * through to the matching getter.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setDriving_id(String driving_id) {
            this.driving_id = driving_id;
        }

        public void setDriving_mobile(String driving_mobile) {
            this.driving_mobile = driving_mobile;
        }

        public void setDriving_tel(String driving_tel) {
            this.driving_tel = driving_tel;
        }

        public void setIs_identity(String is_identity) {
            this.is_identity = is_identity;
        }

        public void setDriving_name(String driving_name) {
            this.driving_name = driving_name;
        }

        public void setDriving_full_name(String driving_full_name) {
            this.driving_full_name = driving_full_name;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public void setComment_score(String comment_score) {
            this.comment_score = comment_score;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setServices(String services) {
            this.services = services;
        }

        public void setClass_type(String class_type) {
            this.class_type = class_type;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setIs_training(String is_training) {
            this.is_training = is_training;
        }

        public void setCoach_num(String coach_num) {
            this.coach_num = coach_num;
        }

        public void setMotorcycle_type(String motorcycle_type) {
            this.motorcycle_type = motorcycle_type;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setAverage_score(String average_score) {
            this.average_score = average_score;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Each getter returns exactly what was last set, or null if its setter was never called.
         */
        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getDriving_id() {
            return driving_id;
        }

        public String getDriving_mobile() {
            return driving_mobile;
        }

        public String getDriving_tel() {
            return driving_tel;
        }

        public String getIs_identity() {
            return is_identity;
        }

        public String getDriving_name() {
            return driving_name;
        }

        public String getDriving_full_name() {
            return driving_full_name;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getComment_score() {
            return comment_score;
        }

        public String getActivity() {
            return activity;
        }

        public String getSummary() {
            return summary;
        }

        public String getNotice() {
            return notice;
        }

        public String getServices() {
            return services;
        }

        public String getClass_type() {
            return class_type;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getIs_training() {
            return is_training;
        }

        public String getCoach_num() {
            return coach_num;
        }

        public String getMotorcycle_type() {
            return motorcycle_type;
        }

        public String getImg() {
            return img;
        }

        public String getAverage_score() {
            return average_score;
        }

        public String getAddress() {
            return address;
        }
    }
}
