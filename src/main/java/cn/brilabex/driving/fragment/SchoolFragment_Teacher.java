/*
 * Shows a paged list of driving schools near the user and opens a school's detail screen when a
 * row is tapped. A refresh tap starts the location client, and the listener stores the coordinates
 * and posts an address event. onEventMainThread handles that event by showing the address and
 * starting a pull-down refresh, which requests page 1. Pull-up asks for the next page. The three
 * tabs share one popup, and picking a row changes a filter and requests page 1 again. mPageNum,
 * the filter fields and mData are shared state between these callbacks and the response handler.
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
import cn.brilabex.driving.adapter.SchoolFragmentTeacherAdapter;
import cn.brilabex.driving.bean.SchoolBean;
import cn.brilabex.driving.bean.SchoolData;
import cn.brilabex.driving.bean.SelectionBean;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.BaiduLocationOption;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Evt;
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

/**
 * The fragment acts as the listener for list refresh, row taps, tab clicks and item selection, so
 * each callback below reads and writes the same fields.
 */
public class SchoolFragment_Teacher extends AbsFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Holds the next page to request. It is reset to 1 by pull-down or by a filter choice, and
     * raised by one only when a response is accepted.
     */
    private int mPageNum = 1;
    /**
     * The same list instance is given to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called; replacing the reference would detach it from the adapter.
     */
    private List<SchoolData.DataEntity.PageDataEntity> mData;
    private SchoolFragmentTeacherAdapter mAdapter;
    public LocationClient mLocationClient = null;
    public BDLocationListener mBDLocationListener = new MyLocationListener();
    /**
     * Both stay 0 until a location fix with an address arrives, and requests send whatever values
     * are stored.
     */
    private double lng, lat;
    private TextView mTvAddress;
    private RelativeLayout mLayoutCare, mLayoutPrice, mLayoutVip;
    /**
     * These values are stored in popType to tell which tab's list the shared popup is showing.
     */
    public static final int CARE_FLAG = 1;
    public static final int PRICE_FLAG = 2;
    public static final int VIP_FLAG = 3;
    private ImageView mIvRefresh;
    private Animation operatingAnim;
    private List<SelectionBean> mCareBean = new ArrayList<>();
    private List<SelectionBean> mPriceBean = new ArrayList<>();
    private List<SelectionBean> mVipBean = new ArrayList<>();
    private PopUpWindowHelper popHelper;
    private PopAdapter mPopAdapter;
    private ListView mPopupLv;
    private View popView;
    /**
     * showPopView sets this and the popup row handler reads it, so it must be set before the popup
     * can be clicked.
     */
    private int popType;
    private ImageView careIndicator, priceIndicator, vipIndicator;
    private TextView careText, priceText, vipText;
    /**
     * Null sends no care filter; otherwise it holds the chosen row's title.
     */
    private String mCareSS;
    /**
     * These hold the chosen SelectionBean positions; they are sent with the request and also
     * reused as the highlighted row when a popup reopens.
     */
    private int mCareSort, mPriceSort, mVipSort;

    public static SchoolFragment_Teacher newInstance(Bundle args) {
        SchoolFragment_Teacher fragment = new SchoolFragment_Teacher();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school_child, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mData = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        // The screen height is only used to size the popup helper below.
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
        mIvRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
        mTvAddress = (TextView) view.findViewById(R.id.tvAddress);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        mAdapter = new SchoolFragmentTeacherAdapter(mActivity, mData);
        mPullToRefreshListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        // The location client is built on the application context, and its listener is registered
        // before any start call.
        mLocationClient = new LocationClient(App.getInstanceApp());
        mLocationClient.registerLocationListener(mBDLocationListener);
        mLocationClient.setLocOption(BaiduLocationOption.newInstance());
        mLayoutCare.setOnClickListener(this);
        mLayoutPrice.setOnClickListener(this);
        mLayoutVip.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        // Each SelectionBean's second argument equals its index in its list, so getPosition works
        // both as the request value and as the row index passed to setSelectedPosition.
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
        // One popup view, list and adapter serve all three tabs; showPopView swaps which list the
        // adapter holds before showing it.
        popView = View.inflate(mActivity, R.layout.popup_layout, null);
        mPopupLv = (ListView) popView.findViewById(R.id.root_listview);
        mPopAdapter = new PopAdapter(mActivity);
        mPopAdapter.setCares(mCareBean);
        mPopAdapter.setSelectedPosition(0);
        mPopupLv.setAdapter(mPopAdapter);
        popHelper = new PopUpWindowHelper(mActivity, dm.heightPixels);
        popHelper.initPopup(mLayoutCare, popView);
        // Closing the popup in any way points the tab arrows down again.
        popHelper.setMyPopUpWindowInterface(new PopUpWindowHelper.MyPopUpWindowInterface() {
            @Override
            public void dismissPop() {
                setTabView(false);
            }
        });
        mPopupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                // Any new choice restarts paging so the result replaces the list instead of
                // appending. Row 0, the tab's title entry, drops that filter.
                mPageNum = 1;
                // The popup is dismissed before the request so the progress dialog is not hidden
                // behind it.
                popHelper.dismiss();
                RequestSchoolPages();
                setTabView(false);
            }
        });
        // The tip animation spins the refresh icon while loading; the linear interpolator keeps it
        // at an even speed. The response and error handlers clear it.
        operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    /**
     * Points all three tab arrows down. It is called from the popup dismiss callback and after a
     * popup choice.
     */
    private void setTabView(boolean isRequestOk) {
        vipIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
        careIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
        priceIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by id against the tabs and the refresh icon.
        if (v.getId() == mLayoutPrice.getId()) {
            showPopView(PRICE_FLAG);
        } else if (v.getId() == mLayoutCare.getId()) {
            showPopView(CARE_FLAG);
        } else if (v.getId() == mLayoutVip.getId()) {
            showPopView(VIP_FLAG);
        } else if (v.getId() == mIvRefresh.getId()) {
            // Refresh only starts the location client. The list request follows once a fix arrives
            // and its address event is handled.
            mIvRefresh.startAnimation(operatingAnim);
            startLoadData();
        }
    }

    /**
     * Points the chosen tab's arrow up and the other two down, loads that tab's options and
     * highlights the stored choice. For example, with mPriceSort 2 the price popup opens with row
     * 2 highlighted.
     */
    private void showPopView(int type) {
        popType = type;
        if (type == CARE_FLAG) {
            vipIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
            careIndicator.setBackgroundResource(R.mipmap.tab_indicator_up);
            priceIndicator.setBackgroundResource(R.mipmap.tab_indicator_down);
            mPopAdapter.setCares(mCareBean);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list adds a header row at position 0, so rows are shifted by one.
        // For example, a tap at position 3 opens mData index 2, and a tap on the header is
        // ignored.
        int pos = position - 1;
        if (pos >= 0) {
            Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
            intent.putExtra("id", mData.get(pos).getId());
            intent.putExtra("title", mData.get(pos).getDriving_name());
            intent.putExtra("is_training", "1");
            intent.putExtra("price", mData.get(pos).getTraining_price());
            intent.putExtra("distance", mData.get(pos).getDistance());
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
        // Resetting to page 1 makes the response replace the list.
        mPageNum = 1;
        mIvRefresh.startAnimation(operatingAnim);
        RequestSchoolPages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps mPageNum, so it asks for the page after the last one accepted.
        RequestSchoolPages();
    }

    // 网络获取
    public void RequestSchoolPages() {
        showProgressDialog();
        // The query is built from the stored coordinates, the care, price and class filters and
        // the current page. Api.getParamStrings turns it into parameters on the school page URL,
        // sent as a GET.
        SchoolBean bean = new SchoolBean(2, String.valueOf(lng), String.valueOf(lat), mCareSS, mPriceSort, mVipSort, mPageNum, 5);
        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_SCHOOLPAGE + Api.getParamStrings(bean), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog, spinner and refresh header are stopped before parsing, so they end
                // even when the data is rejected below.
                dismissProgressDialog();
                mIvRefresh.clearAnimation();
                mPullToRefreshListView.onRefreshComplete();
                // fastjson maps the response onto SchoolData; an empty result shows a toast and
                // leaves the list unchanged.
                SchoolData data = JSON.parseObject(response.toString(), SchoolData.class);
                if (!Api.isNullOrEmpty(data)) {
                    // A non-zero errcode shows the server's message and keeps the current list and
                    // page.
                    if (data.getErrcode() != 0) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                        return;
                    }
                    // Once mPageNum passes max_page, responses are ignored and the list stops
                    // growing. Page 1 is always taken, so an empty result empties the list.
                    if (mPageNum == 1 || mPageNum <= data.getData().getMax_page()) {
                        // Page 1 replaces the list and later pages append. For example, with
                        // max_page 2: page 1 is accepted and mPageNum becomes 2; page 2 is
                        // appended and it becomes 3; a third pull-up sends 3, which is over 2, so
                        // nothing changes and mPageNum stays 3.
                        if (mPageNum == 1) {
                            mData.clear();
                            mData.addAll(data.getData().getPage_data());
                        } else {
                            mData.addAll(data.getData().getPage_data());
                        }
                        mPageNum++;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the page number is unchanged, so the next pull repeats the same page.
                dismissProgressDialog();
                onNetworkError(error);
                mIvRefresh.clearAnimation();
                mPullToRefreshListView.onRefreshComplete();
            }
        }, null, Request.Method.GET));
    }

    @Override
    public void  startLoadData() {
        // Loading begins with a location request rather than a network call; see the listener and
        // onEventMainThread.
        mLocationClient.start();
    }

    @Override
    protected void onNetworkError(VolleyError error) {
        // After the base handling, the error's message is also shown as a toast when an error
        // object is present.
        super.onNetworkError(error);
        if (!Api.isNullOrEmpty(error)) {
            Api.toastMsg(mActivity, error.getMessage());
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
        // Only Evt objects with the address request type are handled; every other event is
        // ignored.
        if (evt instanceof Evt) {
            if (((Evt) evt).requestType.equals(Cons.KEY_EVT_ADDRESS)) {
                String address = ((Evt) evt).requestMessage;
                // The posted address already starts with the location label, so everything up to
                // the first 市 is dropped and the label added again; "label + X市Y路" shows as "label
                // + Y路", and "label + X市" as the label alone.
                if (address.contains("市")) {
                    String[] ads = address.split("市", 2);
                    mTvAddress.setText(mActivity.getString(R.string.dangqianweizhi) + ads[1]);
                } else {
                    mTvAddress.setText(address);
                }
                // Starts the pull-down refresh, so page 1 is fetched with the coordinates just
                // stored by the listener. setRefreshing only shows the header, hence the call.
                mPullToRefreshListView.setRefreshing();
                onPullDownToRefresh(mPullToRefreshListView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The location client is stopped when the fragment pauses, if it is still running.
        if (mLocationClient.isStarted()) mLocationClient.stop();
    }

    /**
     * Receives location results from the client registered in initView.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A fix with no address string counts as a failure.
            String address = mActivity.getString(R.string.dangqianweizhi) + bdLocation.getAddrStr();
            if (Api.isNullOrEmpty(bdLocation.getAddrStr())) {
                Api.toastMsg(mActivity, mActivity.getString(R.string.dingweishibai));
            } else {
                // The coordinates are stored before the event is posted, so the page 1 request it
                // triggers uses this fix. The client is then stopped, so one refresh gives one
                // request.
                lng = bdLocation.getLongitude();
                lat = bdLocation.getLatitude();
                mLocationClient.stop();
                EventBus.getDefault().post(new Evt(Cons.KEY_EVT_ADDRESS, 0, address));
            }
        }
    }

}
