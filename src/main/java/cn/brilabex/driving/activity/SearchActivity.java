/*
 * Searches schools by the text in the search box, lists the results and opens a school's detail
 * screen when a row is tapped. bindData starts a location client whose listener writes longitude
 * and latitude into static fields of BaiduLocationOption, and requestSearch reads those fields, so
 * a search sent before the first fix uses whatever coordinates they already hold. The keyboard's
 * search action, the keyword grid and the pull gestures all go through requestSearch. Its response
 * handler fills mData in place and uses mPageNum to decide whether to replace the list or append
 * to it.
 */
package cn.brilabex.driving.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilabex.driving.App;
import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.AbsAdapter;
import cn.brilabex.driving.adapter.SchoolSearchAdapter;
import cn.brilabex.driving.bean.SchoolData;
import cn.brilabex.driving.bean.SchoolSearchBean;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.BaiduLocationOption;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Evt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends AbsActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, View.OnClickListener {


    private TextView mTvTitle;
    private EditText mEtSearch;
    private ImageButton mIbtnBack;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Page counter read by the response handler: 1 means the next accepted result replaces the
     * list and higher values append. It is incremented after each accepted response.
     */
    private int mPageNum = 1;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<SchoolData.DataEntity.PageDataEntity> mData;
    private SchoolSearchAdapter mAdapter;
    private GridView mGridview;
    /**
     * Started in bindData, and stopped either in onPause or once a fix with an address arrives.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener mBDLocationListener = new MyLocationListener();
    /**
     * Keyword strings shown in mGridview. CommonAdapter renders from this same list object.
     */
    private List<String> mKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mEtSearch = (EditText) findViewById(R.id.etSearch);
        mGridview = (GridView) findViewById(R.id.grid_info_common);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        // The keyword grid starts hidden, and requestSearch hides it again on every search.
        mGridview.setVisibility(View.GONE);

    }

    @Override
    protected void bindData() {
        try {
            mKeys.add(new String("顺风驾校".getBytes(), "utf-8"));
            mKeys.add(new String("钢铁驾校".getBytes(), "utf-8"));
            mKeys.add(new String("恒通驾校".getBytes(), "utf-8"));
            mKeys.add(new String("路政驾校".getBytes(), "utf-8"));
            mKeys.add(new String("宝地驾校".getBytes(), "utf-8"));
            mKeys.add(new String("宝地驾校".getBytes(), "utf-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mLocationClient = new LocationClient(App.getInstanceApp());
        mLocationClient.registerLocationListener(mBDLocationListener);
        mLocationClient.setLocOption(BaiduLocationOption.newInstance());
        // Starting requests a fix. Results arrive in MyLocationListener, which writes the static
        // coordinates that requestSearch sends.
        mLocationClient.start();
        mTvTitle.setText("搜索");
        mData = new ArrayList<>();
        mAdapter = new SchoolSearchAdapter(mActivity, mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        // With the mode DISABLED the list offers no pull gestures, so onPullDownToRefresh and
        // onPullUpToRefresh only run if the mode is later changed.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mIbtnBack.setOnClickListener(this);
        mGridview.setAdapter(new CommonAdapter(mActivity, mKeys));
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a keyword fills the search box and searches at once, using the current
                // mPageNum.
                mEtSearch.setText(mKeys.get(position));
                requestSearch();
            }
        });
    }

    @Override
    public void onEventMainThread(Object o) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIbtnBack.getId()) {
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a query, and it resets paging so the results
        // replace the list.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mPageNum = 1;
            requestSearch();
        }
        // Returning false lets the editor still run its default handling of the action.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The check matters because the listener may already have stopped the client after a good
        // fix.
        if (mLocationClient.isStarted()) mLocationClient.stop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: position 0 is ignored and position n opens mData entry n-1,
        // so tapping position 3 opens mData.get(2).
        if ((position - 1) >= 0) {
            Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
            intent.putExtra("id", mData.get(position - 1).getId());
            intent.putExtra("title", mData.get(position - 1).getDriving_name());
            // Rows opened from this screen always pass is_training as "0".
            intent.putExtra("is_training", "0");
            intent.putExtra("distance", mData.get(position - 1).getDistance());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        mPageNum = 1;
        requestSearch();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // mPageNum is not reset here, so an accepted response appends to the current list.
        requestSearch();
    }


    /**
     * 搜索
     */
    private void requestSearch() {
        // Builds the query from the trimmed, URL-encoded box text plus the stored longitude and
        // latitude, then queues it. The progress dialog shown here is dismissed in onResponse.
        mGridview.setVisibility(View.GONE);
        showProgressDialog();
        SchoolSearchBean bean = new SchoolSearchBean(URLEncoder.encode(mEtSearch.getText().toString().trim()), String.valueOf(BaiduLocationOption.lng), String.valueOf(BaiduLocationOption.lat));
        StringRequest request = new StringRequest(Cons.KEY_URL_SCHOOLSEARCH + Api.getParamStrings(bean), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                SchoolData data = null;
                try {
                    // A malformed body leaves data null, which falls through to the bad-data toast
                    // instead of throwing.
                    data = JSON.parseObject(response, SchoolData.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!Api.isNullOrEmpty(data)) {
                    // A nonzero errcode changes nothing: no toast is shown and the list stays as
                    // it is.
                    if (0 == data.getErrcode()) {
                        // Trace with max_page 2: the first search (mPageNum 1) replaces the list
                        // and sets the counter to 2. The next pull-up appends and sets it to 3.
                        // Any later pull-up finds 3 > 2, shows the end-of-list toast and changes
                        // nothing.
                        if (mPageNum > data.getData().getMax_page()) {
                            Api.toastMsg(mActivity, "已经到底了");
                        } else {
                            if (mPageNum == 1) {
                                mData.clear();
                                mData.addAll(data.getData().getPage_data());
                            } else {
                                mData.addAll(data.getData().getPage_data());
                            }

                            // Advanced only for accepted responses, so a rejected or failed
                            // request leaves the counter where it was.
                            mPageNum++;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, errorListener());
        RequestManager.addToRequestQueue(request, this);
    }

    @Override
    protected void onNetworkError(VolleyError volleyError) {
        super.onNetworkError(volleyError);
        // Shows the error's message only when Api.isNullOrEmpty reports the error as present.
        if (!Api.isNullOrEmpty(volleyError)) {
            Api.toastMsg(mActivity, volleyError.getMessage());
        }
    }

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Ignores a callback that arrives while mActivity is null.
            if (mActivity == null) {
                return;
            }

            String address = mActivity.getString(R.string.dangqianweizhi)
                    + location.getAddrStr();
            // An empty address counts as a failed fix. The client is not stopped in that case, so
            // it keeps reporting until onPause.
            if (Api.isNullOrEmpty(location.getAddrStr())) {
                Api.toastMsg(mActivity, mActivity.getString(R.string.dingweishibai));
                return;
            }
            BaiduLocationOption.lng = location.getLongitude();
            BaiduLocationOption.lat = location.getLatitude();
            // Stopping after the first good fix means the coordinates are taken once per start of
            // the client.
            mLocationClient.stop();
            // Posts the address text, prefixed by R.string.dangqianweizhi, on the default EventBus
            // under Cons.KEY_EVT_ADDRESS.
            EventBus.getDefault().post(new Evt(Cons.KEY_EVT_ADDRESS, 0, address));
        }
    }

    //搜索框下的搜索列表

    private class CommonAdapter extends AbsAdapter {

        /**
         * Same list object as the outer mKeys. getCount and getItem read this field, while getView
         * reads mKeys directly.
         */
        private List<String> mData;

        public CommonAdapter(Context context, List<String> data) {
            super(context);
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public String getItem(int i) {
            // A null list or an out-of-range index returns null instead of throwing.
            return mData != null && i >= 0 && i < mData.size() ? mData.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a new row is inflated only when no recycled view is passed in,
            // and its TextView is cached in the view's tag.
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.item_text_layout, null);
                holder = new ViewHolder();
                holder.label = (TextView) view.findViewById(R.id.tv_lable);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.label.setText(mKeys.get(position));
            holder.label.setBackgroundColor(getResources().getColor(R.color.white));
            // setMinHeight takes pixels, so 70 is a pixel value and is not scaled by screen
            // density.
            holder.label.setMinHeight(70);
            return view;
        }

        private class ViewHolder {
            TextView label;
        }
    }

}
