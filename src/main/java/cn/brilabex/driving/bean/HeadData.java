package cn.brilabex.driving.bean;

/**
 * 上传头像的返回 (data.user_avatar, 与用户资料同形)
 */
public class HeadData extends UserData {
}
