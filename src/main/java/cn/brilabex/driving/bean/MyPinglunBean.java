/*
 * Response for the user's own review. It has the errcode/errmsg envelope around a data object with
 * a single comment string.
 */
package cn.brilabex.driving.bean;

/**
 * data.comment keeps the JSON text of the review; parse it as PinglunEntityBean.
 */
public class MyPinglunBean {
    private int errcode;
    private String errmsg;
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
     * Static nested class holding only comment. Because comment is a string and not an object, the
     * review needs a second decode step.
     */
    public static class DataEntity {
        private String comment;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
