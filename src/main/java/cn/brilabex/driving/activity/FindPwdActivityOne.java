/*
 * First step of password recovery: the user enters a phone number, requests a code, then types
 * that code to reach the password-setting screen. Tapping the code button validates the number and
 * queries the code endpoint by GET. On an accepted reply it generates a four-digit number locally,
 * records which phone it belongs to, and posts both to the SMS endpoint. The submit button
 * compares the typed phone and code against those two recorded fields, so it can succeed only
 * after an accepted code request in the same activity instance. A match opens FindPwdActivityTwo
 * with the phone and type "2".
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

/**
 * 找回密码
 */
public class FindPwdActivityOne extends AbsActivity implements View.OnClickListener {

	
	private ClearEditText mEtPhone, mEtCode;
	private String phone;	//手机号
	
	/**
	 * Holds the last generated code, from 1000 to 9999, and stays 0 until the first accepted
	 * reply; codePhone is null until then, so the match in processRegister cannot pass before a
	 * request.
	 */
	private int num;
	/**
	 * Holds the phone the current num was generated for, so changing the number after requesting a
	 * code makes the entered code fail the match.
	 */
	private String codePhone;	//收到验证码num的手机号
	private String verifycode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd_activity_one);
		
	}

	@Override
	protected void initView() {
		mEtPhone = (ClearEditText) findViewById(R.id.etPhoe);
		mEtCode = (ClearEditText) findViewById(R.id.etcode);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		findViewById(R.id.tvDenglu).setOnClickListener(this);
		findViewById(R.id.tv_verifycode).setOnClickListener(this);
		
		onBackPressed();	//返回
	
	}
	

	@Override
	protected void bindData() {
	}

	@Override
	public void onEventMainThread(Object evt) {
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.tvDenglu) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (v.getId() == R.id.btnRegister) {
			processRegister();
		} else if (v.getId() == R.id.tv_verifycode) {
			
			// The length check only requires at least 11 characters, so longer input or non-digits
			// still reach the server.
			phone = mEtPhone.getText().toString().trim();
			if(Api.isNullOrEmpty(phone)){
				Api.toastMsg(mActivity, "注册手机号不能为空！");
			}else if(phone.length() < 11){
				Api.toastMsg(mActivity, "请填写11位手机号！");
			}else{
				processVerifyCode();
			}
		}
		
	}

	/**
	 * Only errcode 0 or 42123 leads to a generated code and the SMS request. Any other errcode
	 * shows the server's message, and a reply that parses to nothing shows the phone-format toast.
	 */
	private void processVerifyCode() {
		showProgressDialog();
		StringRequest request = new StringRequest(
				Cons.KEY_URL_GETVERIFYCODE + "?mobile="+phone, 
				
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissProgressDialog();
						LoginData data = JSON.parseObject(response, LoginData.class);
						if (!Api.isNullOrEmpty(data)) {
							if(data.getErrcode() == 0 || data.getErrcode() == 42123){
								// nextInt(9000) returns 0 to 8999, so adding 1000 always gives
								// four digits, from 1000 to 9999; for example, a draw of 4321
								// becomes 5321.
								num = new SecureRandom().nextInt(9000)+1000;
								// This is recorded before the SMS request, so the later comparison
								// ties the code to exactly this number.
								codePhone = phone;
								requestRegister();
							} else {
								Api.toastMsg(mActivity, data.getErrmsg());
							}
						} else {
							Api.toastMsg(mActivity, "输入手机格式错误");
						}
					}
				}, errorListener());
		sendGetRequest(request);
		
	}

	private void processRegister() {

		// Checks run in this order: phone empty, phone shorter than 11, code empty, then the
		// match. Each failure shows one toast and stops.
		phone = mEtPhone.getText().toString().trim();
		verifycode = mEtCode.getText().toString().trim();
		
		if (Api.isNullOrEmpty(phone)) {
			Api.toastMsg(mActivity, "注册手机号不能为空！");
		} else {
			if(phone.length() < 11){
				Api.toastMsg(mActivity, "请填写11位手机号！");
				return;
			}
			if (Api.isNullOrEmpty(verifycode)) {
				Api.toastMsg(mActivity, "请填写验证码！");
			} else {
				
				// num+"" turns 5321 into "5321", so the typed code must match those characters
				// exactly; a leading zero can never be needed because num is at least 1000.
				if(phone.equals(codePhone) && verifycode.equals(num+"")){
					
					Intent in = new Intent(this,FindPwdActivityTwo.class);
					in.putExtra("mobile", phone);
					// FindPwdActivityTwo reads this extra, and any value other than "1" makes it
					// show the find-password title.
					in.putExtra("type", "2");
					startActivity(in);
					// Finishing removes this form, so pressing back on the next screen does not
					// return here.
					finish();
				}else{
					Api.toastMsg(mActivity, "验证码不正确！");
				}
			}
		}
	
	}

	/**
	 * 发送验证码短信
	 */
	private void requestRegister() {
		
		showProgressDialog();
		// Posts the phone, the locally generated code and the fixed type find_pwd as request
		// parameters. num and codePhone are already set before this request's reply arrives.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone);
		params.put("code", num+"");
		params.put("type", "find_pwd");

		JsonObjectParamsRequest obRequest = new JsonObjectParamsRequest(
				Cons.KEY_URL_REGISTER_SENDMSG,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissProgressDialog();
						
						SendMsgData data = JSON.parseObject(response.toString(),SendMsgData.class);
						if (!Api.isNullOrEmpty(data)) {
							// Only errcode 0 is reported to the user as sent; other codes show the
							// server's message, and an unparsable reply shows a generic
							// invalid-data toast.
							if(data.getErrcode() == 0){
								Api.toastMsg(mActivity, "验证码已发送，请注意查收!");
							} else {
								Api.toastMsg(mActivity, data.getErrmsg());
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
