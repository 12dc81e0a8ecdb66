/*
 * Shows one driving school's detail page from the school id, title, is_training flag and optional
 * price and distance in the launching intent. It sends independent requests for the detail, a
 * comment preview and a recommended-school list, and each request fills its own views when it
 * returns. The detail response is kept in data; the click handlers later read it to open the map,
 * contact, comment, enrolment and activity screens and to toggle the favourite state. A Baidu
 * LocationClient runs alongside and stores device coordinates, which serve as a fallback for the
 * distance label. initView must run before bindData, because bindData writes to views that
 * initView looks up.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilabex.driving.App;
import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.ImagePagerAdapter;
import cn.brilabex.driving.adapter.PingLunAdapter;
import cn.brilabex.driving.adapter.SchoolFragmentSchoolAdapter;
import cn.brilabex.driving.bean.AddFavorBean;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.ImageData;
import cn.brilabex.driving.bean.PeilianBean;
import cn.brilabex.driving.bean.PingLunBean;
import cn.brilabex.driving.bean.PingLunData;
import cn.brilabex.driving.bean.SchoolData;
import cn.brilabex.driving.bean.SchoolDetailBean;
import cn.brilabex.driving.bean.SchoolDetailData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.BaiduLocationOption;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.util.LogUtil;
import cn.brilabex.driving.util.ShareUtils;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.ChooseContactPopupWindow;
import cn.brilabex.driving.widget.SlistView;
import cn.brilabex.driving.widget.StickyScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the single click listener for every clickable view on the page; onClick dispatches by
 * comparing the clicked view's id with each field's id.
 */
public class SchoolDetailActivity extends AbsActivity implements View.OnClickListener {

    private StickyScrollView scrollView;
    private RelativeLayout mLayoutSeekPinglun;
    private ImageView mIvShare;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ImageButton mIbtnBack;
    private TextView mTvTitle;
    private ImageView mImgIsZan;
    private TextView mTvPrice;
    private TextView mTvWupinglun;
    private TextView mTvScore;
    private TextView mTvCommentNum;
    private Button mBtnBM;
    private TextView tv_scholl_tip;
    private LinearLayout mLayoutAddress;
    private TextView mTvAddress;
    private TextView mTvDistance;
    private TextView mTvBenYueBaokao;
    private TextView mTvTotleBaokao;
    private LinearLayout mLayoutPhone;
    private TextView mTvContactName;
    private ImageView mImgFuwudabiao;
    private ImageView mImgToumingshoufei;
    private ImageView mImgChinakayao;
    private ImageView mImgMianfeijiesong;
    private LinearLayout mLayoutActivity;
    private TextView mTvActivity;
    private LinearLayout mLlLine2;
    private TextView mTvBan1;
    private TextView mTvBan2;
    private TextView mTvBan3;
    private TextView mTvBan4;
    private TextView mTvBan5;
    private TextView mTvQuestion;
    private TextView mTvSchoolInfo;
    private TextView mTvCarType;
    private LinearLayout mLayoutPingLun;
    private RatingBar mRbLevel;
    private SlistView mLvPingLun;
    private SlistView mLvSchool;

    /**
     * School id taken from the id extra; it keys every request and is forwarded to the enrolment
     * and comment screens.
     */
    private String mId;

    /**
     * Last parsed detail response. It stays null until requestSchoolDetail gets a response, and
     * requestBackSchoolDetail replaces it after a favourite is added. Most onClick branches
     * dereference it, so they assume the detail has already arrived.
     */
    private SchoolDetailData data;

    /**
     * Backing list shared with mImageAdapter; displayImages appends to it in place, so the adapter
     * sees the new items after notifyDataSetChanged.
     */
    private List<ImageData> mImageData;
    private ImagePagerAdapter mImageAdapter;

    /**
     * These backing lists are handed to their adapters in bindData; responses clear and refill
     * them in place rather than swapping the list, because each adapter holds this same reference.
     */
    private List<PingLunData.DataEntity.PageDataEntity> mPingLunData;
    private PingLunAdapter mPingLunAdapter;

    private List<SchoolData.DataEntity.PageDataEntity> mSchoolData;
    private SchoolFragmentSchoolAdapter mSchoolAdapter;

