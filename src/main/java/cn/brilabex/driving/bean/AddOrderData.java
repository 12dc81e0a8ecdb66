/*
 * Response of an order request. It has the errcode/errmsg envelope and a data object carrying
 * checkcode and order_id as strings.
 */
package cn.brilabex.driving.bean;

public class AddOrderData {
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
     * Static nested class, so it can be created without an outer AddOrderData instance. Both of
     * its values stay strings, even when they look numeric.
     */
    public static class DataEntity {
        private String checkcode;
        private String order_id;

        public String getCheckcode() {
            return checkcode;
        }

        public void setCheckcode(String checkcode) {
            this.checkcode = checkcode;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
