/*
 * Immutable login request. The constructor's account argument is stored as mobile, next to the
 * password.
 */
package cn.brilabex.driving.bean;

public class LoginBean {
    private String mobile;
    private String pwd;

    public LoginBean(String account, String pwd) {
        this.mobile = account;
        this.pwd = pwd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPwd() {
        return pwd;
    }
}
