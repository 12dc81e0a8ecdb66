/*
 * Holds one detail result as a mutable object tree: an error code and message, a data node with a
 * single info record, and under that a list of product records and one training record. Values
 * pass in and out unchanged, and getters return the stored references, so the product list handed
 * out is the very list held here and edits to it show through. Most fields are Strings, but the
 * favourite and order counters are ints that read 0 when never set. Callers reach nested data
 * through getData().getInfo() and must null-check each level.
 */
package cn.brilabex.driving.bean;

import java.util.List;

/**
 * 陪练明细实体
 */
public class PeilianBean {

    /**
     * Reads 0 when never set, the same as an explicit 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null until setData is called; this is the only path to the info record.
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
     * Static nested wrapper around exactly one InfoEntity; it holds no list, so several info
     * records need several wrappers.
     */
    public static class DataEntity {

        private InfoEntity info;

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public InfoEntity getInfo() {
            return info;
        }

        /**
         * Flat record of one listing's details. It mixes types: comment_num and coach_num are
         * Strings while the favourite and order counts are ints, so code comparing a String count
         * with an int count must parse the String first.
         */
        public static class InfoEntity {

            private String id;
            private String user_id;
            /**
             * Three contact groups are kept: contact_mobile/contact_name,
             * contact_user/contact_user_gender/contact_tel and driving_mobile/driving_tel. None is
             * filled from another, so each must be set on its own.
             */
            private String contact_mobile;
            private String contact_name;
            private String driving_mobile;
            private String driving_tel;
            private String is_identity;
            private String driving_id;
            /**
             * driving_name and driving_full_name are independent; neither falls back to the other
             * when null.
             */
            private String driving_name;
            private String driving_full_name;
            /**
             * comment_num, comment_score and average_score are held as received; nothing here
             * recomputes one from the others.
             */
            private String comment_num;
            private String comment_score;
            private String activity;
            private String summary;
            private String notice;
            private String services;
            private String class_type;
            /**
             * Coordinates as strings; both must be parsed, and null or empty text handled, before
             * any distance or map use.
             */
            private String lat;
            private String lng;
            private String is_training;
            private String coach_num;
            private String motorcycle_type;
            private String contact_user;
            private String contact_user_gender;
            private String contact_tel;
            private String img;
            private String average_score;
            private String address;
            /**
             * favor_id, is_favor and favor_num are ints with no range check; they are not tied
             * together here, so a caller that toggles is_favor must update favor_num itself.
             */
            private int favor_id;
            private int is_favor;
            private int favor_num;
            /**
             * month_orders and all_orders are stored independently; nothing checks that the
             * monthly count stays at or below the overall count.
             */
            private int month_orders;
            private int all_orders;
            /**
             * Null until setDriving_product is called; callers iterating it must null-check, and
             * because the getter returns this same list, any change they make alters this record.
             */
            private List<DrivingProductEntity> driving_product;
            /**
             * Single training record, null until set.
             */
            private DrivingTrainingEntity driving_training;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getContact_mobile() {
                return contact_mobile;
            }

            public void setContact_mobile(String contact_mobile) {
                this.contact_mobile = contact_mobile;
            }

            public String getContact_name() {
                return contact_name;
            }

