/*
 * Lists the signed-in user's comment as fetched from the server. Every onResume sends one GET
 * keyed by the user id. On success the reply's comment field, itself a JSON string, is parsed into
 * a single entry that replaces the list's contents. Other error codes are shown as toasts.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.MyPinglunAdapter;
import cn.brilabex.driving.bean.MyPinglunBean;
import cn.brilabex.driving.bean.PinglunEntityBean;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPinglunActivity extends AbsActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private MyPinglunAdapter mAdapter;

	private PullToRefreshListView mPullToRefreshListView;
	private TextView mTvTitle;
	private List<PinglunEntityBean> mData;
	private PinglunEntityBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglun);
	}

	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		onBackPressed();
	}

	@Override
	protected void bindData() {
		mData = new ArrayList<PinglunEntityBean>();
		mAdapter = new MyPinglunAdapter(mActivity, mData);
		mPullToRefreshListView.setAdapter(mAdapter);
		// Pull gestures are disabled, so reloading happens through onResume rather than through
		// the refresh callbacks below.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.setOnRefreshListener(this);
		// The dialog stays up until a reply reaches onResponse, which dismisses it.
		showProgressDialog();

		mTvTitle.setText("我的评论");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> pullToRefreshBase) {
		requestMypinglun();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		requestMypinglun();
	}

	private void requestMypinglun() {
		JsonObjectParamsRequest request = new JsonObjectParamsRequest(
				Cons.KEY_URL_MYPINGLUN + "?user_id=" + UserUtil.with(mActivity).getID(),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissProgressDialog();
						MyPinglunBean data = JSON.parseObject(response.toString(),
								MyPinglunBean.class);
						if (!Api.isNullOrEmpty(data)) {
							// Code 42003 is handled exactly like 0, so its data is parsed as well.
							if (data.getErrcode()==0 || data.getErrcode()==42003) {
								// The comment arrives as a JSON string inside the reply and is
								// parsed a second time into one PinglunEntityBean.
								PinglunEntityBean datas = JSON.parseObject(data
										.getData().getComment(),
										PinglunEntityBean.class);
								mData.clear();
								mData.add(datas);
								// After the clear and one add the size is always 1, so the tip
								// becomes visible whenever this branch runs.
								if(mData.size()>0){
									findViewById(R.id.tip).setVisibility(View.VISIBLE);
								}
								mAdapter.notifyDataSetChanged();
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

	@Override
	protected void onNetworkError(VolleyError error) {
		super.onNetworkError(error);
		// Ends any refresh animation so the list does not stay in its loading state after a
		// failure.
		mPullToRefreshListView.onRefreshComplete();
		if (!Api.isNullOrEmpty(error))
			Api.toastMsg(mActivity, error.getMessage());
	}

	@Override
	public void onEventMainThread(Object evt) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches each time the screen comes to the foreground, including the first time it is
		// shown.
		requestMypinglun();
	}

}
