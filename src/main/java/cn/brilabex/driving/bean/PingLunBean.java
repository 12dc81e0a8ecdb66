/*
 * Immutable paging request for a school's reviews: the school id, the page number and the page
 * size.
 */
package cn.brilabex.driving.bean;

public class PingLunBean {
    private String driving_id;
    /**
     * Both paging values are ints fixed at construction. A new bean is needed for each page.
     */
    private int page_no;
    private int page_size;

    public PingLunBean(String drivingId, int pageNo, int pageSize) {
        this.driving_id = drivingId;
        this.page_no = pageNo;
        this.page_size = pageSize;
    }

    public String getDriving_id() {
        return driving_id;
    }

    public int getPage_no() {
        return page_no;
    }

    public int getPage_size() {
        return page_size;
    }
}
