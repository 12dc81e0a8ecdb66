/*
 * Gathers the app's shared string constants in four groups: SharedPreferences keys, the WebView
 * intent key, server endpoint URLs and EventBus event names. Endpoint strings are joined from
 * KEY_BASEURL during class initialization, which runs in textual order, so KEY_BASEURL has to stay
 * declared above them; a simple-name forward reference to it would not compile. The other groups
 * are literals whose value is itself the stored or matched key, so changing a value stops lookups
 * from finding anything saved or posted under the old string.
 */
package cn.brilabex.driving.util;

/**
 * 常量类 常量Key大写 请遵守规定
 *
 */
public class Cons {

    /**
     * The server address is a setting: the system property driving.baseurl, else the default below.
     * Every URL below is built from it when Cons loads, so none is a compile-time constant and
     * callers read them at run time.
     */
    public static final String KEY_BASEURL = System.getProperty("driving.baseurl", "https://driving-app.example"); // 基础地址
    /* SharedPreferences 通信键 */
    public final static String KEY_PREFS_USERNAME = "PREFS_USERNAME";
    /**
     * Each preference value equals its field name without the KEY_ prefix, except
     * KEY_PREFS_USERJIAXIAO, whose value leaves out USER.
     */
    public final static String KEY_PREFS_USERPWD = "PREFS_USERPWD";
    public final static String KEY_PREFS_USERMOBILE = "PREFS_USERMOBILE";
    public final static String KEY_PREFS_USERHEAD = "PREFS_USERHEAD";
    public final static String KEY_PREFS_USEREMAIL = "PREFS_USEREMAIL";
    public final static String KEY_PREFS_USERNICKNAME = "PREFS_USERNICKNAME";
    public final static String KEY_PREFS_USERSEXY = "PREFS_USERSEXY";
    public final static String KEY_PREFS_USERCARDID = "PREFS_USERCARDID";
    public final static String KEY_PREFS_USERBIRTHDAY = "PREFS_USERBIRTHDAY";
    public final static String KEY_PREFS_USERADDRESS = "PREFS_USERADDRESS";
    public final static String KEY_PREFS_USERAUTOLOGIN = "PREFS_USERAUTOLOGIN";
    public final static String KEY_PREFS_USERQQID = "PREFS_USERQQID";
    public final static String KEY_PREFS_USERWEIBOID = "PREFS_USERWEIBOID";
    public final static String KEY_PREFS_USERWEIXINID = "PREFS_USERWEIXINID";
    public final static String KEY_PREFS_USERTEL = "PREFS_USERTEL";
    public final static String KEY_PREFS_USERTHIRDMOBILE = "PREFS_USERTHIRDMOBILE";// 第三方登录后的手机号码
    public final static String KEY_PREFS_USERISLOACL = "PREFS_USERISLOACL";
    public final static String KEY_PREFS_USERISVIP = "PREFS_USERISVIP";
    public final static String KEY_PREFS_USERJIAXIAO = "PREFS_JIAXIAO";
    public final static String KEY_PREFS_USERID = "PREFS_USERID";

    public final static String KEY_PREFS_FIRSTSTART = "PREFS_FIRSTSTART"; //是否第一次开启
    public final static String KEY_PREFS_HONGBAO = "PREFS_HONGBAO"; //红包是否显示

    /* 用来传递WebView的KEY */
    public final static String KEY_WEB_URL = "KEY_WEB_URL";

