/*
 * Holds the detail record of one school inside the same errcode, errmsg and data shape as
 * SchoolData, with no logic beyond getters and setters. SchoolDetailData wraps a DataEntity, which
 * holds one InfoEntity. The InfoEntity carries the school's text fields, five int counters, and
 * two lists of nested rows, DrivingProductEntity and DrivingImgsEntity. A reader walks getData(),
 * then getInfo(), then the lists, and any step may return null because no constructor sets
 * anything. Unlike the list row in SchoolData, several counters here are ints, so unset ones read
 * 0 rather than null.
 */
package cn.brilabex.driving.bean;

import java.util.List;

public class SchoolDetailData {

    /**
     * Reads 0 when never set; an explicit 0 and a missing value look the same.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null until setData runs, so calling getData().getInfo() on a freshly built object throws a
     * NullPointerException.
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
     * One-field wrapper: the record sits one level below data, under info, so readers must go
     * through getInfo() rather than expecting school fields directly on data. A null info is
     * stored and returned as is.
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
         * Full record of one school. Most values are Strings, including ids, counts, scores,
         * coordinates and contact numbers, so they need parsing and come back null when unset. The
         * five favour and order counters are ints and read 0 when unset.
         */
        public static class InfoEntity {

            /**
             * id, user_id and driving_id are separate fields. driving_id is also repeated on each
             * DrivingProductEntity, but nothing here checks that the two match.
             */
            private String id;
            private String user_id;
            private String driving_id;
            private String driving_name;
            private String driving_full_name;
            /**
             * The phone fields driving_mobile, driving_tel, contact_mobile and contact_tel are
             * each stored on their own; none falls back to another when it is null or empty.
             */
            private String driving_mobile;
            private String driving_tel;
            /**
             * comment_num and comment_score are strings while favor_num and the order counts are
             * ints, so combining them in arithmetic needs a parse first.
             */
            private String comment_num;
            private String comment_score;
            private String activity;
            private String class_type;        //驾照类型
            private String lat;
            private String lng;
            private String is_training;
            private String summary;
            private String coach_num;
            private String motorcycle_type;
            private String services;
            private String is_identity;
            private String img;
            /**
             * average_score and comment_score are two separate fields; neither is computed from
             * the other here, so they can disagree.
             */
            private String average_score;
            private String address;
            private String notice;
            private String contact_mobile;
            private String contact_name;
            private String contact_tel;
            private String having_content;
            /**
             * Int block: unset values read 0, so a zero favor_id cannot be told apart from one
             * never sent. is_favor is a plain int, not a boolean, so any test on it compares
             * numbers.
             */
            private int favor_id;
            private int is_favor;
            private int favor_num;
            /**
             * month_orders and all_orders are set independently; nothing keeps month_orders at or
             * below all_orders.
             */
            private int month_orders;
            private int all_orders;
            /**
             * Both lists are null until set. They are stored and returned as the same list objects
             * the setters received, so a caller editing a returned list edits this record.
             */
            private List<DrivingProductEntity> driving_product;
            private List<DrivingImgsEntity> driving_imgs;

            public String getContact_tel() {
                return contact_tel;
            }

            public void setContact_tel(String contact_tel) {
                this.contact_tel = contact_tel;
            }

            public String getHaving_content() {
                return having_content;
            }

            public void setHaving_content(String having_content) {
                this.having_content = having_content;
            }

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


            /**
             * Keeps the caller's list reference without copying; passing null leaves the record
             * with no product list.
             */
            public void setDriving_product(List<DrivingProductEntity> driving_product) {
                this.driving_product = driving_product;
            }

            public void setDriving_imgs(List<DrivingImgsEntity> driving_imgs) {
                this.driving_imgs = driving_imgs;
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

            public List<DrivingImgsEntity> getDriving_imgs() {
                return driving_imgs;
            }

            /**
             * One product the school offers: an id, a type, a title, the owning school's id and
             * two prices, all as Strings. Because prices are text, comparing them as strings puts
             * "1000" before "900", so sorting by price needs a numeric parse first.
             */
            public static class DrivingProductEntity {
                private String product_id;
                private String product_type;
                private String product_title;
                /**
                 * Repeats the school id on each product; it is stored as given and never checked
                 * against InfoEntity's driving_id.
                 */
                private String driving_id;
                /**
                 * local_price and nolocal_price mirror the pair in the school list row; each is
                 * set on its own and neither defaults from the other.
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

                public String getNolocal_price() {
                    return nolocal_price;
                }
            }

            /**
             * One picture of the school: an id, an image path, alt text and a default marker, all
             * Strings and all null until set.
             */
            public static class DrivingImgsEntity {

                private String id;
                /**
                 * Stored exactly as given; nothing here joins it with a host or checks its form.
                 */
                private String image_path;
                private String image_alt;
                /**
                 * is_default is text, not a boolean. Nothing ensures that exactly one image in
                 * driving_imgs is marked, so code choosing a cover image must handle the cases of
                 * none or several.
                 */
                private String is_default;

                public void setId(String id) {
                    this.id = id;
                }

                public void setImage_path(String image_path) {
                    this.image_path = image_path;
                }

                public void setImage_alt(String image_alt) {
                    this.image_alt = image_alt;
                }

                public void setIs_default(String is_default) {
                    this.is_default = is_default;
                }

                public String getId() {
                    return id;
                }

                public String getImage_path() {
                    return image_path;
                }

                public String getImage_alt() {
                    return image_alt;
                }

                public String getIs_default() {
                    return is_default;
                }
            }
        }
    }
}
