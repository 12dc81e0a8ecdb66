/*
 * Shows a coupon passed in as JSON under the couponBean extra and displays its value as a whole
 * number, with one button that closes the screen and one that starts sharing through ShareUtils.
 */
package cn.brilabex.driving.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.CouponBean;
import cn.brilabex.driving.util.ShareUtils;

import com.alibaba.fastjson.JSON;

public class YouhuiquanActivity extends Activity implements View.OnClickListener {
    private CouponBean couponBean;
    private TextView mTvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan);
        initView();
        bindData();
    }

    protected void initView() {
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_to_share).setOnClickListener(this);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
    }

    protected void bindData() {
        couponBean = JSON.parseObject(getIntent().getStringExtra("couponBean"), CouponBean.class);
        if (couponBean != null) {
            // The coupon value arrives as text, is parsed to a float and is then cast to int, so
            // "12.5" is shown as 12; text that is not a number makes Float.valueOf throw.
            float valua = Float.valueOf(couponBean.getCoupon_val());
            mTvMoney.setText((int) valua + "");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_to_share) {
            ShareUtils.getShareUtils().doShare();
        }
    }
}
