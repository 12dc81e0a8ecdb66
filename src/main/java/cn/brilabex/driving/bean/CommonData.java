/*
 * Response envelope whose data stays as text. Callers decode it a second time into whatever shape
 * their request expects.
 */
package cn.brilabex.driving.bean;

/**
 * data keeps the JSON text of whatever the server sends there (an array or an object).
 */
public class CommonData {
    private int errcode;
    private String errmsg;
    /**
     * Holds text, not a parsed object, so a null data means nothing was set.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
