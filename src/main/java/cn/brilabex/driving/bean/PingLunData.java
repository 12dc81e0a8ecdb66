/*
 * Holds one page of comment results: an error code and message, then a data node with paging
 * counters and the list of comment entries for that page. The counters and the list are stored
 * exactly as set and never checked against each other, so total, page_no, page_size, max_page and
 * the list size may disagree. Each comment entry is a flat record of nullable Strings plus a list
 * of images, and getters hand back the stored list references rather than copies.
 */
package cn.brilabex.driving.bean;

import java.util.List;

/**
 * 评论
 */
public class PingLunData {

    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int errcode;
    private String errmsg;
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

    public static class DataEntity {

        /**
         * Paging counters are plain ints and max_page is stored, not computed: with total 45 and
         * page_size 20, max_page is 3 only if whoever fills it sets 3, since the ceiling of 45/20
         * is never calculated here.
         */
        private int total;
        /**
         * No base is fixed here; whether the first page is 0 or 1 depends on who sets it.
         */
        private int page_no;
        private int page_size;
        private int max_page;
        /**
         * Null until set, while an empty page can be an empty list, so callers must handle both
         * cases.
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
         * One comment entry. score and favor_num are Strings here, so sorting by them needs
         * parsing first: compared as text, "10" sorts before "9".
         */
        public static class PageDataEntity {
            private String is_training;

            private String id;
            private String comment_id;
            private String comment_type;
            private String content;
            private String key_tags;
            private String score;
            private String favor_num;
            /**
             * Flags held as text; no entry is filtered out here, so callers that hide edited or
             * deleted comments must test these values themselves.
             */
            private String is_edited;
            private String is_deleted;
            private String create_time;
            private String user_id;
            private String user_name;
            private String driving_id;
            private String driving_name;
            private List<Images> imgs;

            public String getIs_training() {
                return is_training;
            }

            public void setIs_training(String is_training) {
                this.is_training = is_training;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setComment_type(String comment_type) {
                this.comment_type = comment_type;
            }

            public void setKey_tags(String key_tags) {
                this.key_tags = key_tags;
            }

            public void setFavor_num(String favor_num) {
                this.favor_num = favor_num;
            }

            public void setIs_edited(String is_edited) {
                this.is_edited = is_edited;
            }

            public void setIs_deleted(String is_deleted) {
                this.is_deleted = is_deleted;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setDriving_id(String driving_id) {
                this.driving_id = driving_id;
            }

            public void setDriving_name(String driving_name) {
                this.driving_name = driving_name;
            }

            public String getId() {
                return id;
            }

            public String getComment_id() {
                return comment_id;
            }

            public String getContent() {
                return content;
            }

            public String getScore() {
                return score;
            }

            public String getComment_type() {
                return comment_type;
            }

            public String getKey_tags() {
                return key_tags;
            }

            public String getFavor_num() {
                return favor_num;
            }

            public String getIs_edited() {
                return is_edited;
            }

            public String getIs_deleted() {
                return is_deleted;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getDriving_id() {
                return driving_id;
            }

            public String getDriving_name() {
                return driving_name;
            }

            /**
             * Returns the stored list itself, or null when setImgs was never called.
             */
            public List<Images> getImgs() {
                return imgs;
            }

            public void setImgs(List<Images> imgs) {
                this.imgs = imgs;
            }
        }
    }
}
