/*
 * Keeps the signed-in user's profile in `Prefs`, one `Cons` key per field. Each save/get pair
 * writes and reads one key. String getters return "" and boolean getters return false when the key
 * is absent. A single shared instance, made by `with()`, holds the `Context` used for every
 * `Prefs` call, and each saver returns that instance so calls can be chained. `clearUser` wipes
 * the profile keys in one pass and reports it with a toast.
 */
package cn.brilabex.driving.util;

import android.content.Context;
import android.text.TextUtils;

import cn.brilabex.driving.bean.MyOrderData;

import com.alibaba.fastjson.JSON;

public class UserUtil {

    private Context mContext;
    /**
     * Set by the first `with()` call and reused after that. Savers return this field rather than
     * the receiver, so a chain such as `saveId(a).saveNickname(b)` continues on the shared
     * instance.
     */
    static UserUtil singleton = null;


    public UserUtil(Context context) {
        mContext = context;
    }

    /**
     * Only the `Context` from the first call is kept; the `Context` passed on any later call is
     * ignored.
     */
    public static UserUtil with(Context context) {
        if (singleton == null) {
            singleton = new UserUtil(context);
        }
        return singleton;
    }

    /**
     * Takes any caller-chosen key, not a `Cons` key. `getCommonData` reads it back and yields
     * false when the key was never saved.
     */
    public UserUtil saveCommonData(String key, boolean value) {
        Prefs.with(mContext).save(key, value);
        return singleton;
    }

    public boolean getCommonData(String key) {
        return Prefs.with(mContext).getBoolean(key, false);
    }

    public UserUtil saveId(String id) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERID, id);
        return singleton;
    }

    /**
     * Returns "" rather than null when no id has been saved, so callers can test it with
     * `TextUtils.isEmpty`.
     */
    public String getID() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERID, "");
    }

    public UserUtil saveNickname(String nickname) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERNICKNAME, nickname);
        return singleton;
    }

    public String getNickname() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERNICKNAME, "");
    }

    public UserUtil saveUsername(String username) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERNAME, username);
        return singleton;
    }

    public String getUsername() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERNAME, "");
    }

    public UserUtil saveMobile(String mobile) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERMOBILE, mobile);
        return singleton;
    }

    public String getMobile() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERMOBILE, "");
    }

    public UserUtil saveThirdMobile(String thirdmobile) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERTHIRDMOBILE, thirdmobile);
        return singleton;
    }

    public String getThirdMobile() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERTHIRDMOBILE, "");
    }

    public UserUtil saveTel(String tel) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERTEL, tel);
        return singleton;
    }

    public String getTel() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERTEL, "");
    }

    public UserUtil savePwd(String pwd) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERPWD, pwd);
        return singleton;
    }

    public String getPwd() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERPWD, "");
    }

    public UserUtil saveEmail(String email) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USEREMAIL, email);
        return singleton;
    }

    public String getEmail() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USEREMAIL, "");
    }

    public UserUtil saveQQID(String qqId) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERQQID, qqId);
        return singleton;
    }

    public String getQQID() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERQQID, "");
    }

    public UserUtil saveWeiXinID(String weiXinId) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERWEIXINID, weiXinId);
        return singleton;
    }

    public String getWeiXinID() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERWEIXINID, "");
    }

    public UserUtil saveWeiBoID(String weibo) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERWEIBOID, weibo);
        return singleton;
    }

    public String getWeiBoID() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERWEIBOID, "");
    }

    public UserUtil saveHead(String img) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERHEAD, img);
        return singleton;
    }

    public String getHead() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERHEAD, "");
    }

    public UserUtil saveAddress(String address) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERADDRESS, address);
        return singleton;
    }

    public String getAddress() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERADDRESS, "");
    }

    /**
     * The VIP flag is stored as a String, not a boolean, so `getIsVip` returns "" when unset and
     * callers must compare text.
     */
    public UserUtil saveIsVip(String isVip) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERISVIP, isVip);
        return singleton;
    }

    public String getIsVip() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERISVIP, "");
    }

    public UserUtil saveBirthday(String birthday) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERBIRTHDAY, birthday);
        return singleton;
    }

    public String getBirthday() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERBIRTHDAY, "");
    }

    public UserUtil saveSexy(String sex) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERSEXY, sex);
        return singleton;
    }

    public String getSexy() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERSEXY, "");
    }

    public UserUtil saveCardID(String cardId) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERCARDID, cardId);
        return singleton;
    }

    public String getCardID() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERCARDID, "");
    }

    public UserUtil saveIsLocal(String islocal) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERISLOACL, islocal);
        return singleton;
    }

    public String getIsLocal() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_USERISLOACL, "");
    }

    /**
     * Stored as a boolean under its own key; `getAutoLogin` reads it back with a default of false.
     */
    public UserUtil saveAutoLogin(boolean isAutoLogin) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERAUTOLOGIN, isAutoLogin);
        return singleton;
    }
    public UserUtil saveHongbaoValua(String HongBao) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_HONGBAO, HongBao);
        return singleton;
    }
    public String getHongbaoValua() {
        return Prefs.with(mContext).getString(Cons.KEY_PREFS_HONGBAO, "");
    }
    /**
     * Stores the raw string as given. `getDrivingData` later parses it as JSON for
     * `MyOrderData.DataEntity`, so whatever is saved here must be in that form.
     */
    public UserUtil saveDrivingData(String jiaxiao) {
        Prefs.with(mContext).save(Cons.KEY_PREFS_USERJIAXIAO, jiaxiao);
        return singleton;}
    public MyOrderData.DataEntity getDrivingData() {
        // Reads the key twice. A missing or empty value returns null without parsing; otherwise
        // fastjson builds a new `DataEntity` from the stored text on every call.
        return TextUtils.isEmpty(Prefs.with(mContext).getString(Cons.KEY_PREFS_USERJIAXIAO, ""))?null:JSON.parseObject(Prefs.with(mContext).getString(Cons.KEY_PREFS_USERJIAXIAO, ""),MyOrderData.DataEntity.class) ;
    }

    public boolean getAutoLogin() {
        return Prefs.with(mContext).getBoolean(Cons.KEY_PREFS_USERAUTOLOGIN, false);
    }


    /**
     * Removes the identity, contact, password, auto-login, driving data and hongbao keys. It
     * leaves keys saved through `saveCommonData` and the "record" key of `setResultRecord`, so
     * those survive a logout.
     */
    public void clearUser() {
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERID);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERNICKNAME);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERNAME);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERMOBILE);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERTEL);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USEREMAIL);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERHEAD);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERADDRESS);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERQQID);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERWEIBOID);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERWEIXINID);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERTHIRDMOBILE);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERISVIP);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERBIRTHDAY);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERSEXY);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERCARDID);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERISLOACL);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERPWD);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERAUTOLOGIN);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERAUTOLOGIN);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_USERJIAXIAO);
        Prefs.with(mContext).remove(Cons.KEY_PREFS_HONGBAO);

        // The toast runs after the removals whatever the keys held, including when nothing was
        // stored.
        Api.toastMsg(mContext, "用户注销成功!");

    }

    //我的驾考
    public void setResultRecord(String result) {
        // Uses the literal key "record" rather than a `Cons` constant; `clearUser` does not remove
        // it.
        Prefs.with(mContext).save("record", result);
    }

    public String getResultRecord() {
        return Prefs.with(mContext).getString("record", "");
    }

}
