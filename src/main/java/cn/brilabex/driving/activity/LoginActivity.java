/*
 * Shows the login screen and signs the user in either with an account and password or through QQ,
 * WeChat or Weibo authorization via ShareSDK. Account login checks the two trimmed fields and
 * posts them to the login endpoint. Social login asks the chosen platform for the user's profile.
 * The ShareSDK listener callbacks pass the result through a Handler, so handleMessage builds the
 * third-party login parameters on the thread that made the Handler. Both login paths then save the
 * returned profile through UserUtil and store the remember-me flag. They also send the
 * update-user-info event and close the screen.
 */
package cn.brilabex.driving.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.LoginBean;
import cn.brilabex.driving.bean.LoginData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.ClearEditText;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click listener, Handler callback and ShareSDK platform listener, so one
 * instance handles taps, authorization results and the messages that carry those results.
 */
public class LoginActivity extends AbsActivity implements View.OnClickListener,
        Handler.Callback, PlatformActionListener {

    private ImageButton mIbtnBack;
    private TextView mTvTitle;
    private TextView mTvZhuCe;
    private LinearLayout mLayoutContainer;
    private ClearEditText mEtUser;
    private ClearEditText mEtPwd;
    private CheckBox mCbRemeber;
    private TextView mTvForget;
    private Button mBtnLogin;
    /**
     * Made in assignViews with this activity as its callback; the ShareSDK listener methods post
     * to it, so they need initView to have run first.
     */
    private Handler handler;
    /**
     * Context for the authorization toasts in handleMessage; set to this activity in assignViews.
     */
    private Context activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /**
     * Needs the activity_login layout set in onCreate first, or each findViewById returns null.
     */
    private void assignViews() {
        handler = new Handler(this);
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvZhuCe = (TextView) findViewById(R.id.tvZhuCe);
        mLayoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        mEtUser = (ClearEditText) findViewById(R.id.etUser);
        mEtPwd = (ClearEditText) findViewById(R.id.etPwd);
        mCbRemeber = (CheckBox) findViewById(R.id.cbRemeber);
        mTvForget = (TextView) findViewById(R.id.tvForget);
        mBtnLogin = (Button) findViewById(R.id.btnLogin);
        activity=this;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == mIbtnBack.getId()) {
            finish();
        } else if (v.getId() == mBtnLogin.getId()) {
            processLogin();
        } else if (v.getId() == mTvZhuCe.getId()) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            finish();
        } else if (v.getId() == mTvForget.getId()) {
            startActivity(new Intent(LoginActivity.this, FindPwdActivityOne.class));
            finish();
        } else if (v.getId()==R.id.ic_qq) {
            // Each social icon looks up its ShareSDK platform by name and starts authorization;
            // the result comes back through onComplete, onError or onCancel.
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            authorize(plat);
        } else if (v.getId()==R.id.ic_weixin) {
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            authorize(plat);
        } else if (v.getId()==R.id.ic_weibo) {
            Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
            authorize(plat);
        }
    }

    @Override
    protected void initView() {
        assignViews();
        mIbtnBack.setOnClickListener(this);
        mTvZhuCe.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        // The social icons have no fields and are looked up here only to attach the listener.
        findViewById(R.id.ic_qq).setOnClickListener(this);
        findViewById(R.id.ic_weixin).setOnClickListener(this);
        findViewById(R.id.ic_weibo).setOnClickListener(this);
    }

    @Override
    protected void bindData() {

    }

    /**
     * Fields are trimmed before the check, so input that is only spaces counts as empty. The
     * account is checked first, so at most one toast appears.
     */
    private void processLogin() {
        if (Api.isNullOrEmpty(mEtUser.getText().toString().trim())) {
            Api.toastMsg(mActivity, "请填写登陆账号！");
        } else if (Api.isNullOrEmpty(mEtPwd.getText().toString().trim())) {
            Api.toastMsg(mActivity, "请填写登陆密码！");
        } else//上传服务器
            requestLogin();
    }

    /**
     * Trimmed credentials go into a LoginBean, which Api.getParams turns into POST parameters. The
     * progress dialog shown here is dismissed first thing in onResponse.
     */
    private void requestLogin() {
        showProgressDialog();
        LoginBean bean = new LoginBean(mEtUser.getText().toString().trim(), mEtPwd.getText().toString().trim());
        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_LOGINWEB, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // A nonzero errcode shows the server's errmsg and leaves the user on this screen;
                // only errcode 0 stores the profile.
                LoginData data = JSON.parseObject(response.toString(), LoginData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() != 0) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    } else {
                        // Copies each profile field from the response's data object into the local
                        // user store, one chained save per field.
                        UserUtil.with(mActivity)
                                .saveId(data.getData().getUser_id())
                                .saveNickname(data.getData().getNick_name())
                                .saveUsername(data.getData().getUser_name())
                                .saveMobile(data.getData().getUser_mobile())
                                .saveQQID(data.getData().getQq_id())
                                .saveWeiBoID(data.getData().getWeibo_id())
                                .saveWeiXinID(data.getData().getWeixin_id())
                                .saveHead(data.getData().getUser_avatar());
                        // The remember checkbox sets the auto-login flag on every successful
                        // login, so unchecking it clears an earlier true.
                        if (mCbRemeber.isChecked()) {
                            UserUtil.with(mActivity).saveAutoLogin(true);
                        } else {
                            UserUtil.with(mActivity).saveAutoLogin(false);
                        }
                        Api.toastMsg(mActivity, "登陆成功！");
                        // MeActivity listens for this event type and fetches the user detail again
                        // when it arrives.
                        sendEvent(Cons.KEY_EVT_UPDATEUSERINFO, HttpURLConnection.HTTP_OK, "", "");
                        finish();
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, errorListener(), Api.getParams(bean), Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object evt) {

    }


    // 授权
    private void authorize(Platform plat) {
        plat.setPlatformActionListener(this);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Sending a Message through handler moves the work to the Looper of the thread that
            // created handler in assignViews.
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), platform.getDb()};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Message codes that tell handleMessage which authorization outcome arrived.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                Toast.makeText(this.activity, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                Toast.makeText(this.activity, R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                Toast.makeText(this.activity, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                Object[] objs = (Object[]) msg.obj;
                PlatformDb db = (PlatformDb) objs[1];
                String platformName = (String) objs[0];
                // Turns the platform name into the source_from value the server gets; a name
                // matching none of the three leaves it as an empty string.
                String pName = "";
                if (platformName == QQ.NAME) {
                    pName = "qq";
                } else if(platformName == SinaWeibo.NAME){
                    pName = "weibo";
                }else if(platformName == Wechat.NAME){
                    pName = "weixin";
                }

                // third_id and avatar come from the platform's stored account data; the platform
                // user name is sent as both user_name and nick_name.
                Map<String, String> map = new HashMap<>();
                map.put("third_id", db.getUserId());
                map.put("source_from",pName);//qq,weibo,weixin
                map.put("client_type","android");
                map.put("user_avatar", db.getUserIcon());
                map.put("user_name", db.getUserName());
                map.put("nick_name",db.getUserName());

                requestThirdLogin(map);

            }
            break;
        }
        return false;
    }

    /**
     * Works like requestLogin but posts the given map to the third-party login endpoint. The
     * response is handled the same way, and the remember checkbox still sets auto-login.
     */
    private void requestThirdLogin(Map<String, String> map) {
        showProgressDialog();

        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_LOGIN_THIRD, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                LoginData data = JSON.parseObject(response.toString(), LoginData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() != 0) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    } else {
                        UserUtil.with(mActivity)
                                .saveId(data.getData().getUser_id())
                                .saveNickname(data.getData().getNick_name())
                                .saveUsername(data.getData().getUser_name())
                                .saveMobile(data.getData().getUser_mobile())
                                .saveQQID(data.getData().getQq_id())
                                .saveWeiBoID(data.getData().getWeibo_id())
                                .saveWeiXinID(data.getData().getWeixin_id())
                                .saveHead(data.getData().getUser_avatar());
                        if (mCbRemeber.isChecked()) {
                            UserUtil.with(mActivity).saveAutoLogin(true);
                        } else {
                            UserUtil.with(mActivity).saveAutoLogin(false);
                        }
                        Api.toastMsg(mActivity, "登陆成功！");
                        sendEvent(Cons.KEY_EVT_UPDATEUSERINFO, HttpURLConnection.HTTP_OK, "", "");
                        finish();
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, errorListener(), map, Request.Method.POST));
    }
}
