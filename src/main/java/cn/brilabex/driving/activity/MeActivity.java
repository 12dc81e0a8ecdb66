/*
 * Shows the signed-in user's profile from values cached in UserUtil and offers logout. It reloads
 * the profile from the server on every resume and whenever the update-user-info event arrives. A
 * successful reload overwrites the cache and redraws the avatar, name and phone. Logout clears the
 * cache, redraws the now-empty fields and closes the screen.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.UserData;
import cn.brilabex.driving.bean.UserIdBean;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.util.LogUtil;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.RoundedImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

/**
 * Reads every shown value from UserUtil instead of holding profile data itself, so any screen that
 * saves to UserUtil changes what this screen shows next time.
 */
public class MeActivity extends AbsActivity implements View.OnClickListener {

    private ImageButton mIbtnBack;
    private TextView mTvTitle;
    private ImageView mImgRemark;
    private RoundedImageView mImgHead;
    private TextView mTvNickName;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private View mCenterView1;
    private TextView mTvHongBao;
    private TextView mTvSchool;
    private ImageButton mIbtnLogout;

    /**
     * Besides finding views, fills the red-packet and school labels once from cache;
     * displayAllView does not redraw them later.
     */
    private void assignViews() {
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mImgRemark = (ImageView) findViewById(R.id.imgRemark);
        mImgHead = (RoundedImageView) findViewById(R.id.imgHead);
        mTvNickName = (TextView) findViewById(R.id.tvNickName);
        mTvPhone = (TextView) findViewById(R.id.tvPhone);
        mTvAddress = (TextView) findViewById(R.id.tvAddress);
        mTvSchool = (TextView) findViewById(R.id.tvSchool);
        mTvHongBao = (TextView) findViewById(R.id.tvHongBao);
        mIbtnLogout = (ImageButton) findViewById(R.id.ibtnLogout);
        // An empty cached red-packet value shows as "0元".
        if(TextUtils.isEmpty(UserUtil.with(mActivity).getHongbaoValua())){
            mTvHongBao.setText("0元");
        }else{
            mTvHongBao.setText(UserUtil.with(mActivity).getHongbaoValua());
        }
        // With no cached driving data, a placeholder label appears in place of a school name.
        if(UserUtil.with(mActivity).getDrivingData()!=null) {
            mTvSchool.setText(UserUtil.with(mActivity).getDrivingData().getDriving().getDriving_name());
        }else{
            mTvSchool.setText("未预约驾校");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIbtnBack.getId()) {
            finish();
        } else if (v.getId() == mIbtnLogout.getId()) {
            // Clears the stored user before redrawing, so the views show the cleared state before
            // the screen closes.
            UserUtil.with(mActivity).clearUser();
            displayAllView();
            finish();
        } else if (v.getId() == mImgRemark.getId()) {
            Intent intent = new Intent(mActivity, RemarkActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initView() {
        assignViews();
        // This dialog stays up until the first user-detail response calls dismissProgressDialog.
        showProgressDialog();
        mIbtnBack.setOnClickListener(this);
        mIbtnLogout.setOnClickListener(this);
        mImgRemark.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        displayAllView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestUserDetail();
    }

    /**
     * Redraws from the cache each time it is called. Ion shows the default head image while the
     * avatar loads and if loading fails.
     */
    private void displayAllView() {
        Ion.with(mImgHead)
                .placeholder(R.mipmap.fragment_me_head)
                .error(R.mipmap.fragment_me_head)
                .centerCrop()
                .load(UserUtil.with(mActivity).getHead());
        // Username wins over nickname. The pattern blanks a value that is exactly "0", so "0"
        // shows nothing while "10" stays as it is; if both are empty the label keeps its old text.
        if (!TextUtils.isEmpty(UserUtil.with(mActivity).getUsername())) {
            mTvNickName.setText(UserUtil.with(mActivity).getUsername().replaceAll("^0$", ""));
        } else if (!TextUtils.isEmpty(UserUtil.with(mActivity).getNickname())) {
            mTvNickName.setText(UserUtil.with(mActivity).getNickname().replaceAll("^0$", ""));
        }
        // An empty mobile or one equal to "0" falls back to the third-party mobile.
        if (!TextUtils.isEmpty(UserUtil.with(mActivity).getMobile()) && !UserUtil.with(mActivity).getMobile().equals("0")) {
            mTvPhone.setText(UserUtil.with(mActivity).getMobile());
        } else {
            mTvPhone.setText(UserUtil.with(mActivity).getThirdMobile());
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
        // Only an Evt whose requestType is the update-user-info key triggers a refresh;
        // LoginActivity sends it after a successful login.
        if (evt instanceof Evt) {
            if (((Evt) evt).requestType.equals(Cons.KEY_EVT_UPDATEUSERINFO)) {
                requestUserDetail();
            }
        }
    }

    private void requestUserDetail() {
        // The cached user id is sent as a query string on the URL, so the GET carries null body
        // params.
        UserIdBean bean = new UserIdBean(UserUtil.with(mActivity).getID());
        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_GETUSERDETAIL + Api.getParamStrings(bean), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                LogUtil.o(new Exception(), response.toString());
                UserData data = JSON.parseObject(response.toString(), UserData.class);
                if (!Api.isNullOrEmpty(data)) {
                    // A nonzero errcode leaves the cache and views as they were and shows no
                    // message.
                    if (data.getErrcode() == 0) {
                        // Saves more fields than login does, such as tel, email, birthday and card
                        // number, and then redraws from the updated cache.
                        UserUtil.with(mActivity)
                                .saveId(data.getData().getUser_id())
                                .saveNickname(data.getData().getNick_name())
                                .saveUsername(data.getData().getUser_name())
                                .saveMobile(data.getData().getUser_mobile())
                                .saveTel(data.getData().getUser_tel())
                                .saveEmail(data.getData().getUser_email())
                                .saveHead(data.getData().getUser_avatar())
                                .saveQQID(data.getData().getQq_id())
                                .saveWeiBoID(data.getData().getWeibo_id())
                                .saveWeiXinID(data.getData().getWeixin_id())
                                .saveThirdMobile(data.getData().getThird_mobile())
                                .saveIsVip(data.getData().getIs_identity())
                                .saveBirthday(data.getData().getBirthday())
                                .saveSexy(data.getData().getGender())
                                .saveCardID(data.getData().getCard_no())
                                .saveIsLocal(data.getData().getIs_local());
                        LogUtil.o(new Exception(), "获取用户详情数据成功！！！");
                        displayAllView();
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, errorListener(), null, Request.Method.GET));
    }
}
