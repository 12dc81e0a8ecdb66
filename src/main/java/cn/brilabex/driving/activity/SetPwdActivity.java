/*
 * Takes a password typed twice and registers the account for the mobile number passed in the
 * "mobile" extra, posting it with client type "android". On success the returned user fields are
 * saved through UserUtil and RemarkActivity replaces this screen. A nonzero errcode shows the
 * server's errmsg instead. Unless the "type" extra is "1" the title is switched, but the request
 * sent stays the same.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.LoginData;
import cn.brilabex.driving.bean.RegisterBean;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.ClearEditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 设置密码
 */
public class SetPwdActivity extends AbsActivity {

    //密码
    private ClearEditText mEtPwd, mEtRepwd;
    /**
     * Latest trimmed entries, overwritten on each button press.
     */
    private String pwd, repwd;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
    }

    @Override
    protected void initView() {
        mEtPwd = (ClearEditText) findViewById(R.id.etpwd);
        mEtRepwd = (ClearEditText) findViewById(R.id.etrepwd);
        mTitle = (TextView) findViewById(R.id.tvTitle);

        findViewById(R.id.btnSetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty, so "   " gives the
                // empty-password toast.
                pwd = mEtPwd.getText().toString().trim();
                repwd = mEtRepwd.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(repwd)) {
                    // The comparison is exact after trimming, so "abc " and "abc" match but "Abc"
                    // and "abc" do not.
                    if (pwd.equals(repwd)) {
                        processRegister(pwd);
                    } else {
                        Api.toastMsg(mActivity, "两次密码不一致");
                    }
                } else {
                    Api.toastMsg(mActivity, "密码不能为空");
                }
            }
        });

        findViewById(R.id.tvDenglu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login without finishing this screen, so going back returns here.
                startActivity(new Intent(SetPwdActivity.this, LoginActivity.class));
            }
        });

        onBackPressed();
        // The caller must pass a "type" string extra. Without it getStringExtra returns null and
        // the equals call throws.
        if (!getIntent().getStringExtra("type").equals("1"))
            mTitle.setText("找回密码");

    }

    @Override
    protected void bindData() {
    }

    @Override
    public void onEventMainThread(Object o) {

    }


    /**
     * 请求注册
     */
    private void processRegister(String pwd) {
        showProgressDialog();
        RegisterBean currentBean = new RegisterBean();
        currentBean.setClient_type("android");
        currentBean.setMobile(getIntent().getStringExtra("mobile"));
        currentBean.setPwd(pwd);

        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_REGISTER, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // Parses the whole response into LoginData. Its data fields are only read once
                // errcode is 0.
                LoginData dataBean = JSON.parseObject(response.toString(), LoginData.class);
                if (!Api.isNullOrEmpty(dataBean)) {
                    if (0 != dataBean.getErrcode()) {
                        Api.toastMsg(mActivity, dataBean.getErrmsg());
                    } else {
                        // All the chained saves run before RemarkActivity is started, so that
                        // screen can read the stored user fields.
                        UserUtil.with(mActivity).saveId(dataBean.getData().getUser_id()).
                                saveNickname(dataBean.getData().getNick_name()).
                                saveUsername(dataBean.getData().getUser_name()).
                                saveMobile(dataBean.getData().getUser_mobile()).
                                saveQQID(dataBean.getData().getQq_id()).
                                saveWeiBoID(dataBean.getData().getWeibo_id()).
                                saveWeiXinID(dataBean.getData().getWeixin_id()).
                                saveHead(dataBean.getData().getUser_avatar());
                        startActivity(new Intent(SetPwdActivity.this, RemarkActivity.class));
                        // Finishing removes this screen, so going back from RemarkActivity does
                        // not return to the password form.
                        finish();
                    }
                } else {
                    Api.toastMsg(mActivity, "数据参数不合法");
                }
            }
        }, errorListener(), Api.getParams(currentBean), Request.Method.POST));
    }

}
