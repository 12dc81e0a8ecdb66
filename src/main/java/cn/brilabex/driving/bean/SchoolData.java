/*
 * Holds a paged list of schools plus an error code and message, as plain fields with getters and
 * setters and no logic of their own. SchoolData wraps a DataEntity, which carries the paging
 * counters and a list of PageDataEntity rows. A reader goes getData(), then getPage_data(), then
 * each row's getters. Nothing checks or links the values. Until a setter runs, int fields read 0
 * and references read null, so getData() or getPage_data() can return null and callers must check
 * each step before walking down.
 */
package cn.brilabex.driving.bean;

import java.util.List;

public class SchoolData {

    /**
     * Reads 0 when never set, so an explicit 0 and a missing value look the same to a caller.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null until setData runs; getData then returns the very object that was passed in, so the
     * nested page and rows are shared with whoever set them, not copied.
     */
    private DataEntity data;

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Paging block: counters for the whole result and the rows of one page. Each counter is stored
     * as given, and nothing checks that page_no stays within max_page or that page_data holds at
     * most page_size rows.
     */
    public static class DataEntity {

        /**
         * The four counters are independent ints and none is derived from another here. For
         * example, total 45 with page_size 20 leaves max_page at whatever was set, not at the 3
         * pages the numbers imply; unset counters read 0.
         */
        private int total;
        private int page_no;
        private int page_size;
        private int max_page;
        /**
         * Rows of the current page, null until set; setPage_data keeps the caller's list object
         * itself, so later changes to that list show through getPage_data.
         */
        private List<PageDataEntity> page_data;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPage_no(int page_no) {
            this.page_no = page_no;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public void setMax_page(int max_page) {
            this.max_page = max_page;
        }

        public void setPage_data(List<PageDataEntity> page_data) {
            this.page_data = page_data;
        }

        public int getTotal() {
            return total;
        }

        public int getPage_no() {
            return page_no;
        }

        public int getPage_size() {
            return page_size;
        }

        public int getMax_page() {
            return max_page;
        }

        public List<PageDataEntity> getPage_data() {
            return page_data;
        }

        /**
         * One school row. Every field is a String, including counts, scores, prices, coordinates
         * and distance, so numbers must be parsed by the caller, and a missing value comes back as
         * null rather than 0. There is no constructor taking values, so a new row starts with
         * every field null.
         */
        public static class PageDataEntity {

            private String id;           //驾校id
            private String driving_name;         //驾校名字
            private String comment_num;          //评论数
            private String comment_score;       //平均评分
            private String activity;           //活动主题
            private String class_type;              //驾照类别
            /**
             * Latitude and longitude are two separate strings; a usable position needs both to be
             * set and parsed, and either one alone may be null.
             */
            private String lat;                  //驾校地址经纬度
            private String lng;                  //驾校地址经纬度
            /**
             * local_price and nolocal_price are set independently as text; nothing here picks one
             * of them for a user or derives one from the other.
             */
            private String local_price;
            private String nolocal_price;
            private String is_training;
            private String training_type;
            private String training_price;
            private String booking_nums;
            private String is_identity;
            private String distance;
            private String average_score;
            private String address;
            private String favor_num;
            private String driving_summary;
            private String comment;
            private String img;

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_identity(String is_identity) {
                this.is_identity = is_identity;
            }

            public void setDriving_name(String driving_name) {
                this.driving_name = driving_name;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public void setComment_score(String comment_score) {
                this.comment_score = comment_score;
            }

            public void setDriving_summary(String driving_summary) {
                this.driving_summary = driving_summary;
            }

            public void setClass_type(String class_type) {
                this.class_type = class_type;
            }

            public void setActivity(String activity) {
                this.activity = activity;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setLocal_price(String local_price) {
                this.local_price = local_price;
            }

            public void setNolocal_price(String nolocal_price) {
                this.nolocal_price = nolocal_price;
            }

            public void setIs_training(String is_training) {
                this.is_training = is_training;
            }

            public void setTraining_type(String training_type) {
                this.training_type = training_type;
            }

            public void setTraining_price(String training_price) {
                this.training_price = training_price;
            }

            public void setBooking_nums(String booking_nums) {
                this.booking_nums = booking_nums;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setAverage_score(String average_score) {
                this.average_score = average_score;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setFavor_num(String favor_num) {
                this.favor_num = favor_num;
            }

            public String getId() {
                return id;
            }

            public String getIs_identity() {
                return is_identity;
            }

            public String getDriving_name() {
                return driving_name;
            }

            public String getComment_num() {
                return comment_num;
            }

            public String getComment_score() {
                return comment_score;
            }

            public String getDriving_summary() {
                return driving_summary;
            }

            public String getClass_type() {
                return class_type;
            }

            public String getActivity() {
                return activity;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            /**
             * Returns the String field typed as Object, so callers must cast to use it as text; a
             * null field still comes back as null, and calling toString on that result throws.
             */
            public Object getComment() {
                return comment;
            }

            public String getImg() {
                return img;
            }

            public String getLocal_price() {
                return local_price;
            }

            public String getNolocal_price() {
                return nolocal_price;
            }

            public String getIs_training() {
                return is_training;
            }

            public String getTraining_type() {
                return training_type;
            }

            public String getTraining_price() {
                return training_price;
            }

            /**
             * Like getComment, exposes a String field as Object; turning the count into a number
             * takes a cast to String and then a parse.
             */
            public Object getBooking_nums() {
                return booking_nums;
            }

            public String getDistance() {
                return distance;
            }

            public String getAverage_score() {
                return average_score;
            }

            public String getAddress() {
                return address;
            }

            /**
             * favor_num is a String here, while SchoolDetailData.InfoEntity keeps an int of the
             * same name, so code moving a value between the two beans must convert it.
             */
            public String getFavor_num() {
                return favor_num;
            }
        }
    }
}
