/*
 * Bundles eight list-query settings in one mutable object: a nearby mode, a longitude and latitude
 * pair, a comment keyword, a price sort mode, a class type, and a page number and size. The only
 * constructor takes all eight, so every instance starts with each field given, and setters can
 * change any one afterwards.
 */
package cn.brilabex.driving.bean;

/**
 * 驾校列表
 */

public class SchoolBean {
    private int nearby_type;
    private String lng;
    private String lat;
    private String comment_keywords;
    private int price_sort_type;
    private int class_type;
    /**
     * page_no and page_size are not validated; zero or negative values are kept as given.
     */
    private int page_no;
    private int page_size;

    /**
     * Parameter order puts lng before lat; both are Strings, so passing them swapped compiles
     * cleanly but inverts the coordinates.
     */
    public SchoolBean(int nearby_type, String lng, String lat, String comment_keywords, int price_sort_type, int class_type, int page_no, int page_size) {
        this.nearby_type = nearby_type;
        this.lng = lng;
        this.lat = lat;
        this.comment_keywords = comment_keywords;
        this.price_sort_type = price_sort_type;
        this.class_type = class_type;
        this.page_no = page_no;
        this.page_size = page_size;
    }

    public int getNearby_type() {
        return nearby_type;
    }

    public void setNearby_type(int nearby_type) {
        this.nearby_type = nearby_type;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getComment_keywords() {
        return comment_keywords;
    }

    public void setComment_keywords(String comment_keywords) {
        this.comment_keywords = comment_keywords;
    }

    public int getPrice_sort_type() {
        return price_sort_type;
    }

    public void setPrice_sort_type(int price_sort_type) {
        this.price_sort_type = price_sort_type;
    }

    public int getClass_type() {
        return class_type;
    }

    public void setClass_type(int class_type) {
        this.class_type = class_type;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
