/*
 * Shows schools near the last known coordinates, reusing the favourites layout with its own title.
 * requestNearby builds a SchoolBean from the static longitude and latitude, turns it into query
 * parameters and sends a GET request; a successful response replaces the list behind
 * SchoolFragmentSchoolAdapter. The request runs once in bindData and again on each pull from the
 * top. Both the response handler and onNetworkError end the refresh animation. Tapping a row opens
 * SchoolDetailActivity with the school's ID, name and distance.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.SchoolFragmentSchoolAdapter;
import cn.brilabex.driving.bean.SchoolBean;
import cn.brilabex.driving.bean.SchoolData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.BaiduLocationOption;
import cn.brilabex.driving.util.Cons;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 区域推荐
 * */
public class FieldActivity extends AbsActivity  {

    /**
     * Holds only the latest page from the server; each successful response clears it first, so
     * results never pile up across refreshes.
     */
    private List<SchoolData.DataEntity.PageDataEntity> mData;
    private SchoolFragmentSchoolAdapter mAdapter;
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
        mTvTitle.setText("区域推荐");
        onBackPressed();
    }

    @Override
    protected void bindData() {
        mData = new ArrayList<>();
        mAdapter = new SchoolFragmentSchoolAdapter(mActivity, mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        // Only pulling down from the start is enabled; nothing loads more rows at the end.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestNearby();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of mData indices, so position 0 is ignored and position
                // 1 opens the first school.
                int index = position - 1;
                if (index >= 0) {
                    Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
                    intent.putExtra("id", mData.get(index).getId());
                    intent.putExtra("title", mData.get(index).getDriving_name());
                    intent.putExtra("is_training", "0");
                    intent.putExtra("distance", mData.get(index).getDistance());
                    startActivity(intent);
                }
            }
        });

        requestNearby();
    }


    private void requestNearby() {
        showProgressDialog();

        // The static coordinates are read each time the request is built, so a refresh uses the
        // current values; the other constructor arguments are fixed for every request.
        SchoolBean schoolBean = new SchoolBean(1, String.valueOf(BaiduLocationOption.lng), String.valueOf(BaiduLocationOption.lat),"",
                1, 1, 1, 20);

        // All parameters travel in the URL built by Api.getParamStrings, so the body map is null.
        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_NEARBY + Api.getParamStrings(schoolBean),
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // Runs on every response, including the first load, which was not started by a
                // pull.
                mPullToRefreshListView.onRefreshComplete();
                SchoolData data = JSON.parseObject(response.toString(), SchoolData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() != 0) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    } else {
                        mData.clear();
                        // Replaces the list with the page_data of the response's data object.
                        mData.addAll(data.getData().getPage_data());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, errorListener(), null, Request.Method.GET));
    }

    /**
     * Without this, a failed request would leave the pull indicator spinning, since the response
     * handler never runs.
     */
    @Override
    protected void onNetworkError(VolleyError error) {
        super.onNetworkError(error);
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onEventMainThread(Object evt) {

    }
}
