/*
 * Video list response. The errcode/errmsg envelope wraps data holding two lists, subject_second
 * and subject_third. Each list entry has a title, a description and a URL.
 */
package cn.brilabex.driving.bean;

import java.util.List;

public class VideoData {
    private int errcode;
    private String errmsg;
    /**
     * Null until setData runs, so reaching either list needs a null check here first.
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
     * Static nested class. Each getter returns its list field directly, so a list that was never
     * set comes back as null, not as an empty list.
     */
    public static class DataEntity {
        private List<SubjectSecondEntity> subject_second;
        private List<SubjectThirdEntity> subject_third;

        public List<SubjectSecondEntity> getSubject_second() {
            return subject_second;
        }

        public void setSubject_second(List<SubjectSecondEntity> subject_second) {
            this.subject_second = subject_second;
        }

        public List<SubjectThirdEntity> getSubject_third() {
            return subject_third;
        }

        public void setSubject_third(List<SubjectThirdEntity> subject_third) {
            this.subject_third = subject_third;
        }

        /**
         * Same three string fields as SubjectThirdEntity. Because they are separate types, one
         * list's entries cannot be put into the other list without copying.
         */
        public static class SubjectSecondEntity {
            private String title;
            private String description;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Kept as text. No check here that it is a well-formed address.
             */
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Mirrors SubjectSecondEntity field for field. A change to one class is not reflected in
         * the other.
         */
        public static class SubjectThirdEntity {
            private String title;
            private String description;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