            public void setContact_name(String contact_name) {
                this.contact_name = contact_name;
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

            public void setDriving_id(String driving_id) {
                this.driving_id = driving_id;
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

            public void setFavor_id(int favor_id) {
                this.favor_id = favor_id;
            }

            public void setIs_favor(int is_favor) {
                this.is_favor = is_favor;
            }

            public void setFavor_num(int favor_num) {
                this.favor_num = favor_num;
            }

            public void setMonth_orders(int month_orders) {
                this.month_orders = month_orders;
            }

            public void setAll_orders(int all_orders) {
                this.all_orders = all_orders;
            }

            public String getContact_user() {
                return contact_user;
            }

            public void setContact_user(String contact_user) {
                this.contact_user = contact_user;
            }

            public String getContact_user_gender() {
                return contact_user_gender;
            }

            public void setContact_user_gender(String contact_user_gender) {
                this.contact_user_gender = contact_user_gender;
            }

            public String getContact_tel() {
                return contact_tel;
            }

            public void setContact_tel(String contact_tel) {
                this.contact_tel = contact_tel;
            }

            /**
             * Stores the given list reference, not a copy, so later changes to the caller's list
             * appear here as well.
             */
            public void setDriving_product(List<DrivingProductEntity> driving_product) {
                this.driving_product = driving_product;
            }

            public DrivingTrainingEntity getDriving_training() {
                return driving_training;
            }

            public void setDriving_training(DrivingTrainingEntity driving_training) {
                this.driving_training = driving_training;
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

            public String getDriving_id() {
                return driving_id;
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

            public int getFavor_id() {
                return favor_id;
            }

            public int getIs_favor() {
                return is_favor;
            }

            public int getFavor_num() {
                return favor_num;
            }

            public int getMonth_orders() {
                return month_orders;
            }

            public int getAll_orders() {
                return all_orders;
            }

            public List<DrivingProductEntity> getDriving_product() {
                return driving_product;
            }

            /**
             * Training details for one listing, linked by driving_id, which is not checked against
             * InfoEntity's driving_id. All nine fields are nullable Strings, including
             * training_price, which must be parsed before arithmetic.
             */
            public static class DrivingTrainingEntity {

                private String id;
                private String driving_id;
                private String training_type;
                /**
                 * traning_content and having_content are two independent free-text fields with no
                 * format imposed.
                 */
                private String traning_content;
                private String having_content;
                private String training_price;
                private String remark;
                private String create_time;
                private String update_time;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDriving_id() {
                    return driving_id;
                }

                public void setDriving_id(String driving_id) {
                    this.driving_id = driving_id;
                }

                public String getTraining_type() {
                    return training_type;
                }

                public void setTraining_type(String training_type) {
                    this.training_type = training_type;
                }

                public String getTraning_content() {
                    return traning_content;
                }

                public void setTraning_content(String traning_content) {
                    this.traning_content = traning_content;
                }

                public String getHaving_content() {
                    return having_content;
                }

                public void setHaving_content(String having_content) {
                    this.having_content = having_content;
                }

                public String getTraining_price() {
                    return training_price;
                }

                public void setTraining_price(String training_price) {
                    this.training_price = training_price;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public String getUpdate_time() {
                    return update_time;
                }

                public void setUpdate_time(String update_time) {
                    this.update_time = update_time;
                }
            }

            /**
             * One product of a listing; a listing can carry any number of these, including none,
             * in InfoEntity's driving_product list.
             */
            public static class DrivingProductEntity {
                /**
                 * product_id : 1
                 * product_type : 2
                 * product_title : 统一驾校体验单
                 * driving_id : 2
                 * local_price : 340.00
                 * nolocal_price : 420.00
                 */

                private String product_id;
                private String product_type;
                private String product_title;
                private String driving_id;
                /**
                 * Both prices are text; with the sample values they parse to 340.00 and 420.00, a
                 * difference of 80.00, and choosing which price applies to a buyer is left to
                 * callers.
                 */
                private String local_price;
                private String nolocal_price;

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public void setProduct_type(String product_type) {
                    this.product_type = product_type;
                }

                public void setProduct_title(String product_title) {
                    this.product_title = product_title;
                }

                public void setDriving_id(String driving_id) {
                    this.driving_id = driving_id;
                }

                public void setLocal_price(String local_price) {
                    this.local_price = local_price;
                }

                public void setNolocal_price(String nolocal_price) {
                    this.nolocal_price = nolocal_price;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getProduct_type() {
                    return product_type;
                }

                public String getProduct_title() {
                    return product_title;
                }

                public String getDriving_id() {
                    return driving_id;
                }

                public String getLocal_price() {
                    return local_price;
                }

                /**
                 * Returns null when never set, so parsing the result without a check throws.
                 */
                public String getNolocal_price() {
                    return nolocal_price;
                }
            }
        }
    }
}
