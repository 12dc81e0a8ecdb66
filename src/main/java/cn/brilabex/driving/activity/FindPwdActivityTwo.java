/*
 * Second step of password recovery: takes a new password twice and, when both entries match, posts
 * it for the phone passed in the launching Intent. The password is MD5-hashed before sending. A
 * checksum is built from a fixed prefix, the phone and that hash, then hashed again. On errcode 0
 * the screen opens LoginActivity and finishes; otherwise it shows the server's message.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.MD5;
import cn.brilabex.driving.widget.ClearEditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置密码
 */
public class FindPwdActivityTwo extends AbsActivity{

	private ClearEditText mEtPwd,mEtRepwd;
	private String pwd,repwd;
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
				// Both values are trimmed, so leading or trailing spaces never become part of the
				// password, and an all-space entry counts as empty.
				pwd = mEtPwd.getText().toString().trim();
				repwd = mEtRepwd.getText().toString().trim();
				
				if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repwd)){
					Api.toastMsg(mActivity, "密码不能为空");
				}else if(!pwd.equals(repwd)){
					Api.toastMsg(mActivity, "两次密码不一致");
				}else{
					processResetPwd(pwd);
				}
			}
		});
		findViewById(R.id.tvDenglu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FindPwdActivityTwo.this, LoginActivity.class));
			}
		});

		
		onBackPressed();	//返回
		
		// Requires the caller to supply the type extra. FindPwdActivityOne passes "2", which sets
		// the find-password title, while "1" keeps the title from the layout.
		if(!getIntent().getStringExtra("type").equals("1")){
			mTitle.setText("找回密码");
		}
	}
	

	@Override
	protected void bindData() {
	}

	@Override
	public void onEventMainThread(Object evt) {
	}

	private void processResetPwd(String pwd) {

		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		// The mobile extra is read from the Intent here and again in the checksum below; both must
		// use the same value for the checksum to match the phone sent.
		params.put("mobile", getIntent().getStringExtra("mobile"));
		params.put("pwd", MD5.getMD5(pwd));
		// The checksum is MD5 of "CHECKSUM_SALT_" + mobile + "_" + MD5(pwd). For example, mobile
		// 13800000000 gives the input CHECKSUM_SALT_13800000000_ followed by the hex hash of the
		// password.
		params.put("checksum", MD5.getMD5("CHECKSUM_SALT_"+getIntent().getStringExtra("mobile")+"_"+MD5.getMD5(pwd)));
			

		JsonObjectParamsRequest obRequest = new JsonObjectParamsRequest(
				Cons.KEY_URL_RESETPWD,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissProgressDialog();
						CommonData data = JSON.parseObject(response.toString(),CommonData.class);
						if (!Api.isNullOrEmpty(data)) {
							// Any nonzero errcode keeps the user on this screen with the server's
							// message; only 0 moves on to login.
							if(data.getErrcode() != 0){
								Api.toastMsg(mActivity, data.getErrmsg());
							} else {
								startActivity(new Intent(FindPwdActivityTwo.this, LoginActivity.class));
								finish();
							}
						} else {
							Api.toastMsg(mActivity, "数据参数不合法");
						}
					}
				}, 
				errorListener(),params,Request.Method.POST);
		sendRequest(obRequest);
	}
}