    /* 接口地址 */
    // 用户账号
    public final static String KEY_URL_VIDEOLIST = KEY_BASEURL
            + "/api/video/index"; // 所有驾校视频列表
    public final static String KEY_URL_LOGINWEB = KEY_BASEURL
            + "/api/user/web_login"; // 首站登录
    public final static String KEY_URL_LOGIN_THIRD = KEY_BASEURL
            + "/api/user/third_login"; // 第三方登录
    /**
     * There are two separate verification-code endpoints: this one under the user path and
     * KEY_URL_REGISTER_SENDMSG under the tool path.
     */
    public final static String KEY_URL_GETVERIFYCODE = KEY_BASEURL
            + "/api/user/mobile_valid"; // 验证码
    public final static String KEY_URL_REGISTER = KEY_BASEURL
            + "/api/user/register"; // 注册
    public final static String KEY_URL_RESETPWD = KEY_BASEURL
            + "/api/user/reset_pwd";// 重置密码
    public final static String KEY_URL_GETUSERDETAIL = KEY_BASEURL
            + "/api/user/profile";// 获取用户详细资料
    public final static String KEY_URL_UPDATEUSER = KEY_BASEURL
            + "/api/user/update_profile";// 更新用户资料
    public final static String KEY_URL_REGISTER_SENDMSG = KEY_BASEURL
            + "/api/tool/sendmsg"; // 获取验证码
    /**
     * Avatar upload has its own endpoint, separate from the general image upload in
     * KEY_URL_UPLOADIMAGE.
     */
    public final static String KEY_URL_UPLOAD_AVATAR = KEY_BASEURL
            + "/api/user/upload_avatar";// 上传用户头像
    // 评论接口
    public final static String KEY_URL_SUBMITPINGLUN = KEY_BASEURL
            + "/api/reviews/review"; // 提交评论
    public final static String KEY_URL_PINGLUN = KEY_BASEURL
            + "/api/reviews/get_driving_page"; // 获取驾校评论
    public final static String KEY_URL_MYPINGLUN = KEY_BASEURL
            + "/api/reviews/my_review"; // 我的评论
    public final static String KEY_URL_UPTHUNB = KEY_BASEURL
            + "/api/reviews/thumb_up"; // 点赞
    // 消息接口
    public final static String KEY_URL_MYMESSAGE = KEY_BASEURL
            + "/api/action/my_message"; // 我的消息
    public final static String KEY_URL_UPDATEMESSAGE = KEY_BASEURL
            + "/api/action/update_message"; // 所有消息已读
    // 订单接口
    public final static String KEY_URL_ADDORDER = KEY_BASEURL
            + "/api/order/add"; // 提交订单
    public final static String KEY_URL_MYORDER = KEY_BASEURL
            + "/api/order/my_order"; // 我的订单
    public final static String KEY_URL_CANCELORDER = KEY_BASEURL
            + "/api/order/cancel_order"; // 取消订单
    // 学校接口
    public final static String KEY_URL_NEARBY = KEY_BASEURL
            + "/api/driving/get_nearby";
    /**
     * KEY_URL_SCHOOLSEARCH and KEY_URL_SCHOOLPAGE hold identical URLs, yet they are separate
     * fields, so changing one path does not change the other.
     */
    public final static String KEY_URL_SCHOOLSEARCH = KEY_BASEURL
            + "/api/driving/get_page"; //学校搜索
    public final static String KEY_URL_SCHOOLPAGE = KEY_BASEURL
            + "/api/driving/get_page"; //综合排序，距离排序
    /**
     * Top-ranked schools come from this path and single-school detail from the next one, while
     * KEY_URL_NEARBY above serves the nearby list.
     */
    public final static String KEY_URL_SCHOOLPAGEZUIYOU = KEY_BASEURL
            + "/api/driving/get_top";
    public final static String KEY_URL_SCHOOLDETAIL = KEY_BASEURL
            + "/api/driving/get_info";
    //学校收藏接口
    public final static String KEY_URL_FAVER = KEY_BASEURL
            + "/api/action/my_favor"; // 我的收藏
    /**
     * Favourite endpoints cover add here and remove below; the remove field is spelled
     * KEY_URL_DelFAVER, with mixed case, which matters when searching for its uses.
     */
    public final static String KEY_URL_ADDFAVER = KEY_BASEURL
            + "/api/action/add_favor"; // 添加收藏
    public final static String KEY_URL_DelFAVER = KEY_BASEURL
            + "/api/action/del_favor"; // 取消收藏
    //优惠券接口
    public final static String KEY_URL_COUPON = KEY_BASEURL
            + "/api/action/coupon";
    /**
     * Coupons use two paths under the action group: a general one and one for the user's own
     * coupons.
     */
    public final static String KEY_URL_MYCOUPON = KEY_BASEURL
            + "/api/action/my_coupon";

    //反馈接口
    public final static String KEY_URL_ADDFEADBACK = KEY_BASEURL
            + "/api/action/feedback"; //意见反馈
    /**
     * Feedback endpoints share the action path prefix with messages, favourites and coupons.
     */
    public final static String KEY_URL_MYFEADBACK = KEY_BASEURL
            + "/api/action/my_feedback"; //我的反馈
    public final static String KEY_URL_UPLOADIMAGE = KEY_BASEURL
            + "/api/apiupload/upload_img"; // 上传图片


    /**
     * eventBus event key
     */
    // 通用
    public final static String KEY_EVT_UPDATEUSERINFO = "EVT_UPDATEUSERINFO"; //更新个人信息
    /**
     * Events are identified by these strings, so the poster and the subscriber must use the same
     * value.
     */
    public final static String KEY_EVT_POSTHEAD = "EVT_POSTHEAD"; //更新个人信息头像
    //科目练习事件
    public final static String KEY_EVT_ADDRESS = "EVT_ADDRESS";
    public final static String KEY_EVT_INIT_SUBJECT_FINISH = "EVT_INIT_SUBJECT_FINISH";
    public final static String KEY_EVT_SUBMIT_ANSWER = "EVT_SUBMIT_ANSWER";


}
