/*
 * Builds the signed-in user's profile screen and routes taps on its rows to other screens, sending
 * signed-out users to login for most of them. On every resume it refreshes the avatar and name
 * from UserUtil and, if a user id is stored, sends three requests: coupon, order (driving school)
 * and messages. The responses update labels, the unread dot, and the couponBean and data fields
 * that onClick later reads. The same class also receives cropped avatar images in
 * onActivityResult, saves them through the shared Bimp lists and posts a KEY_EVT_POSTHEAD event. A
 * KEY_EVT_UPDATEUSERINFO event redraws the header.
 */
package cn.brilabex.driving.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.FavorActivity;
import cn.brilabex.driving.activity.FieldActivity;
import cn.brilabex.driving.activity.LoginActivity;
import cn.brilabex.driving.activity.MeActivity;
import cn.brilabex.driving.activity.MyPinglunActivity;
import cn.brilabex.driving.activity.MySchoolActivity;
import cn.brilabex.driving.activity.NoticeActivity;
import cn.brilabex.driving.activity.ResultRecordActivity;
import cn.brilabex.driving.activity.YouhuiquanActivity;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.CouponBean;
import cn.brilabex.driving.bean.MessageBean;
import cn.brilabex.driving.bean.MyOrderData;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.RoundedImageView;
import cn.brilabex.driving.widget.uploadwidget.Bimp;
import cn.brilabex.driving.widget.uploadwidget.ImageBucketActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.koushikdutta.ion.Ion;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MeFragment extends AbsFragment implements View.OnClickListener {


    private FrameLayout mLayoutHead;
    private RoundedImageView mImgHead;
    private RelativeLayout mLayoutYouHuiJuan;
    private RelativeLayout mLayoutSuoBaoJiaXiao;
    private RelativeLayout mLayoutNotice;
    private RelativeLayout mLayoutAnswerHistory;
    private RelativeLayout mLayoutZan;
    private RelativeLayout mLayoutPingLun;
    private TextView mTvUserName;
    private RelativeLayout mLayoutKeFu;
    private RelativeLayout mLayoutFiled;
    private TextView mTvYhQ;
    private TextView mDrivingName;
    /**
     * First coupon from the latest coupon response. It stays null until a response holds a
     * non-empty list, and the coupon-row tap branches on it.
     */
    private CouponBean couponBean;
    /**
     * Latest order response, assigned even when parsing gives null. The driving-school tap needs
     * it, its data and its driving entry all to be present.
     */
    private MyOrderData data;
    private ImageView mIvNew;
    private String mHeadUrl;
    private RelativeLayout mLayoutInfo;
    /**
     * Uri passed to cropping when request code 4 returns RESULT_OK.
     */
    private Uri photoUri;

    /**
     * Looks up every view in the inflated layout. It must run before any listener is set or any
     * field below is read.
     */
    private void assignViews(View view) {
        mLayoutHead = (FrameLayout) view.findViewById(R.id.layoutHead);
        mImgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
        mTvUserName = (TextView) view.findViewById(R.id.tvUserName);
        mTvYhQ = (TextView) view.findViewById(R.id.tv_tip_youhuiquan);
        mDrivingName = (TextView) view.findViewById(R.id.tv_driving_name);
        mLayoutYouHuiJuan = (RelativeLayout) view.findViewById(R.id.layoutYouHuiJuan);
        mLayoutSuoBaoJiaXiao = (RelativeLayout) view.findViewById(R.id.layoutSuoBaoJiaXiao);
        mLayoutNotice = (RelativeLayout) view.findViewById(R.id.layoutNotice);
        mLayoutZan = (RelativeLayout) view.findViewById(R.id.layoutZan);
        mLayoutPingLun = (RelativeLayout) view.findViewById(R.id.layoutPingLun);
        mLayoutAnswerHistory = (RelativeLayout) view.findViewById(R.id.layoutAnswerHistory);
        mLayoutInfo = (RelativeLayout) view.findViewById(R.id.layoutInfo);//个人信息
        mLayoutKeFu = (RelativeLayout) view.findViewById(R.id.layoutKeFu);
        mLayoutFiled = (RelativeLayout) view.findViewById(R.id.layoutFiled);
        mIvNew = (ImageView) view.findViewById(R.id.iv_new);
    }

    /**
     * Wraps the caller's bundle as fragment arguments so it survives fragment recreation.
     */
    public static MeFragment newInstance(Bundle bundle) {
        MeFragment meFragment = new MeFragment();
        meFragment.setArguments(bundle);
        return meFragment;
    }


    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == mImgHead.getId()) {

            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, MeActivity.class);
                startActivity(intent);
            }

        } else if (v.getId() == mLayoutKeFu.getId()) {
            // ACTION_DIAL only opens the dialer with the number filled in. The user must still
            // place the call.
            Uri uri = Uri.parse("tel:" + "4000000000");
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else if (v.getId() == mLayoutSuoBaoJiaXiao.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                // A signed-in user whose order request has not returned yet, or returned no
                // driving entry, gets the "no order" toast instead of the school screen.
                if (Api.isNullOrEmpty(data) || Api.isNullOrEmpty(data.getData()) || Api.isNullOrEmpty(data.getData().getDriving())) {

                    Api.toastMsg(mActivity, "无订单信息，请先预约!");
                } else {
                    Intent intent = new Intent(mActivity, MySchoolActivity.class);
                    startActivity(intent);
                }
            }


        } else if (v.getId() == mLayoutZan.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, FavorActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == mLayoutInfo.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, MeActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == mLayoutAnswerHistory.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, ResultRecordActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == mLayoutNotice.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, NoticeActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == mLayoutPingLun.getId()) {
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, MyPinglunActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == mLayoutFiled.getId()) {
            // Opens the field screen without a login check, unlike the other rows.
            Intent intent = new Intent(mActivity, FieldActivity.class);
            startActivity(intent);
        } else if (v.getId() == mLayoutYouHuiJuan.getId()) {
// 用户如果没有登录
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
                return;
            } else {//用户已经登录了

                if (couponBean != null) {
// 如果用户没有去驾校验证头像
                    if (Integer.parseInt(couponBean.getIs_check()) == 0) {
                        if (Integer.parseInt(couponBean.getIs_expire()) == 0) {//未过期
                            Api.toastMsg(mActivity, "请快去驾校验证，您的红包未过期");
                            return;
                        } else {
                            Api.toastMsg(mActivity, "您没有去驾校验证，且您的红包已过期");
                            return;
                        }
// 如果用户已经验证头像
                    } else {
                        // A checked coupon opens the coupon screen only when it is both unused
                        // ("0") and unexpired ("0"). Any other state just shows a toast.
                        if (Integer.parseInt(couponBean.getIs_used()) == 0) {//未使用
                            if (Integer.parseInt(couponBean.getIs_expire()) == 0) {//未过期
                                Intent intent = new Intent(mActivity, YouhuiquanActivity.class);
                                // The whole coupon goes to the next screen as a fastjson string
                                // under the key "couponBean".
                                intent.putExtra("couponBean", JSON.toJSONString(couponBean));
                                startActivity(intent);
                                return;
                            } else {
                                Api.toastMsg(mActivity, "红包已过期");
                                return;
                            }
                        } else {
                            Api.toastMsg(mActivity, "红包已使用");
                            return;
                        }
                    }


                } else {

                    // Reached when no coupon response has arrived yet, or the server list was
                    // empty or failed.
                    Api.toastMsg(mActivity, "您的账户暂无抵现红包，去答题赚取现金红包吧！");
                    return;
                }
            }
        }

    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Views must be assigned before the listeners below are attached.
        assignViews(view);
        mLayoutKeFu.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mLayoutSuoBaoJiaXiao.setOnClickListener(this);
        mLayoutZan.setOnClickListener(this);
        mLayoutFiled.setOnClickListener(this);
        mLayoutYouHuiJuan.setOnClickListener(this);
        mLayoutInfo.setOnClickListener(this);
        mLayoutNotice.setOnClickListener(this);
        mLayoutPingLun.setOnClickListener(this);
        mLayoutAnswerHistory.setOnClickListener(this);
    }


    @Override
    public void startLoadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared image-picker limit to one picture, the size of an avatar pick.
        ImageBucketActivity.MAXPIC = 1;
        displayAllView();
        // Each resume while signed in sends three independent requests. Their responses can arrive
        // in any order.
        if (!TextUtils.isEmpty(UserUtil.with(mActivity).getID())) {
            processMyCoupon();
            requestMySchool();
            // Hides the unread dot before the message request. It shows again only if that
            // response finds an unread message.
            mIvNew.setVisibility(View.GONE);
            requestNotice();
        } else {
            mIvNew.setVisibility(View.GONE);
            // Signed-out defaults. couponBean and data keep whatever they last held.
            mDrivingName.setText("未预约驾校");
            mTvYhQ.setText("暂无红包");
        }
    }


    /**
     * Asks the system crop activity for a 1:1 crop scaled to 300x300. The result comes back under
     * request code 6.
     */
    private void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data makes the crop activity return the bitmap in the result extras under "data",
        // which is what case 6 reads.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 leads on to cropping, 5 processes the newest picked path, and 6 stores
        // the cropped bitmap before processing it.
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(photoUri);
                }
                break;
            case 5:
                // Runs dealBitmap whatever resultCode is. Any failure inside it is swallowed by
                // its own catch.
                dealBitmap();
                break;
            case 6:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        // Saves the crop to a file and appends its path to Bimp.drr. dealBitmap
                        // then reads it back at index Bimp.max.
                        Bimp.drr.add(Bimp.SavePicInLocal(photo, mActivity));
                        dealBitmap();
                    }
                }
                break;

        }


    }

    /**
     * Processes the picture at Bimp.drr[Bimp.max]: reads its rotation, downsizes and rotates it,
     * caches the bitmap, saves it again and points the list entry at the new file. The order
     * matters because max must still point at this entry until the set below.
     */
    private void dealBitmap() {


        try {
            // An out-of-range Bimp.max throws here, and the catch at the end then skips the event
            // entirely.
            String path = Bimp.drr.get(Bimp.max);
            System.out.println(path);
            int degree = Bimp.readPictureDegree(path);
            Bitmap bm = Bimp.revitionImageSize(path);
            // Rotates only for a non-zero degree, so upright photos skip the extra bitmap copy.
            if (Math.abs(degree) > 0) {
                bm = Bimp.rotaingImageView(degree, bm);
            }
            Bimp.bmp.add(bm);
            // Base file name without folder or extension. For example, "a/b.jpg" gives
            // lastIndexOf("/")=1 and lastIndexOf(".")=3, so substring(2,3) is "b". A path with no
            // "." throws and is caught.
            String fileName = path.substring(
                    path.lastIndexOf("/") + 1,
                    path.lastIndexOf("."));
            String newPath = Bimp.saveBitmap(bm, fileName, mActivity);
            // Replaces the original path with the saved copy, then advances max so the next
            // picture goes to the next slot.
            Bimp.drr.set(Bimp.max, newPath);
            Bimp.max += 1;

            // Tells subscribers a new head image is ready at the processed slot.
            EventBus.getDefault().post(new Evt(Cons.KEY_EVT_POSTHEAD, 0, "", ""));
        } catch (Exception e) {

        }

    }

    @Override
    public void onEventMainThread(Object event) {
        // Only Evt events with the user-info key matter here. Everything else is ignored.
        if (event instanceof Evt) {
            Evt e = (Evt) event;
            if (e.requestType.equals(Cons.KEY_EVT_UPDATEUSERINFO)) {
                displayAllView();
            }

        }
    }


    /**
     * Fills the avatar and name from stored user data, falling back to the default head image
     * while loading or on error.
     */
    private void displayAllView() {

        if (!Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
            Ion.with(mImgHead)
                    .placeholder(R.mipmap.fragment_me_head)
                    .error(R.mipmap.fragment_me_head)
                    .centerCrop()
                    .load(UserUtil.with(mActivity).getHead());
            // replaceAll("^0$","") turns a value of exactly "0" into "", so "0" counts as no name.
            // Example: username "0" and nickname "Tom" shows "Tom", while "0" for both shows the
            // default label.
            if (!TextUtils.isEmpty(UserUtil.with(mActivity).getUsername().replaceAll("^0$",""))) {
                mTvUserName.setText(UserUtil.with(mActivity).getUsername().replaceAll("^0$",""));
            } else {
                if(!TextUtils.isEmpty(UserUtil.with(mActivity).getNickname().replaceAll("^0$", ""))){
                    mTvUserName.setText(UserUtil.with(mActivity).getNickname().replaceAll("^0$", ""));
                }else{
                    mTvUserName.setText("新手上路");
                }
            }
        } else {

            // The head image is still loaded when signed out, so a stored head URL still shows.
            Ion.with(mImgHead)
                    .placeholder(R.mipmap.fragment_me_head)
                    .error(R.mipmap.fragment_me_head)
                    .centerCrop()
                    .load(UserUtil.with(mActivity).getHead());
            mTvUserName.setText("点击登陆");
        }

    }

    /**
     * Fetches the user's coupons and labels the coupon row from the first one. The amount is saved
     * to UserUtil only for an unchecked, unused, unexpired coupon.
     */
    private void processMyCoupon() {
        StringRequest strRequest = new StringRequest(Cons.KEY_URL_MYCOUPON
                + "?user_id=" + UserUtil.with(mActivity).getID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonData commonData = JSON.parseObject(response, CommonData.class);
                if (Api.isNullOrEmpty(commonData)) {
                    Api.toastMsg(mActivity, "数据参数不合法");
                    return;
                }
                if (commonData.getErrcode() != 0) {
                    mTvYhQ.setText("暂无红包!");
                    return;
                } else {
                    // A success code with empty data leaves couponBean and the label as they were.
                    if (Api.isNullOrEmpty(commonData) || TextUtils.isEmpty(commonData.getData())) {
                        return;
                    }
                    List<CouponBean> couponBeans = JSON.parseArray(commonData.getData(), CouponBean.class);
                    if (couponBeans.isEmpty()) {
                        return;
                    }
                    // Only the first coupon in the list is kept and shown.
                    couponBean = couponBeans.get(0);

// 如果用户没有去驾校验证头像
                    if (Integer.parseInt(couponBean.getIs_check()) == 0) {
                        if (Integer.parseInt(couponBean.getIs_used()) == 0) {//未使用
                            if (Integer.parseInt(couponBean.getIs_expire()) == 0) {//未过期
                                // The amount is truncated, not rounded. For example, "50.8" gives
                                // 50.8f, then (int) gives 50, so the label reads "50元红包".
                                float valua = Float.valueOf(couponBean.getCoupon_val());
                                mTvYhQ.setText((int) valua + "元红包");
                                UserUtil.with(mActivity).saveHongbaoValua((int) valua + "元");
                            } else {
                                mTvYhQ.setText("红包已过期");
                            }
                        } else {
                            mTvYhQ.setText("红包已使用");
                        }
                    } else {
                        // For a checked coupon, used takes priority over expired, the same order
                        // the tap handler uses.
                        if (Integer.parseInt(couponBean.getIs_used()) != 0) {//已使用
                            mTvYhQ.setText("红包已使用");
                        } else if (Integer.parseInt(couponBean.getIs_expire()) == 0) {//未过期
                            float valua = Float.valueOf(couponBean.getCoupon_val());
                            mTvYhQ.setText((int) valua + "元红包");
                        } else {
                            mTvYhQ.setText("红包已过期");
                        }

                    }


                }

            }

        }, errorListener());
        RequestManager.addToRequestQueue(strRequest, MeFragment.this);
    }

    /**
     * Shows a progress dialog and loads the user's order. The dialog is dismissed in the success
     * listener.
     */
    private void requestMySchool() {
        showProgressDialog();
        StringRequest strRequest = new StringRequest(Cons.KEY_URL_MYORDER
                + "?user_id=" + UserUtil.with(mActivity).getID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                // The field is overwritten even with null, so a bad response also blocks the
                // driving-school tap.
                data = JSON.parseObject(response, MyOrderData.class);
                if (!Api.isNullOrEmpty(data)) {
                    if (data.getErrcode() != 0) {
                        mDrivingName.setText("未预约驾校");
                    } else {
                        // Caches the order's data part as JSON in UserUtil whenever the error code
                        // is 0, even when it holds no driving entry.
                        UserUtil.with(mActivity).saveDrivingData(JSON.toJSONString(data.getData()));
                        // Any missing level, or an empty school name, falls back to the "not
                        // booked" label.
                        if (Api.isNullOrEmpty(data.getData()) || Api.isNullOrEmpty(data.getData().getDriving())
                                || TextUtils.isEmpty(data.getData().getDriving().getDriving_name())) {
                            mDrivingName.setText("未预约驾校");
                        } else {

                            mDrivingName.setText(data.getData().getDriving().getDriving_name());
                        }

                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }

            }

        }, errorListener());
        RequestManager.addToRequestQueue(strRequest, MeFragment.this);
    }

    /**
     * Loads the user's messages and shows the unread dot if any message has is_read equal to "0".
     */
    private void requestNotice() {
        StringRequest strRequest = new StringRequest(Cons.KEY_URL_MYMESSAGE
                + "?user_id=" + UserUtil.with(mActivity).getID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                CommonData commonData = JSON.parseObject(response, CommonData.class);
                if (!Api.isNullOrEmpty(commonData)) {
                    if (commonData.getErrcode() == 0) {
                        try {
                            List<MessageBean> messageBeanList = JSON.parseArray(commonData.getData(), MessageBean.class);
                            int not_read_size = 0;
                            // Counts unread messages, though only whether the count is above zero
                            // is used.
                            for (MessageBean messageBean : messageBeanList) {
                                if (messageBean.getIs_read().equals("0")) {
                                    not_read_size = not_read_size + 1;
                                }
                            }
                            if (not_read_size > 0) {
                                mIvNew.setVisibility(View.VISIBLE);
                            } else {
                                mIvNew.setVisibility(View.GONE);
                            }
                        } catch (Exception s) {
                            s.printStackTrace();
                        }

                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }

            }

        }, errorListener());
        RequestManager.addToRequestQueue(strRequest, MeFragment.this);
    }


}
