/*
 * Shows the signed-in user's driving-school order and lets them call the school, see it on a map,
 * cancel the order, or comment once it is used. bindData fetches the order. displayAllView then
 * fills the labels and sets mOrderId, which the click handlers check before reading the stored
 * reply. Status "3" marks the order as used. The same button then stops cancelling and opens the
 * comment editor instead. A second request for the user's comment decides whether the button reads
 * as already commented or as an invitation to comment.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.MyOrderData;
import cn.brilabex.driving.bean.MyPinglunBean;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Prefs;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.ChooseContactPopupWindow;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySchoolActivity extends AbsActivity implements View.OnClickListener {

	private TextView mTvTitle;

	private TextView mTvSchool;
	private TextView mTvCall;
	private TextView mTvBanxing;
	private TextView mTvTime;
	private TextView mTvOrder;
	private TextView mTvAddress;
	private TextView mTvMiyao;
	private TextView mTvState;
	private TextView mTvName;
	private TextView mTvPhone;
	private TextView mTvCardId;
	private Button mBtnCancelOrder;
	private TextView mTvClassType;
	/**
	 * Holds the last parsed order reply, replaced on every order response. Click handlers read it
	 * once mOrderId is set.
	 */
	private MyOrderData data;
	private ImageButton mIbtnBack;

	private String mCall;
	/**
	 * Maps the order's class_type code to its label; a code outside 1 to 5 yields null, which
	 * leaves the label empty.
	 */
	private Map<String, String> mStringsClasses = new HashMap<String, String>();
	/**
	 * Set only by displayAllView after a successful order reply, so a non-empty value means data
	 * holds a full order.
	 */
	private String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myschool);
	}

	@Override
	protected void initView() {
		assignViews();

		// Must be filled before displayAllView looks up the class label.
		mStringsClasses.put("1", "正常班");
		mStringsClasses.put("2", "VIP班");
		mStringsClasses.put("3", "单人班");
		mStringsClasses.put("4", "商务班");
		mStringsClasses.put("5", "全费班");
		mTvCall.setOnClickListener(this);
		mBtnCancelOrder.setOnClickListener(this);
		findViewById(R.id.seek_map).setOnClickListener(this);
		onBackPressed();
	}

	private void assignViews() {
		mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);

		mBtnCancelOrder = (Button) findViewById(R.id.btnCancelOrder);
		mTvSchool = (TextView) findViewById(R.id.tvSchool);
		mTvCall = (TextView) findViewById(R.id.tvCall);
		mTvBanxing = (TextView) findViewById(R.id.tvBanxing);
		mTvClassType = (TextView) findViewById(R.id.tv_class_type);
		mTvTime = (TextView) findViewById(R.id.tvTime);
		mTvOrder = (TextView) findViewById(R.id.tvOrder);
		mTvAddress = (TextView) findViewById(R.id.tvAddress);
		mTvMiyao = (TextView) findViewById(R.id.tvMiyao);
		mTvState = (TextView) findViewById(R.id.tvState);
		mTvName = (TextView) findViewById(R.id.tvName);
		mTvPhone = (TextView) findViewById(R.id.tvPhone);
		mTvCardId = (TextView) findViewById(R.id.tvCardId);

	}

	@Override
	public void onClick(View v) {
		// Calling and the map are ignored until the order has loaded, because both read the
		// school's details from data.
		if (v.getId() == mTvCall.getId() && !Api.isNullOrEmpty(mOrderId)) {
			ChooseContactPopupWindow mChooseContactPopupWindow = new ChooseContactPopupWindow(mActivity,
					data.getData().getDriving().getDriving_mobile(), data
							.getData().getDriving().getDriving_tel(), "");
			mChooseContactPopupWindow.showAtLocation(
					(View) findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
		} else if (v.getId() == R.id.seek_map && !Api.isNullOrEmpty(mOrderId)) {
			Intent intent = new Intent(mActivity, BaseMapActivity.class);
			intent.putExtra("drivingname",
					data.getData().getDriving().getDriving_name());
			intent.putExtra("lat", data.getData().getDriving().getLat());
			intent.putExtra("lng", data.getData().getDriving().getLng());
			intent.putExtra("address", data.getData().getDriving()
					.getDriving_name()
					+ "\n"
					+ data.getData().getDriving().getAddress());
			startActivity(intent);
		} else if (v.getId() == mBtnCancelOrder.getId()) {
			if (Api.isNullOrEmpty(mOrderId)) {
				Api.toastMsg(mActivity, "订单号未获取成功！");
			} else {
				// For a used order the button opens the comment editor instead of cancelling.
				// Request code 0 is matched again in onActivityResult.
				if (!data.getData().getOrder().getOrder_status().equals("3")) {
					requestCancelOrder();
				} else {
					// 评论
					if(data!=null){
						Intent intent = new Intent(mActivity,
								EditCommentActivity.class);
						startActivityForResult(intent, 0);
					}
				}
			}
		}
	}

	@Override
	protected void bindData() {
		requestMySchool();
	}

	private void requestCancelOrder() {
		showProgressDialog();
		// Cancels by order id over GET; on success the screen closes.
		JsonObjectParamsRequest request = new JsonObjectParamsRequest(
				Cons.KEY_URL_CANCELORDER + "?order_id=" + mOrderId,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissProgressDialog();
						CommonData data = JSON.parseObject(response.toString(),
								CommonData.class);
						if (!Api.isNullOrEmpty(data)) {
							if (data.getErrcode() == 0) {
								// The saved school preference is cleared before closing, since the
								// order no longer stands.
								Prefs.with(mActivity).remove(Cons.KEY_PREFS_USERJIAXIAO);
								Api.toastMsg(mActivity, "取消成功！");
								finish();
							} else {
								Api.toastMsg(mActivity, data.getErrmsg());
							}
						} else {
							Api.toastMsg(mActivity, "返回数据有误");
						}

					}
				}, errorListener(), null, Request.Method.GET);
		sendRequest(request);
	}

	private void requestMySchool() {
		showProgressDialog();
		StringRequest request = new StringRequest(Cons.KEY_URL_MYORDER + "?user_id="
				+ UserUtil.with(mActivity).getID(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissProgressDialog();
						// Stored in the field rather than a local so that onClick can later read
						// the school and order details.
						data = JSON.parseObject(response, MyOrderData.class);
						if (!Api.isNullOrEmpty(data)) {
							if (data.getErrcode() == 0) {
								displayAllView(data);
							} else {
								Api.toastMsg(mActivity, data.getErrmsg());
							}
						} else {
							Api.toastMsg(mActivity, "返回数据有误");
						}
					}
				}, errorListener());
		RequestManager.addToRequestQueue(request, this);
	}

	private void displayAllView(MyOrderData data) {
		// Caches the order's data as JSON through UserUtil before any view is filled.
		UserUtil.with(mActivity).saveDrivingData(JSON.toJSONString(data.getData()));
		mOrderId = data.getData().getOrder().getOrder_id();
		mTvSchool.setText(data.getData().getDriving().getDriving_name());
		mCall = data.getData().getDriving().getDriving_mobile();
		mTvBanxing.setText(mStringsClasses.get(data.getData().getOrder()
				.getClass_type()));
		// booking_time is in seconds and is scaled to milliseconds for formatting; for example
		// "100" becomes 100000. A non-numeric value makes parseLong throw.
		mTvTime.setText(Api.convert2String(Long.parseLong(data.getData()
				.getOrder().getBooking_time()) * 1000, "yyyy-MM-dd"));
		mTvOrder.setText(mOrderId);
		mTvAddress.setText(data.getData().getDriving().getAddress());
		mTvMiyao.setText(data.getData().getOrder().getCheck_code());
		mTvName.setText(data.getData().getOrder().getContact_name());
		mTvPhone.setText(data.getData().getOrder().getContact_mobile());
		mTvCardId.setText(data.getData().getOrder().getCard_no());

		// 订单状态为3时已使用，查询评论状态
		if (data.getData().getOrder().getOrder_status().equals("3")) {
			// Only used orders look up the comment; otherwise the button keeps its cancel role.
			requestMypinglun();
			mTvState.setText("已使用");
		} else {
			mBtnCancelOrder.setText("取消订单");
			mTvState.setText("可以使用");
		}
		//根据订单详情中的是否陪练判断 1-陪练
		if (data.getData().getOrder().getIs_training().equals("1")) {
			// Training orders override the class label set above, whatever class_type held.
			mTvBanxing.setText("陪练");
			mTvClassType.setText("已报类型");
		}
	}

	private void requestMypinglun() {
		JsonObjectParamsRequest request = new JsonObjectParamsRequest(
				Cons.KEY_URL_MYPINGLUN + "?user_id="
						+ UserUtil.with(mActivity).getID(),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissProgressDialog();
						MyPinglunBean data = JSON.parseObject(
								response.toString(), MyPinglunBean.class);
						if (!Api.isNullOrEmpty(data)) {
							// Code 43122 is accepted alongside 0. Any other code is dropped
							// silently, which leaves the button text unchanged.
							if (data.getErrcode() == 0 || data.getErrcode() == 43122) {
								/*
								 * 如果comment字段不为空，显示“已评论” 如果comment字段为空，显示“去评价”引导
								 */
								if (data.getData()!=null && !TextUtils.isEmpty(data.getData().getComment())) {
									mBtnCancelOrder.setText("已评论");
									// Once a comment exists the button no longer takes taps, so
									// the editor cannot be opened again.
									mBtnCancelOrder.setClickable(false);
									mBtnCancelOrder.setTextColor(getResources().getColor(R.color.gray_pressed));
								} else {
									mBtnCancelOrder.setText("去评价");
									mBtnCancelOrder.setTextColor(getResources().getColor(R.color.local_blue_light));
								}
							}
						} else {
							Api.toastMsg(mActivity, "返回数据有误");
						}
					}
				}, errorListener(), null, Request.Method.GET);
		sendRequest(request);
	}

	@Override
	public void onEventMainThread(Object evt) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished comment (request 0 with RESULT_OK) triggers a fresh lookup so the button
		// reflects the new comment.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			requestMypinglun();
		}
	}

}
