/*
 * Coupon entry. Its value and its three flags (checked, used, expired) are all kept as strings, so
 * callers compare text rather than booleans.
 */
package cn.brilabex.driving.bean;

public class CouponBean {
    /**
     * The amount is a string. It must be parsed before any arithmetic.
     */
    private String coupon_val;
    private String is_check;
    private String is_used;
    private String is_expire;

    public String getCoupon_val() {
        return coupon_val;
    }

    public void setCoupon_val(String coupon_val) {
        this.coupon_val = coupon_val;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }
}