    private ChooseContactPopupWindow mChooseContactPopupWindow;
    private String mPhone;
    /**
     * Root view, used only as the anchor when the contact popup is shown at the bottom.
     */
    private View mView;
    private String mAct;
    /**
     * Price forwarded to the enrolment screen. In non-training mode it is set from the first
     * driving product; otherwise onClick fills it from the price extra on the first enrolment
     * click.
     */
    private String mPrice;
    /**
     * Started in initView, and stopped either in onPause or by MyLocationListener after the first
     * fix that carries an address.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener mBDLocationListener = new MyLocationListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schooldetail);
        mView = findViewById(R.id.root_ll);


    }

    @Override
    protected void initView() {
        onBackPressed();
        mLayoutSeekPinglun = (RelativeLayout) findViewById(R.id.ll_seek_pinglun);
        mIvShare = (ImageView) findViewById(R.id.iv_right_view);
        scrollView = (StickyScrollView) findViewById(R.id.scrollView);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mImgIsZan = (ImageView) findViewById(R.id.imgIsZan);
        mTvPrice = (TextView) findViewById(R.id.tvPrice);
        tv_scholl_tip = (TextView) findViewById(R.id.tv_scholl_tip);
        mTvWupinglun = (TextView) findViewById(R.id.tv_zanwu_num);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        mBtnBM = (Button) findViewById(R.id.btnBM);
        mLayoutAddress = (LinearLayout) findViewById(R.id.layoutAddress);
        mTvAddress = (TextView) findViewById(R.id.tvAddress);
        mTvDistance = (TextView) findViewById(R.id.tvDistance);
        mTvBenYueBaokao = (TextView) findViewById(R.id.tvBenYueBaokao);
        mTvTotleBaokao = (TextView) findViewById(R.id.tvTotleBaokao);
        mLayoutPhone = (LinearLayout) findViewById(R.id.layoutPhone);
        mTvContactName = (TextView) findViewById(R.id.tvContactName);
        mImgFuwudabiao = (ImageView) findViewById(R.id.imgFuwudabiao);
        mImgToumingshoufei = (ImageView) findViewById(R.id.imgToumingshoufei);
        mImgChinakayao = (ImageView) findViewById(R.id.imgChinakayao);
        mImgMianfeijiesong = (ImageView) findViewById(R.id.imgMianfeijiesong);
        mLayoutActivity = (LinearLayout) findViewById(R.id.layoutActivity);
        mTvActivity = (TextView) findViewById(R.id.tvActivity);
        mLlLine2 = (LinearLayout) findViewById(R.id.llLine2);
        mTvBan1 = (TextView) findViewById(R.id.tvBan1);
        mTvBan2 = (TextView) findViewById(R.id.tvBan2);
        mTvBan3 = (TextView) findViewById(R.id.tvBan3);
        mTvBan4 = (TextView) findViewById(R.id.tvBan4);
        mTvBan5 = (TextView) findViewById(R.id.tvBan5);
        mTvQuestion = (TextView) findViewById(R.id.tvQuestion);
        mTvSchoolInfo = (TextView) findViewById(R.id.tvSchoolInfo);
        mTvCarType = (TextView) findViewById(R.id.tvCarType);
        mLayoutPingLun = (LinearLayout) findViewById(R.id.layoutPingLun);
        mRbLevel = (RatingBar) findViewById(R.id.rbLevel);
        mLvPingLun = (SlistView) findViewById(R.id.lvPingLun);
        mLvSchool = (SlistView) findViewById(R.id.lvSchool);
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);

        // Back, favourite, question, share and activity-text clicks are wired here; the remaining
        // clickable views are wired in bindData, and all of them route to onClick.
        mIbtnBack.setOnClickListener(this);
        mImgIsZan.setOnClickListener(this);
        mTvQuestion.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvActivity.setOnClickListener(this);

        mIvShare.setImageResource(R.mipmap.ic_share);

        // Location updates go to MyLocationListener, which records coordinates in
        // BaiduLocationOption's static fields; displayAllView uses these for its distance
        // fallback.
        mLocationClient = new LocationClient(App.getInstanceApp());
        mLocationClient.registerLocationListener(mBDLocationListener);
        mLocationClient.setLocOption(BaiduLocationOption.newInstance());
        mLocationClient.start();


        // Tapping a recommended school opens a fresh instance of this activity with is_training
        // "0" and finishes this one, so browsing recommendations replaces pages instead of
        // stacking them. The item's distance is passed along, so the new page can show it without
        // a location fix.
        mLvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                 Intent intent = new Intent(mActivity, SchoolDetailActivity.class);
                                                 intent.putExtra("id", mSchoolAdapter.getItem(position).getId());
                                                 intent.putExtra("title", mSchoolAdapter.getItem(position).getDriving_name());
                                                 intent.putExtra("is_training", "0");
                                                 intent.putExtra("distance", mSchoolAdapter.getItem(position).getDistance());
                                                 startActivity(intent);
                                                 finish();
                                             }
                                         }

        );

    }

    //当前activity实现了百度地图的生命周期，需要在onPause方法内调用LocationClient的stop方法
    @Override
    public void onPause() {
        super.onPause();
        // isStarted guards the call because MyLocationListener may already have stopped the client
        // after a successful fix.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void bindData() {
        // The intent must also carry is_training, because bindData and displayAllView call equals
        // on that extra directly.
        mId = getIntent().getStringExtra("id");
        mTvTitle.setText(getIntent().getStringExtra("title"));

        // Adapters are created with empty lists before any request is sent, so each response only
        // has to fill its list and notify.
        mImageData = new ArrayList<>();
        mImageAdapter = new ImagePagerAdapter(mActivity, mImageData);
        mViewPager.setAdapter(mImageAdapter);
        mIndicator.setViewPager(mViewPager);

        mBtnBM.setOnClickListener(this);
        mLayoutAddress.setOnClickListener(this);
        mLayoutPhone.setOnClickListener(this);
        mLayoutActivity.setOnClickListener(this);
        mLayoutSeekPinglun.setOnClickListener(this);
        mLayoutPingLun.setOnClickListener(this);

        mPingLunData = new ArrayList<>();
        mPingLunAdapter = new PingLunAdapter(mActivity, mPingLunData);
        mLvPingLun.setAdapter(mPingLunAdapter);

        mSchoolData = new ArrayList<>();
        mSchoolAdapter = new SchoolFragmentSchoolAdapter(mActivity, mSchoolData);
        mLvSchool.setAdapter(mSchoolAdapter);

        // The three requests run independently and may finish in any order; each callback touches
        // only its own views, apart from the two list callbacks that reset the scroll position.
        requestSchoolDetail();
        requestSchoolLingPun();
        requestSchoolZuiYou();
        // Training mode relabels the content section and fetches the training content separately.
        // displayAllView skips mTvSchoolInfo in this mode, so the detail response cannot overwrite
        // what requestBackSchoolIntroduction writes.
        if (getIntent().getStringExtra("is_training").equals("1")) {
            findViewById(R.id.tv_tip_yuanshi).setVisibility(View.VISIBLE);
            tv_scholl_tip.setText("陪练内容:");
            mTvSchoolInfo.setText("");
            requestBackSchoolIntroduction();
        }

    }

    @Override
    public void onClick(View v) {
        // Enrolment requires a logged-in user; with an empty user ID the login screen opens
        // instead and nothing is forwarded.
        if (v.getId() == mBtnBM.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, BaoMActivity.class);
                intent.putExtra("schoolid", mId);
                // Falls back to the price extra when displayAllView left mPrice empty, which
                // happens in training mode or when the school has no driving product.
                if (TextUtils.isEmpty(mPrice)) {
                    mPrice = getIntent().getStringExtra("price");
                }
                intent.putExtra("amount", mPrice);
                // noamount is added only when at least one driving product exists, and like the
                // amount it comes from the first product.
                if (data.getData().getInfo().getDriving_product().size() > 0) {
                    intent.putExtra("noamount", data.getData().getInfo().getDriving_product().get(0).getNolocal_price());
                }
                intent.putExtra("is_training", getIntent().getStringExtra("is_training"));
                intent.putExtra("schoolname", mTvTitle.getText().toString());
                // The whole info entity is serialised with fastjson, so the enrolment screen
                // receives every detail field as one string.
                intent.putExtra("info", JSON.toJSONString(data.getData().getInfo()));
                startActivity(intent);
            }
        } else if (v.getId() == mLayoutAddress.getId()) {
            // The map screen gets the school's lat and lng as they arrive in the detail, plus a
            // label made of the name and the address on two lines.
            Intent intent = new Intent(mActivity, BaseMapActivity.class);
            intent.putExtra("drivingname", data.getData().getInfo().getDriving_name());
            intent.putExtra("lat", data.getData().getInfo().getLat());
            intent.putExtra("lng", data.getData().getInfo().getLng());
            intent.putExtra("address", data.getData().getInfo().getDriving_name() + "\n" + data.getData().getInfo().getAddress());
            startActivity(intent);
        } else if (v.getId() == mIvShare.getId()) {// 分享
            ShareUtils.getShareUtils().showShare(false, null, false);
        } else if (v.getId() == mLayoutPhone.getId()) {
            // A new popup is built on every tap with the current mobile and landline numbers, then
            // anchored at the bottom of the root view.
            mChooseContactPopupWindow = new ChooseContactPopupWindow(mActivity,
                    data.getData().getInfo().getContact_mobile(), data.getData().getInfo().getContact_tel(), "");
            mChooseContactPopupWindow.showAtLocation(mView, Gravity.BOTTOM,
                    0, 0);
        } else if (v.getId() == mLayoutActivity.getId()) {

        } else if (v.getId() == mLayoutPingLun.getId()) {
            // The comment block and the see-all row open the same screen with the same title, for
            // example the school name followed by 所有评价(12) when comment_num is 12.
            Intent intent = new Intent(mActivity, PingLunActivity.class);
            intent.putExtra("id", mId);
            intent.putExtra("title", data.getData().getInfo().getDriving_name() + "所有评价(" + data.getData().getInfo().getComment_num() + ")");
            startActivity(intent);
        } else if (v.getId() == mLayoutSeekPinglun.getId()) {
            Intent intent = new Intent(mActivity, PingLunActivity.class);
            intent.putExtra("id", mId);
            intent.putExtra("title", data.getData().getInfo().getDriving_name() + "所有评价(" + data.getData().getInfo().getComment_num() + ")");
            startActivity(intent);
        } else if (v.getId() == mIbtnBack.getId()) {
            finish();
        } else if (v.getId() == mImgIsZan.getId()) {
            // The favourite toggle also requires login; the is_favor flag in data decides between
            // them, with 1 leading to a delete request and any other value to an add request.
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                if (data.getData().getInfo().getIs_favor() == 1) {
                    requestDelFavor();
                } else {
                    requestAddFavor();
                }
            }
        } else if (v.getId() == mTvQuestion.getId()) {
            // Opens a page bundled in the app's assets inside the web view screen.
            String url = "file:///android_asset/questions/12.html";
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "常见问题汇总");
            intent.putExtra(Cons.KEY_WEB_URL, url);
            startActivity(intent);
        } else if (mTvActivity.getId() == v.getId()) {
            Intent intent = new Intent(mActivity, ActivityDetailsActivity.class);
            // The activity screen receives the notice field, not the activity text that
            // mTvActivity displays.
            intent.putExtra("activity", data.getData().getInfo().getNotice());

            startActivity(intent);
        }
    }

    /**
     * Posts the user ID and school id built by Api.getParams. On errcode 0 it sets is_favor
     * locally and switches the icon at once, then refetches the detail, so that data carries the
     * favor_id a later requestDelFavor sends.
     */
    private void requestAddFavor() {
        showProgressDialog();

        AddFavorBean bean = new AddFavorBean(UserUtil.with(mActivity).getID(), mId);

        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_ADDFAVER, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                // A null parse result is reported as bad data; a non-zero errcode shows the
                // server's message and leaves both the flag and the icon unchanged.
                CommonData datas = JSON.parseObject(response.toString(), CommonData.class);
                if (!Api.isNullOrEmpty(datas)) {
                    if (datas.getErrcode() != 0) {
                        Api.toastMsg(mActivity, datas.getErrmsg());
                    } else {
                        data.getData().getInfo().setIs_favor(1);
                        Api.toastMsg(mActivity, "收藏成功！");
                        requestBackSchoolDetail();
                        mImgIsZan.setImageResource(R.mipmap.activity_schooldetail_zan_checked);
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }

            }
        }, errorListener(), Api.getParams(bean), Request.Method.POST));
    }

    /**
     * Deletes by the favor_id held in data, turned into a string with + ""; success clears
     * is_favor and resets the icon without a refetch.
     */
    private void requestDelFavor() {
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("id", data.getData().getInfo().getFavor_id() + "");

        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_DelFAVER, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                CommonData datas = JSON.parseObject(response.toString(), CommonData.class);
                if (!Api.isNullOrEmpty(datas)) {
                    if (datas.getErrcode() != 0) {
                        Api.toastMsg(mActivity, datas.getErrmsg());
                    } else {
                        data.getData().getInfo().setIs_favor(0);
                        Api.toastMsg(mActivity, "取消收藏成功！");
                        mImgIsZan.setImageResource(R.mipmap.activity_schooldetail_zan_unchecked);
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }

            }
        }, errorListener(), map, Request.Method.POST));
    }

    /**
     * Fills every detail view from one successful response; it is reached only from
     * requestSchoolDetail, so each page instance runs it at most once.
     */
    private void displayAllView(SchoolDetailData data) {
        displayImages(data);

        if (data.getData().getInfo().getIs_favor() == 1) {
            mImgIsZan.setImageResource(R.mipmap.activity_schooldetail_zan_checked);
        } else {
            mImgIsZan.setImageResource(R.mipmap.activity_schooldetail_zan_unchecked);
        }
        if (!getIntent().getStringExtra("is_training").equals("1")) {
            mTvSchoolInfo.setText(data.getData().getInfo().getSummary());
        }

        mTvAddress.setText(data.getData().getInfo().getAddress());
        mTvBenYueBaokao.setText(data.getData().getInfo().getMonth_orders() + "人");
        mTvTotleBaokao.setText(data.getData().getInfo().getAll_orders() + "人");
        mTvContactName.setText(data.getData().getInfo().getContact_name());
        mPhone = data.getData().getInfo().getContact_mobile();
        // Services are matched by substring test, so a value such as "1,3" ticks the first and
        // third service icons. Icons that don't match keep their layout image, because nothing
        // here resets them.
        if (!Api.isNullOrEmpty(data.getData().getInfo().getServices())) {

            if (data.getData().getInfo().getServices().contains("1")) {
                mImgFuwudabiao.setImageResource(R.mipmap.activity_schooldetail_duihao_checked);
            }

            if (data.getData().getInfo().getServices().contains("2")) {
                mImgToumingshoufei.setImageResource(R.mipmap.activity_schooldetail_duihao_checked);
            }

            if (data.getData().getInfo().getServices().contains("3")) {
                mImgChinakayao.setImageResource(R.mipmap.activity_schooldetail_duihao_checked);
            }

            if (data.getData().getInfo().getServices().contains("4")) {
                mImgMianfeijiesong.setImageResource(R.mipmap.activity_schooldetail_duihao_checked);
            }
        }

        mAct = data.getData().getInfo().getActivity();
        mTvActivity.setText(mAct);
        // Class types use the same substring matching, with each digit from 1 to 5 giving its
        // label a background; for example "2,5" colours tvBan2 and tvBan5.
        if (!Api.isNullOrEmpty(data.getData().getInfo().getClass_type())) {
            if (data.getData().getInfo().getClass_type().contains("1")) {
                mTvBan1.setBackgroundResource(R.mipmap.item_listview_school_lanbg);
            }

            if (data.getData().getInfo().getClass_type().contains("2")) {
                mTvBan2.setBackgroundResource(R.mipmap.item_listview_school_zibg);
            }

            if (data.getData().getInfo().getClass_type().contains("3")) {
                mTvBan3.setBackgroundResource(R.mipmap.item_listview_school_huilanbg);
            }

            if (data.getData().getInfo().getClass_type().contains("4")) {
                mTvBan4.setBackgroundResource(R.mipmap.item_listview_school_lvbg);
            }

            if (data.getData().getInfo().getClass_type().contains("5")) {
                mTvBan5.setBackgroundResource(R.mipmap.item_listview_school_chengbg);
            }
        }
        mTvCarType.setText(data.getData().getInfo().getMotorcycle_type());

        // The average score is halved for the rating bar, so "8.6" shows 4.3 stars; an empty score
        // leaves the bar untouched.
        if (!TextUtils.isEmpty(data.getData().getInfo().getAverage_score())) {
            mRbLevel.setRating(Float.parseFloat(data.getData().getInfo().getAverage_score()) / 2);
        }
        // Prices are truncated to whole numbers, so a local_price of "2999.9" displays 2999. A
        // non-training school without products shows 0, and training mode parses the price extra,
        // which must then be present and numeric.
        if (getIntent().getStringExtra("is_training").equals("0")) {
            if (data.getData().getInfo().getDriving_product().size() > 0) {
                mPrice = data.getData().getInfo().getDriving_product().get(0).getLocal_price();
                mTvPrice.setText((int) Float.parseFloat(mPrice) + "");
            } else {
                mTvPrice.setText(0 + "");
            }
        } else {
            mTvPrice.setText((int) Float.parseFloat(getIntent().getStringExtra("price")) + "");
        }
        // A distance extra in metres takes priority: "1500" becomes 1.5 and is shown as 1.50km.
        // Otherwise, when the school has coordinates, the distance is computed from whatever
        // device coordinates BaiduLocationOption holds when this response arrives, and it is shown
        // in brackets.
        if (!Api.isNullOrEmpty(getIntent().getStringExtra("distance"))) {
            float distance = Float.parseFloat(getIntent().getStringExtra("distance")) / 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            String distanceString = df.format(distance);
            mTvDistance.setText(distanceString + "km");
        } else if (!TextUtils.isEmpty(data.getData().getInfo().getLat())) {
            LatLng myLatLng = new LatLng(BaiduLocationOption.lat, BaiduLocationOption.lng);
            LatLng schoolLatLng = new LatLng(Float.parseFloat(data.getData().getInfo().getLat()), Float.parseFloat(data.getData().getInfo().getLng()));
            // DistanceUtil returns metres, so the division by 1000 gives kilometres before
            // formatting to two decimals.
            double distance = DistanceUtil.getDistance(myLatLng, schoolLatLng) / 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            String distanceString = df.format(distance);
            mTvDistance.setText("[" + distanceString + "km]");
        }

        // The score text uses one decimal place, so "9" shows 9.0分; an empty score shows 0.0分.
        mTvCommentNum.setText(data.getData().getInfo().getComment_num() + "人评价");
        if (!Api.isNullOrEmpty(data.getData().getInfo().getAverage_score())) {
            DecimalFormat df = new DecimalFormat("0.0");
            double score = Double.parseDouble(data.getData().getInfo().getAverage_score());
            mTvScore.setText(df.format(score) + "分");
        } else {
            mTvScore.setText("0.0分");
        }
    }


    /**
     * Handles Baidu location callbacks. A fix without an address string counts as a failure: it is
     * only toasted, and the client keeps running for further attempts.
     */
    class MyLocationListener implements BDLocationListener {

        //在BDLocationListener 接口中重写 接收到位置信息（BDLocation）后的相关处理方法
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (mActivity == null)
                return;
            String address = mActivity.getString(R.string.dangqianweizhi) + location.getAddrStr();
            if (Api.isNullOrEmpty(location.getAddrStr())) {
                Api.toastMsg(mActivity, mActivity.getString(R.string.dingweishibai));
            } else {
                // On success the coordinates go into static fields shared beyond this screen, the
                // client stops so no more fixes arrive, and the address text is posted on EventBus
                // under KEY_EVT_ADDRESS.
                BaiduLocationOption.lng = location.getLongitude();
                BaiduLocationOption.lat = location.getLatitude();
                mLocationClient.stop();

                EventBus.getDefault().post(new Evt(Cons.KEY_EVT_ADDRESS, 0, address));
            }
        }

    }


    /**
     * Loads recommended schools with a GET whose query string comes from a PingLunBean of mId and
     * the fixed arguments 1 and 2; on success it replaces the list contents.
     */
    private void requestSchoolZuiYou() {
        showProgressDialog();

        PingLunBean bean = new PingLunBean(mId, 1, 2);
        LogUtil.o(new Exception(), JSON.toJSONString(bean));

        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_SCHOOLPAGEZUIYOU + Api.getParamStrings(bean), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                SchoolData data = JSON.parseObject(response.toString(), SchoolData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() != 0) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    } else {
                        mSchoolData.clear();
                        mSchoolData.addAll(data.getData().getPage_data());
                        mSchoolAdapter.notifyDataSetChanged();
                        // Both list callbacks scroll back to the top after refilling, so the page
                        // shows its header whichever list arrives last.
                        scrollView.scrollTo(0, 0);
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }

            }
        }, errorListener(), null, Request.Method.GET));
    }

    /**
     * Fetches the comment preview with a plain Volley StringRequest, queued directly through
     * RequestManager and tagged with this activity rather than passed to sendRequest; no progress
     * dialog is shown.
     */
    private void requestSchoolLingPun() {
        PingLunBean bean = new PingLunBean(mId, 1, 2);

        StringRequest request = new StringRequest(Cons.KEY_URL_PINGLUN + Api.getParamStrings(bean),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        PingLunData data = JSON.parseObject(response, PingLunData.class);
                        if (!Api.isNullOrEmpty(data)) {
                            // errcode 43001 is handled apart from other errors: instead of a
                            // toast, it reveals the label for no comments.
                            if (data.getErrcode() == 43001) {
                                mTvWupinglun.setVisibility(View.VISIBLE);
                            } else if (data.getErrcode() != 0) {
                                Api.toastMsg(mActivity, data.getErrmsg());
                            } else {
                                mPingLunData.clear();
                                mPingLunData.addAll(data.getData().getPage_data());
                                mPingLunAdapter.notifyDataSetChanged();
                                scrollView.scrollTo(0, 0);
                            }
                        } else {
                            Api.toastMsg(mActivity, "返回数据有误");
                        }

                    }
                }, errorListener());
        RequestManager.addToRequestQueue(request, this);
    }

    /**
     * Copies each driving image's id and path into an ImageData and appends it to the pager's
     * list; an empty image list leaves the pager empty.
     */
    private void displayImages(SchoolDetailData data) {
        List<SchoolDetailData.DataEntity.InfoEntity.DrivingImgsEntity> imgs = data.getData().getInfo().getDriving_imgs();
        List<ImageData> imageData = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            ImageData idata = new ImageData();
            idata.setId(imgs.get(i).getId());
            idata.setPath(imgs.get(i).getImage_path());
            imageData.add(idata);
        }
        mImageData.addAll(imageData);
        mImageAdapter.notifyDataSetChanged();

    }

    /**
     * Main detail request, a GET with the school id and user ID as query parameters. data is
     * assigned before the errcode check, so an error response also replaces it, but only errcode 0
     * renders the page.
     */
    private void requestSchoolDetail() {
        showProgressDialog();

        SchoolDetailBean bean = new SchoolDetailBean(mId, UserUtil.with(mActivity).getID());
        LogUtil.o(new Exception(), JSON.toJSONString(bean));

        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_SCHOOLDETAIL + Api.getParamStrings(bean), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                data = JSON.parseObject(response.toString(), SchoolDetailData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() != 0) {
                        Api.toastMsg(mActivity, data.getErrmsg());
                    } else {
                        displayAllView(data);
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }

            }
        }, errorListener(), null, Request.Method.GET));
    }

    // 重新获取详情以刷新收藏状态，不更新界面
    private void requestBackSchoolDetail() {
        // Sends the same request as requestSchoolDetail but stays silent: data is replaced only on
        // errcode 0, and any other outcome changes nothing and shows nothing.
        SchoolDetailBean bean = new SchoolDetailBean(mId, UserUtil.with(mActivity).getID());
        LogUtil.o(new Exception(), JSON.toJSONString(bean));

        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_SCHOOLDETAIL + Api.getParamStrings(bean), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                SchoolDetailData datas = JSON.parseObject(response.toString(), SchoolDetailData.class);
                if (!Api.isNullOrEmpty(datas)) {
                    if (datas.getErrcode() != 0) {
                    } else {
                        data = datas;
                    }
                } else {
                }

            }
        }, errorListener(), null, Request.Method.GET));
    }

    /**
     * Reuses the detail endpoint but parses the reply as PeilianBean to read the training content,
     * which is written into mTvSchoolInfo on errcode 0; it is called only in training mode.
     */
    private void requestBackSchoolIntroduction() {
        SchoolDetailBean bean = new SchoolDetailBean(mId, UserUtil.with(mActivity).getID());
        LogUtil.o(new Exception(), JSON.toJSONString(bean));

        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_SCHOOLDETAIL + Api.getParamStrings(bean), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                PeilianBean datas = JSON.parseObject(response.toString(), PeilianBean.class);
                if (datas.getErrcode() == 0) {
                    mTvSchoolInfo.setText(datas.getData().getInfo().getDriving_training().getHaving_content());
                }
            }
        }, errorListener(), null, Request.Method.GET));
    }

    @Override
    public void onEventMainThread(Object evt) {

    }


    /**
     * Adds a toast of the Volley error message on top of the base handling whenever an error
     * object is present.
     */
    @Override
    protected void onNetworkError(VolleyError error) {
        super.onNetworkError(error);
        if (!Api.isNullOrEmpty(error))
            Api.toastMsg(mActivity, error.getMessage());
    }

}
