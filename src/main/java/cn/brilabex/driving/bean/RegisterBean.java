/*
 * Mutable registration request holding client type, mobile and password, all as strings. Every
 * field starts null until its setter runs.
 */
package cn.brilabex.driving.bean;

public class RegisterBean {
    private String client_type;
    private String mobile;
    private String pwd;

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
