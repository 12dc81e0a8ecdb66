package cn.brilabex.driving.bean;

/**
 * 登录、第三方登录、手机号校验的返回 (data 与用户资料同形)
 */
public class LoginData extends UserData {
}
