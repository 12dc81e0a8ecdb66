/*
 * User profile response. The errcode/errmsg envelope wraps a data object holding the user's
 * identity, contact details, linked accounts and personal details. LoginData and HeadData extend
 * this class without adding anything. Login, third-party login, phone check and avatar upload
 * responses therefore all decode into this same shape. For an avatar upload, user_avatar is the
 * field of interest. Every profile value is a string, including flags and dates, and each stays
 * null until its setter runs.
 */
package cn.brilabex.driving.bean;

public class UserData {
    /**
     * Result code of the envelope. An int field defaults to 0 when never set.
     */
    private int errcode;
    private String errmsg;
    /**
     * Stays null until setData runs, so callers must check it before reading profile values.
     */
    private DataEntity data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested class, so a profile can be built on its own. It is shared by every UserData
     * subclass. Changing a field here changes the login, third-party login, phone check and avatar
     * upload results together.
     */
    public static class DataEntity {
        /**
         * Kept as text and used elsewhere as the key in user-id requests such as UserIdBean.
         */
        private String user_id;
        private String nick_name;
        private String user_name;
        private String user_mobile;
        private String user_tel;
        private String user_email;
        private String user_avatar;
        /**
         * The three linked-account ids sit side by side. A null value means no id was set for that
         * account.
         */
        private String qq_id;
        private String weibo_id;
        private String weixin_id;
        /**
         * A separate mobile value next to user_mobile. The two are never merged here.
         */
        private String third_mobile;
        /**
         * is_identity, gender and is_local are strings, so any check compares text, not booleans
         * or numbers.
         */
        private String is_identity;
        /**
         * The birthday is stored as raw text with no date parsing here.
         */
        private String birthday;
        private String gender;
        private String card_no;
        private String is_local;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public String getUser_tel() {
            return user_tel;
        }

        public void setUser_tel(String user_tel) {
            this.user_tel = user_tel;
        }

        public String getUser_email() {
            return user_email;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getQq_id() {
            return qq_id;
        }

        public void setQq_id(String qq_id) {
            this.qq_id = qq_id;
        }

        public String getWeibo_id() {
            return weibo_id;
        }

        public void setWeibo_id(String weibo_id) {
            this.weibo_id = weibo_id;
        }

        public String getWeixin_id() {
            return weixin_id;
        }

        public void setWeixin_id(String weixin_id) {
            this.weixin_id = weixin_id;
        }

        public String getThird_mobile() {
            return third_mobile;
        }

        public void setThird_mobile(String third_mobile) {
            this.third_mobile = third_mobile;
        }

        public String getIs_identity() {
            return is_identity;
        }

        public void setIs_identity(String is_identity) {
            this.is_identity = is_identity;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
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
}
