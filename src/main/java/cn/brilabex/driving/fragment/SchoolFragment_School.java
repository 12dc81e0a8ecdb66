/*
 * Shows a paged, pull-to-refresh list of driving schools around the device's location.
 * startLoadData starts the location client. MyLocationListener stores the coordinates in static
 * fields of BaiduLocationOption, stops the client and posts an address event. When
 * onEventMainThread receives that event, it shows the address and loads page 1 through
 * requestSchoolPages. Three tab headers share one popup list whose adapter is refilled per tab;
 * picking a row stores the filter or sort and reloads from page 1. mPageNum is the shared paging
 * state: each accepted response advances it, a pull-down resets it to 1, and a pull-up requests
 * its current value.
 */
package cn.brilabex.driving.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilabex.driving.App;
import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.SchoolDetailActivity;
import cn.brilabex.driving.adapter.PopAdapter;
import cn.brilabex.driving.adapter.SchoolFragmentSchoolAdapter;
import cn.brilabex.driving.bean.SchoolBean;
import cn.brilabex.driving.bean.SchoolData;
import cn.brilabex.driving.bean.SelectionBean;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.BaiduLocationOption;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.util.LogUtil;
import cn.brilabex.driving.widget.PopUpWindowHelper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolFragment_School extends AbsFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Values of popType (1, 2, 3) that record which tab header opened the popup.
     */
    public static final int CARE_FLAG = 1;
    public static final int PRICE_FLAG = CARE_FLAG + 1;
    public static final int VIP_FLAG = PRICE_FLAG + 1;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Number of the next page to request. It starts at 1 and goes up by one after each accepted
     * response.
     */
    private int mPageNum = 1;
    public LocationClient mLocationClient = null;
    /**
     * Created with the fragment, but it only receives locations after initView registers it with
     * mLocationClient.
     */
    public BDLocationListener mBDLocationListener = new MyLocationListener();
    private ImageView careIndicator, vipIndicator, priceIndicator;
    private TextView careText, priceText;
    private TextView vipText;
    /**
     * The same list object is handed to mAdapter, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<SchoolData.DataEntity.PageDataEntity> mData;
    private SchoolFragmentSchoolAdapter mAdapter;
    private Animation operatingAnim;
    private View popView;
    private PopUpWindowHelper popHelper;
    private ListView mPopupLv;
    private PopAdapter mPopAdapter;
    /**
     * In each list, row 0 is the tab's title row, and each bean's number equals its index.
     */
    private List<SelectionBean> mCareBean = new ArrayList<>();
    private List<SelectionBean> mPriceBean = new ArrayList<>();
    private List<SelectionBean> mVipBean = new ArrayList<>();

    private RelativeLayout mLayoutCare, mLayoutPrice, mLayoutVip;
    private TextView mTvAddress;
    private ImageView mIvRefresh;
    /**
     * Set by showPopView and read by the popup's item click handler to know which list the clicked
     * row belongs to.
     */
    private int popType;
    /**
     * Row chosen in each popup. mPriceSort and mVipSort go into the request; mCareSort only
     * restores the highlight, since the care filter is sent as mCareSS.
     */
    private int mCareSort, mPriceSort, mVipSort;
    /**
     * Title of the chosen care item. It is null until one is picked (or when the title row is) and
     * is sent as it is in the request.
     */
    private String mCareSS;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public SchoolFragment_School() {
    }

    public static SchoolFragment_School newInstance(Bundle args) {
        // args may be null; SchoolFragment passes null.
        SchoolFragment_School fragment = new SchoolFragment_School();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school_child, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // Created before the adapter, which keeps a reference to this list.
        mData = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        // The screen height measured here is passed to PopUpWindowHelper.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mLayoutCare = (RelativeLayout) view.findViewById(R.id.layout_care);
        mLayoutPrice = (RelativeLayout) view.findViewById(R.id.layout_price);
        mLayoutVip = (RelativeLayout) view.findViewById(R.id.layout_vip);
        careIndicator = (ImageView) view.findViewById(R.id.image_care_indicator);
        vipIndicator = (ImageView) view.findViewById(R.id.image_vip_indicator);
        priceIndicator = (ImageView) view.findViewById(R.id.image_price_indicator);
        careText = (TextView) view.findViewById(R.id.text_care);
        priceText = (TextView) view.findViewById(R.id.text_price);
        vipText = (TextView) view.findViewById(R.id.text_vip);
        mTvAddress = (TextView) view.findViewById(R.id.tvAddress);
        mIvRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        mAdapter = new SchoolFragmentSchoolAdapter(mActivity, mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        /** 设置上下都可以刷新 */
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);

        // Uses the application context and the option object from BaiduLocationOption; it is
        // started only in startLoadData.
        mLocationClient = new LocationClient(App.getInstanceApp());
        mLocationClient.registerLocationListener(mBDLocationListener);
        mLocationClient.setLocOption(BaiduLocationOption.newInstance());

        mLayoutCare.setOnClickListener(this);
        mLayoutPrice.setOnClickListener(this);
        mLayoutVip.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);

        // Because each number equals the row index, getPosition of a clicked row equals that row,
        // and setSelectedPosition of the stored value highlights the same row. For example, 包接送 at
        // index 4 carries 4.
        mCareBean.add(new SelectionBean("大家关心", 0));
        mCareBean.add(new SelectionBean("服务好", 1));
        mCareBean.add(new SelectionBean("不乱收费", 2));
        mCareBean.add(new SelectionBean("不吃拿卡要", 3));
        mCareBean.add(new SelectionBean("包接送", 4));
        mCareBean.add(new SelectionBean("拿照快", 5));
        mCareBean.add(new SelectionBean("教练负责", 6));
        mCareBean.add(new SelectionBean("有练车场地", 7));
        mCareBean.add(new SelectionBean("练车时间足", 8));

        mPriceBean.add(new SelectionBean("按价格排序", 0));
        mPriceBean.add(new SelectionBean("升序", 1));
        mPriceBean.add(new SelectionBean("降序", 2));

        mVipBean.add(new SelectionBean("班型设置", 0));
        mVipBean.add(new SelectionBean("正常班", 1));
        mVipBean.add(new SelectionBean("VIP班", 2));
        mVipBean.add(new SelectionBean("单人班", 3));
        mVipBean.add(new SelectionBean("商务班", 4));
        mVipBean.add(new SelectionBean("全费班", 5));


        careText.setText("大家关心");
        priceText.setText("按价格排序");
        vipText.setText("班型设置");
        // One popup view and one PopAdapter serve all three tabs; showPopView swaps the list the
        // adapter holds.
        popView = View.inflate(mActivity, R.layout.popup_layout, null);
        mPopupLv = (ListView) popView.findViewById(R.id.root_listview);
        mPopAdapter = new PopAdapter(mActivity);
        mPopAdapter.setCares(mCareBean);
        mPopAdapter.setSelectedPosition(0);
        mPopupLv.setAdapter(mPopAdapter);
        popHelper = new PopUpWindowHelper(mActivity, dm.heightPixels);
        // The popup is anchored to the care header for all three tabs.
        popHelper.initPopup(mLayoutCare, popView);
        popHelper.setMyPopUpWindowInterface(new PopUpWindowHelper.MyPopUpWindowInterface() {
            @Override
            public void dismissPop() {
                // Dismissing the popup by any route puts every tab arrow back to the down state.
                setTabView(false);
            }
        });

        mPopupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // popType says which list showPopView last loaded into the adapter, so the
                // matching getter is read. For example, on the price tab, row 2 sets mPriceSort to
                // 2.
                if (popType == CARE_FLAG) {
                    // The title row, 大家关心, means no care filter.
                    mCareSS = position > 0 ? mPopAdapter.getCares().get(position).getTitle() : null;
                    careText.setText(mPopAdapter.getCares().get(position).getTitle());
                    mCareSort = mPopAdapter.getCares().get(position).getPosition();
                } else if (popType == PRICE_FLAG) {
                    mPriceSort = mPopAdapter.getPrices().get(position).getPosition();
                    priceText.setText(mPopAdapter.getPrices().get(position).getTitle());
                } else if (popType == VIP_FLAG) {
                    mVipSort = mPopAdapter.getVips().get(position).getPosition();
                    vipText.setText(mPopAdapter.getVips().get(position).getTitle());
                }

                // Any pick restarts paging at page 1. Picking row 0, the title row, drops that
                // filter.
                mPageNum = 1;
                // The popup closes before the request goes out; the reload then uses the fields
                // just set.
                popHelper.dismiss();
                requestSchoolPages();
                setTabView(false);
            }
        });

        // This animation plays on the refresh icon while a request is pending, and both response
        // paths clear it.
        operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    private void setTabView(boolean isRequestOk) {
        // Resets all three arrows to down; showPopView sets the one that points up.
        vipIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
        careIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
        priceIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == mLayoutPrice.getId()) {
            showPopView(PRICE_FLAG);

        } else if (v.getId() == mLayoutCare.getId()) {
            showPopView(CARE_FLAG);

        } else if (v.getId() == mLayoutVip.getId()) {
            showPopView(VIP_FLAG);
        } else if (v.getId() == mIvRefresh.getId()) {
            // The refresh icon restarts the location lookup rather than requesting directly. The
            // list reloads once the address event comes back.
            mIvRefresh.startAnimation(operatingAnim);
            startLoadData();
        }
    }

    private void showPopView(int type) {
        popType = type;
        // Exactly one arrow points up. The last branch also handles any type other than CARE_FLAG
        // and PRICE_FLAG.
        if (type == CARE_FLAG) {
            vipIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
            careIndicator.setBackgroundResource(R.mipmap.tab_indicator_up);
            priceIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
            mPopAdapter.setCares(mCareBean);
            // Highlights the row picked last time for this tab, 0 if none.
            mPopAdapter.setSelectedPosition(mCareSort);
            popHelper.show();

        } else if (type == PRICE_FLAG) {
            vipIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
            careIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
            priceIndicator.setBackgroundResource(R.mipmap.tab_indicator_up);
            mPopAdapter.setPrices(mPriceBean);
            mPopAdapter.setSelectedPosition(mPriceSort);
            popHelper.show();
        } else {
            vipIndicator.setBackgroundResource(R.mipmap.tab_indicator_up);
            careIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
            priceIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
            mPopAdapter.setVips(mVipBean);
            mPopAdapter.setSelectedPosition(mVipSort);
            popHelper.show();
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
        if (evt instanceof Evt) {
            final Evt event = (Evt) evt;
            if (event.requestType.equals(Cons.KEY_EVT_ADDRESS)) {
                String address = event.requestMessage;
                // The message already carries the location prefix. Only the part after the first 市
                // is kept, and the prefix is added again: "<prefix>X市Y区" becomes "<prefix>Y区",
                // "<prefix>X市" the prefix alone.
                if (address.contains("市")) {
                    String[] ads = address.split("市", 2);
                    mTvAddress.setText(mActivity.getString(R.string.dangqianweizhi) + ads[1]);
                } else {
                    mTvAddress.setText(address);
                }
                // Starts a manual refresh and loads page 1 with the coordinates just stored. The
                // list's setRefreshing only shows the header, so onPullDownToRefresh is called here.
                mPullToRefreshListView.setRefreshing();
                onPullDownToRefresh(mPullToRefreshListView);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 opens nothing; position 1 maps to mData index 0.
        int i = position - 1;
        if (i >= 0) {
            Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
            // Passes the school's id, name and distance, with is_training set to the string "0".
            intent.putExtra("id", mData.get(i).getId());
            intent.putExtra("title", mData.get(i).getDriving_name());
            intent.putExtra("is_training", "0");
            intent.putExtra("distance", mData.get(i).getDistance());
            startActivity(intent);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Shows the selected position as a toast.
        Api.toastMsg(mActivity, String.valueOf(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts at page 1, so the response replaces the whole list.
        mPageNum = 1;
        mIvRefresh.startAnimation(operatingAnim);
        requestSchoolPages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests mPageNum, which already points past the last page loaded. After pages 1 and 2
        // it asks for page 3.
        requestSchoolPages();
    }

    /**
     * 获取驾校列表
     */
    public void requestSchoolPages() {

        // Dismissed in both the success and the error listener.
        showProgressDialog();

        // The coordinates are the static fields written by MyLocationListener, so the request uses
        // whatever they hold at call time. mCareSS may be null, meaning no care filter.
        SchoolBean bean = new SchoolBean(1, String.valueOf(BaiduLocationOption.lng), String.valueOf(BaiduLocationOption.lat), mCareSS, mPriceSort, mVipSort, mPageNum, 5);
        LogUtil.o(new Exception(), JSON.toJSONString(bean) + Cons.KEY_URL_SCHOOLPAGE);

        // The bean's fields become the query string on the school-page URL, sent as a GET.
        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_SCHOOLPAGE + Api.getParamStrings(bean), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner, dialog and refresh state are cleared first, whatever the response
                // contains.
                mIvRefresh.clearAnimation();
                dismissProgressDialog();
                mPullToRefreshListView.onRefreshComplete();

                SchoolData data = JSON.parseObject(response.toString(), SchoolData.class);
                if (!Api.isNullOrEmpty(data)) {
                    // Page 1 replaces the list (an empty page 1 empties it) and later pages are
                    // appended. A non-zero errcode (told to the user) or a later page beyond max_page
                    // leaves both the list and mPageNum unchanged.
                    if (data.getErrcode() == 0 && (mPageNum == 1 || mPageNum <= data.getData().getMax_page())) {
                        if (mPageNum == 1) {
                            mData.clear();
                            mData.addAll(data.getData().getPage_data());
                        } else {
                            mData.addAll(data.getData().getPage_data());
                        }
                        // With max_page 3, pages 1 to 3 are accepted and mPageNum reaches 4. A
                        // later pull-up asks for page 4; since 4 > 3 nothing changes, and each
                        // further pull-up asks for page 4 again.
                        ++mPageNum;
                        mAdapter.notifyDataSetChanged();
                    } else if (data.getErrcode() != 0) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    }
                } else {
                    // Shown when the parsed object is null or empty.
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path undoes the same loading state as the success path, and the list
                // keeps its rows.
                dismissProgressDialog();
                onNetworkError(error);
                mIvRefresh.clearAnimation();
                mPullToRefreshListView.onRefreshComplete();
            }
        }, null, Request.Method.GET));
    }

    @Override
    public void startLoadData() {
        // Only starts locating. The first page is requested later, when the address event arrives.
        mLocationClient.start();
    }

    @Override
    protected void onNetworkError(VolleyError error) {
        super.onNetworkError(error);
        // The message is shown only when the error is not null or empty.
        if (!Api.isNullOrEmpty(error)) {
            Api.toastMsg(mActivity, error.getMessage());
        }
    }

    /**
     * Receives location results on the client registered in initView.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != mActivity) {
                // The prefixed address is built before the check, but it is only posted when the
                // library's address string is not empty.
                String address = mActivity.getString(R.string.dangqianweizhi) + location.getAddrStr();
                // With no address, only a failure toast is shown: the client is not stopped and
                // the coordinates are not stored.
                if (Api.isNullOrEmpty(location.getAddrStr())) {
                    Api.toastMsg(mActivity, mActivity.getString(R.string.dingweishibai));
                } else {
                    // The coordinates are stored before posting, so the page-1 request started by
                    // the event sends them.
                    BaiduLocationOption.lng = location.getLongitude();
                    BaiduLocationOption.lat = location.getLatitude();
                    mLocationClient.stop();
                    // Stopping first makes one fix give one reload. The event carries the prefixed
                    // address that onEventMainThread trims.
                    EventBus.getDefault().post(new Evt(Cons.KEY_EVT_ADDRESS, 0, address));
                }

            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The client is stopped when the fragment pauses; startLoadData starts it again.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }


}
