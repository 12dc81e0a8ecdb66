/*
 * Shows the result of a sign-up: the order id and check code from the Intent, the current time as
 * the order date, and a share button. A red-packet tip appears at once when a value is already
 * stored for the user. Otherwise the user's coupons are fetched, and the tip is shown only when
 * the first coupon's value is above zero and gets stored.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.CouponBean;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.ShareUtils;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BaomingSuccessActivity extends AbsActivity {
    private TextView title,tvDanhao,tvDate,tvMima;
    private TextView tvHongbao;
    private Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoming_success);
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.tvTitle);
        tvDanhao = (TextView) findViewById(R.id.dingdan);
        tvDate= (TextView) findViewById(R.id.date);
        tvMima= (TextView) findViewById(R.id.yanzhengma);
        tvHongbao = (TextView) findViewById(R.id.tv_tip_hongbao);
        btnShare = (Button) findViewById(R.id.btnshare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.getShareUtils().doShare();
            }
        });

        title.setText("提交成功");
        onBackPressed();
    }

    @Override
    protected void bindData() {
        tvDanhao.setText("订单编号:"+getIntent().getStringExtra("orderid"));
        tvDate.setText("下单日期:"+longToDate());
        tvMima.setText(getIntent().getStringExtra("checkcode"));
        // When a value is already stored, the tip is shown without making a request.
        if (TextUtils.isEmpty(UserUtil.with(mActivity).getHongbaoValua())) {
            processMyCoupon();
        } else {
            tvHongbao.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(Object evt) {

    }
    public static String longToDate(){
        // Formats the current time, not the moment the order was made, to the minute.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt=new Date();
        return sdf.format(dt);
    }

    private void processMyCoupon() {
        // The user id goes in the query string of a GET request.
        StringRequest request = new StringRequest(
                Cons.KEY_URL_MYCOUPON + "?user_id="
                        + UserUtil.with(mActivity).getID(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CommonData data = JSON.parseObject(response, CommonData.class);
                        if(!Api.isNullOrEmpty(data)){
                            if(data.getErrcode()==0&&!Api.isNullOrEmpty(data)&&!TextUtils.isEmpty(data.getData())){
                                // Only the first coupon in the data array is used; an empty array
                                // counts as zero.
                                List<CouponBean> coupons=JSON.parseArray(data.getData(), CouponBean.class);
                                float valua = coupons.isEmpty() ? 0 : Float.valueOf(coupons.get(0).getCoupon_val()) ;
                                // Only a positive value is stored and shown, cut to whole units:
                                // 12.5 becomes "12元".
                                if(valua>0){
                                    UserUtil.with(mActivity).saveHongbaoValua((int)valua+"元");
                                    tvHongbao.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }, errorListener());
        // The request is queued directly, not through sendRequest, so there is no connectivity
        // check or offline toast first. Failures still go to errorListener.
        RequestManager.addToRequestQueue(request, this);
    }
}
