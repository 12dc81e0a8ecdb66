/*
 * Intro screen for a mock exam. The start button passes the incoming "type" extra (default 2) to
 * ExamActivity as "subject", sets "isexam" and then closes this screen. bindData shows the stored
 * user name and avatar, or a login prompt when no user id is stored. It runs again on every
 * resume, so the header updates after the user comes back from LoginActivity.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.RoundedImageView;

import com.koushikdutta.ion.Ion;

/**
 * 开始考试
 */
public class StartExamActivity extends AbsActivity{

    private TextView mTitle;
    private RoundedImageView mImgHead;
    private TextView mTvName;
    private TextView mTvTip;
    private TextView text_timu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_exam);
    }

    @Override
    protected void initView() {
        mImgHead = (RoundedImageView) findViewById(R.id.imgHead);
        mTitle = (TextView) findViewById(R.id.tvTitle);
        mTvName=(TextView)findViewById(R.id.tvUserName);
        text_timu=(TextView)findViewById(R.id.text_timu);
        mTvTip=(TextView)findViewById(R.id.tv_tip);
        findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity,ExamActivity.class);
                // A missing "type" falls back to 2, the same default used by the question-count
                // check below.
                intent.putExtra("subject",getIntent().getIntExtra("type",2));
                intent.putExtra("isexam",true);
                startActivity(intent);
                finish();
            }
        });
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity,LoginActivity.class);
                startActivity(intent);
            }
        });
        // Only type 4 changes this text. Other types keep the layout's default.
        if(getIntent().getIntExtra("type",2)==4)
            text_timu.setText("50题,45分钟");
        onBackPressed();
        mTitle.setText("真题模拟考试");
    }

    @Override
    protected void bindData() {
        // An empty or null stored id is treated as logged out.
        if(Api.isNullOrEmpty(UserUtil.with(mActivity).getID())){
            mTvName.setText("请登录");
            mTvTip.setText("登录后优惠券会存入您的账户哦~");
            // Only the logged-out state makes the name tappable. The logged-in branch turns
            // clicking off, so the name no longer opens login.
            mTvName.setClickable(true);
        }
        else {
            // The placeholder and the error image are both the default head, so a failed load
            // still shows an avatar.
            Ion.with(mImgHead).placeholder(R.mipmap.fragment_me_head).error(R.mipmap.fragment_me_head).centerCrop().load(UserUtil.with(mActivity).getHead());
            mTvName.setText(UserUtil.with(mActivity).getUsername());
            mTvTip.setText("亲，答题及格就会有驾考补贴哦~");
            mTvName.setClickable(false);
        }
    }

    @Override
    public void onEventMainThread(Object o) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning bindData refreshes the logged-in state each time the screen comes back to the
        // front.
        bindData();
    }
}
