/*
 * Lists the current user's saved driving schools, fetched by a GET request that carries the stored
 * user ID as a query parameter. Results replace the list behind FavorAdapter, and tapping a row
 * opens SchoolDetailActivity for that school. The list is fetched in bindData and again in every
 * onResume, so returning from a detail screen shows the current favourites. Pull-to-refresh is
 * turned off.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.FavorAdapter;
import cn.brilabex.driving.bean.FavorData;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FavorActivity extends AbsActivity {

    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<FavorData.DataEntity> mData;
    private FavorAdapter mAdapter;
    private int mPageNum;

    private ImageButton mIbtnBack;
    private TextView mTvTitle;
    private PullToRefreshListView mPullToRefreshListView;

    private void assignViews() {
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);
    }

    @Override
    protected void initView() {
        assignViews();
        onBackPressed();
    }

    @Override
    protected void bindData() {
        mData = new ArrayList<>();
        mAdapter = new FavorAdapter(mActivity, mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        // Pull gestures are disabled, so the list changes only through requestFavor calls.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of mData indices, so position 1 maps to index 0 and
                // position 0 opens nothing.
                int index = position - 1;
                if (index >= 0) {
                    //进入详情
                    Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
                    intent.putExtra("id", mData.get(index).getDriving_id());
                    intent.putExtra("title", mData.get(index).getDriving_name());
                    // Favourites are opened with is_training "0" and, unlike the area list,
                    // without a distance extra.
                    intent.putExtra("is_training", "0");
                    startActivity(intent);
                }
            }
        });
        requestFavor();
    }

    private void requestFavor() {
        showProgressDialog();
        // Uses a plain StringRequest added directly to RequestManager's queue, tagged with this
        // activity, instead of the base class's sendRequest.
        StringRequest request = new StringRequest(Cons.KEY_URL_FAVER + "?user_id=" + UserUtil.with(mActivity).getID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                FavorData data = JSON.parseObject(response, FavorData.class);
                if (!Api.isNullOrEmpty(data)) {
                    // Errcode 0 and 42003 both replace the list with the returned data; any other
                    // code only shows the server message and leaves the list as it was.
                    if (data.getErrcode() != 0&&data.getErrcode()!=42003) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    } else {
                        mData.clear();
                        mData.addAll(data.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, errorListener());
        RequestManager.addToRequestQueue(request, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestFavor();
    }

    @Override
    public void onEventMainThread(Object evt) {

    }
}
