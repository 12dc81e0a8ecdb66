/*
 * Collects feedback text and a contact from two fields and posts them, with the stored user ID, to
 * the feedback URL. Submission starts only when both fields are non-empty after trimming. On
 * errcode 0 a confirmation is shown and the screen closes; otherwise the server's message or a
 * parameter error is shown and the input stays.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.SendMsgData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeadbackActivity extends AbsActivity {

    EditText mEtContent;

    EditText mEtContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feadback);
    }

    @Override
    protected void initView() {
        mEtContent = (EditText) findViewById(R.id.et_feadback);

        mEtContact = (EditText) findViewById(R.id.et_contact);

        findViewById(R.id.btn_feadback_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before the check, so input made only of whitespace is
                // rejected with a prompt.
                if(TextUtils.isEmpty(mEtContent.getText().toString().trim())||TextUtils.isEmpty(mEtContact.getText().toString().trim())) {
                    Api.toastMsg(FeadbackActivity.this, "请输入意见与您的联系方式");
                }else {
                    processFeadBack();
                }
            }
        });
        onBackPressed();
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onEventMainThread(Object evt) {

    }


    /**
     * Sends the same trimmed values that were checked, as a POST with a progress dialog that the
     * response handler dismisses; failures go to the base class's errorListener.
     */
    private void processFeadBack() {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserUtil.with(this).getID());
        map.put("content", mEtContent.getText().toString().trim());
        map.put("contact", mEtContact.getText().toString().trim());
        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_ADDFEADBACK, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                SendMsgData data = JSON.parseObject(response.toString(), SendMsgData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() != 0) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    } else {
                        Api.toastMsg(mActivity, "您已成功提交意见,我们会尽快审核处理");
                        // Finishing only on success keeps the typed text on screen so it can be
                        // sent again after an error.
                        FeadbackActivity.this.finish();
                    }
                } else {
                    Api.toastMsg(mActivity, "数据参数不合法");
                }
            }
        }, errorListener(), map, Request.Method.POST));
    }
}
