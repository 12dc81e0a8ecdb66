/*
 * Registers a phone number in two steps: request a code, then check it before opening the password
 * screen. Tapping the code button checks the number, then processVerifyCode asks the server
 * whether the number is usable. If it is, the code generates num, records the phone in codePhone
 * and calls requestRegister to have the code sent by message. The register button runs
 * processRegister, which compares the typed code and phone against num and codePhone and, on a
 * match, moves to SetPwdActivity.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.LoginData;
import cn.brilabex.driving.bean.SendMsgData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.widget.ClearEditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends AbsActivity implements View.OnClickListener {
    private ClearEditText mEtPhone, mEtCode;
    private String phone;
    private String verifycode;
    /**
     * Stays 0 until a code request succeeds. Each new request replaces it, so older codes stop
     * matching.
     */
    private int num;
    private String codePhone; // the number the code num was sent to

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        mEtPhone = (ClearEditText) findViewById(R.id.etPhoe);
        mEtCode = (ClearEditText) findViewById(R.id.etcode);
        findViewById(R.id.btnRegister).setOnClickListener(this);
        findViewById(R.id.tvDenglu).setOnClickListener(this);
        findViewById(R.id.tv_verifycode).setOnClickListener(this);
        onBackPressed();
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    public void onClick(View v) {
        if (R.id.tvDenglu == v.getId()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (R.id.btnRegister == v.getId()) {//注册
            processRegister();
        } else if (R.id.tv_verifycode == v.getId()) {//点击获取验证码
            phone = mEtPhone.getText().toString().trim();
            if (Api.isNullOrEmpty(phone)) {
                Api.toastMsg(mActivity, "注册手机号不能为空！");
            } else {
                // Only a lower bound is checked: "1381234" is rejected, but 12 or more characters
                // pass.
                if (phone.length() < 11) {
                    Api.toastMsg(mActivity, "请填写11位手机号！");
                } else {
                    processVerifyCode();
                }
            }
        }
    }

    private void processVerifyCode() {
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Cons.KEY_URL_GETVERIFYCODE + "?mobile=" + phone, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                LoginData data = JSON.parseObject(response, LoginData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() == 0) {
                        // four-digit verification code in [1000, 9999]
                        num = new SecureRandom().nextInt(9000) + 1000;
                        codePhone = phone;
                        // Must run after num and codePhone are set, because it sends num as the
                        // code for this phone.
                        requestRegister();
                    } else {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    }
                } else {
                    Api.toastMsg(mActivity, "输入手机格式错误");
                }

            }
        }, errorListener());
        sendGetRequest(stringRequest);

    }

    private void processRegister() {
        phone = mEtPhone.getText().toString().trim();
        verifycode = mEtCode.getText().toString().trim();
        if (Api.isNullOrEmpty(phone)) {
            Api.toastMsg(mActivity, "注册手机号不能为空！");
        } else {
            if (phone.length() < 11) {
                Api.toastMsg(mActivity, "请填写11位手机号！");
                return;
            }
            if (Api.isNullOrEmpty(verifycode)) {
                Api.toastMsg(mActivity, "请填写验证码！");
            } else {
                // Before any code is requested, codePhone is null and the check always fails.
                // Changing the phone field after the request also fails, even with the right code.
                if (!phone.equals(codePhone) || !verifycode.equals(num + "")) {
                    Api.toastMsg(mActivity, "验证码不正确！");
                } else {
                    Intent intent = new Intent(this, SetPwdActivity.class);
                    intent.putExtra("mobile", phone);
                    // Type "1" with the mobile number tells SetPwdActivity which flow it came
                    // from. finish() removes this screen from the back stack.
                    intent.putExtra("type","1");
                    startActivity(intent);
                    finish();
                }
            }
        }
    }


    private void requestRegister() {
        showProgressDialog();
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", phone);
        // The code is sent as decimal text. A failed send leaves num and codePhone set, so
        // processRegister can still match that code.
        maps.put("code", num + "");
        maps.put("type", "register");

        JsonObjectParamsRequest request = new JsonObjectParamsRequest(Cons.KEY_URL_REGISTER_SENDMSG, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                SendMsgData data = JSON.parseObject(response.toString(), SendMsgData.class);

                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() == 0) {
                        Api.toastMsg(mActivity, "验证码已发送，请注意查收!");
                    } else {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    }
                } else {
                    Api.toastMsg(mActivity, "数据参数不合法");
                }

            }
        }, errorListener(), maps, Request.Method.POST);
        sendRequest(request);
    }


}
