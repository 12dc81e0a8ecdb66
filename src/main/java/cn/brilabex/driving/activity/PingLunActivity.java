/*
 * Shows a paged list of comments for the item whose id and title arrive in the intent, five per
 * page. A pull down reloads from page 1, and a pull up asks for the next page. requestPingLun
 * either replaces or appends to one shared mData list that the adapter shows, using mPageNum as
 * the cursor. addDianzan posts a like for one comment and, on success, raises that row's count
 * locally without reloading.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.PingLunAdapter;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.PingLunBean;
import cn.brilabex.driving.bean.PingLunData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.LogUtil;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PingLunActivity extends AbsActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private PingLunAdapter mAdapter;
    private List<PingLunData.DataEntity.PageDataEntity> mData;
    /**
     * Holds the next page to fetch, not the last one loaded. It moves up only after a page is
     * actually added.
     */
    private int mPageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun);

    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
    }

    private TextView mTvTitle;
    private String mId;

    @Override
    protected void bindData() {
        mId = getIntent().getStringExtra("id");
        mTvTitle.setText(getIntent().getStringExtra("title"));
        mData = new ArrayList<>();
        mAdapter = new PingLunAdapter(mActivity, mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        // BOTH turns on both gestures, which send pull-down and pull-up to the two callbacks below
        // through this listener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        showProgressDialog();
        requestPingLun();
        onBackPressed();
    }

    @Override
    public void onEventMainThread(Object event) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the reply replace mData instead of appending to it.
        mPageNum = 1;
        requestPingLun();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No increment here: mPageNum already points past the last loaded page.
        requestPingLun();
    }

    private void requestPingLun() {
        // Page size is fixed at 5, and the parameters are encoded into the URL by
        // Api.getParamStrings for a GET with no body map.
        PingLunBean pingLunBean = new PingLunBean(mId, mPageNum, 5);
        JsonObjectParamsRequest request = new JsonObjectParamsRequest(Cons.KEY_URL_PINGLUN + Api.getParamStrings(pingLunBean), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // Stops the refresh spinner on every reply, including errors and the end-of-list
                // case, so the gesture never stays stuck.
                mPullToRefreshListView.onRefreshComplete();
                PingLunData data = JSON.parseObject(response.toString(), PingLunData.class);
                if (!Api.isNullOrEmpty(data)) {
                    // Errcode 42003 is handled the same as success; any other code is dropped with
                    // no message.
                    if (data.getErrcode() == 0 || data.getErrcode() == 42003) {

                        // Example with max_page 2: the first load fetches page 1 and mPageNum
                        // becomes 2. A pull up adds page 2 and makes it 3. The next pull up gives
                        // 3 > 2, so a toast shows and nothing changes. When max_page is 0, even
                        // the first load stops here and mData is not cleared.
                        if (mPageNum > data.getData().getMax_page()) {
                            Api.toastMsg(mActivity, "已经到底了");
                        } else {
                            if (mPageNum == 1) {
                                mData.clear();
                                mData.addAll(data.getData().getPage_data());
                            } else {
                                mData.addAll(data.getData().getPage_data());
                            }
                            mPageNum++;
                            mAdapter.notifyDataSetChanged();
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
    protected void onNetworkError(VolleyError error) {
        super.onNetworkError(error);
        // Ends the spinner on a network failure as well, so another pull is possible.
        mPullToRefreshListView.onRefreshComplete();
        if (!Api.isNullOrEmpty(error)) {
            Api.toastMsg(mActivity, error.getMessage());
        }
    }

    /**
     * position indexes mData directly, with no header offset. The like is refused locally when no
     * user ID is stored, and no request is sent.
     */
    public void addDianzan(final int position, final String comment_id) {
        if (TextUtils.isEmpty(UserUtil.with(mActivity).getID())) {
            Api.toastMsg(mActivity, "您还没有登录!");
        } else {
            Map<String, String> maps = new HashMap<>();
            maps.put("comment_id", comment_id);
            maps.put("user_id", UserUtil.with(mActivity).getID());
            JsonObjectParamsRequest request = new JsonObjectParamsRequest(Cons.KEY_URL_UPTHUNB, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dismissProgressDialog();
                    LogUtil.o(new Exception(), response.toString());
                    CommonData data = JSON.parseObject(response.toString(), CommonData.class);
                    if (!Api.isNullOrEmpty(data)) {
                        if (data.getErrcode() == 0) {
                            // All '0' characters are stripped from errmsg. If nothing is left (for
                            // example errmsg "0"), the fixed success text is shown instead.
                            if (!TextUtils.isEmpty(data.getErrmsg().replace("0", ""))) {
                                Api.toastMsg(mActivity, data.getErrmsg().replace("0", ""));
                            } else {
                                Api.toastMsg(mActivity, "点赞成功！！！");
                            }
                            // The count is stored as a string: "4" becomes "5". A non-numeric
                            // value makes valueOf throw.
                            int favor_num = Integer.valueOf(mData.get(position).getFavor_num()) + 1;
                            mData.get(position).setFavor_num(favor_num + "");
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Api.toastMsg(mActivity, data.getErrmsg());
                        }

                    } else {
                        Api.toastMsg(mActivity, "返回数据有误");
                    }


                }
            }, errorListener(), maps, Request.Method.POST);
            sendRequest(request);
        }
    }
}
