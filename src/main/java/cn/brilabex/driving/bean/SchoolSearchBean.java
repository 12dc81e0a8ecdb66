/*
 * Immutable school search request. The constructor takes keyword, lng, lat in that order, with
 * longitude before latitude, all as strings.
 */
package cn.brilabex.driving.bean;

public class SchoolSearchBean {
    private String keyword;
    private String lng;
    private String lat;

    public SchoolSearchBean(String keyword, String lng, String lat) {
        this.keyword = keyword;
        this.lng = lng;
        this.lat = lat;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}
