/*
 * Shows one message from a JSON string put into the "message" extra by the list screen. initView
 * finds the text views, and bindData parses the extra and fills them. The date comes from
 * longToDate, which turns a seconds timestamp into year-month-day text.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.MessageBean;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeDetailsActivity extends AbsActivity {
    private TextView mTvContent, mTvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
    }

    @Override
    protected void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTime = (TextView) findViewById(R.id.tv_creat_time);
        onBackPressed();
    }

    @Override
    protected void bindData() {

        // Depends on the caller having set the "message" extra; the parsed bean is used without a
        // null check.
        MessageBean messageBean = JSON.parseObject(getIntent().getStringExtra("message"), MessageBean.class);
        mTvContent.setText(messageBean.getMessage_content());
        // update_time must be a decimal string of seconds; a missing or non-numeric value makes
        // parseLong throw.
        mTvTime.setText(longToDate(Long.parseLong(messageBean.getUpdate_time())));
    }

    /**
     * Multiplies by 1000 because Date takes milliseconds. For example, 1500 seconds becomes
     * 1,500,000 ms. The day is formatted in the device's default time zone.
     */
    public static String longToDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time * 1000);
        return formatter.format(date);
    }

    @Override
    public void onEventMainThread(Object event) {

    }
}
