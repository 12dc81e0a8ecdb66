/*
 * Shows the "more" menu. Taps open an invite SMS, a bundled help page, the about screen, or
 * feedback after a login check. The clear-cache row only shows a progress dialog for a second and
 * then a completion toast.
 */
package cn.brilabex.driving.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.AboutActivity;
import cn.brilabex.driving.activity.FeadbackActivity;
import cn.brilabex.driving.activity.LoginActivity;
import cn.brilabex.driving.activity.WebViewActivity;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;

public class MoreFragment extends AbsFragment implements View.OnClickListener {


    private TextView mTvHowToMoney;
    private TextView mTvTitle;
    private TextView mTvNewTips;
    private TextView mTvfeadback;
    private TextView mTvYaoQing;
    private TextView mTvHelp;
    private TextView mTvClear;
    private TextView mTvAbout;

    private void assignViews(View view) {
        mTvHowToMoney = (TextView) view.findViewById(R.id.tvHowToMoney);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mTvNewTips = (TextView) view.findViewById(R.id.tvNewTips);
        mTvfeadback = (TextView) view.findViewById(R.id.tvfeadback);
        mTvYaoQing = (TextView) view.findViewById(R.id.tvYaoQing);
        mTvHelp = (TextView) view.findViewById(R.id.tvHelp);
        mTvClear = (TextView) view.findViewById(R.id.tvClear);
        mTvAbout = (TextView) view.findViewById(R.id.tvAbout);

    }

    /**
     * Always attaches an empty bundle, so arguments are never null.
     */
    public static MoreFragment newInstance() {
        Bundle args = new Bundle();
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        assignViews(view);
        mTvYaoQing.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        mTvAbout.setOnClickListener(this);
        mTvfeadback.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the tapped view's id with each stored view. Only the feedback
        // row requires a stored user id.
        if (v.getId() == mTvYaoQing.getId()) {


            // ACTION_VIEW with the MMS/SMS type opens the messaging app with the invite text
            // filled in under "sms_body".
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", "我正在使用牛驾学车，成绩达标后还有100元优惠券，太刺激了。地址：http://school-api.example/fenxiang/index.html");
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);

        } else if (v.getId() == mTvHelp.getId()) {
            // The help page is a local asset file, so it loads without network. The title and URL
            // go to WebViewActivity as extras.
            String url = "file:///android_asset/help/help.html";
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "帮助");
            intent.putExtra(Cons.KEY_WEB_URL, url);
            startActivity(intent);

        } else if (v.getId() == mTvClear.getId()) {
            // Shows the dialog, then after 1000 ms on the main thread dismisses it and shows the
            // toast. Nothing else runs in between.
            showProgressDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                     dismissProgressDialog();
                    Api.toastMsg(mActivity, "清除完毕！");
                }
            }, 1000);


        } else if (v.getId() == mTvAbout.getId()) {
            Intent intent = new Intent(mActivity, AboutActivity.class);
            startActivity(intent);
        } else if (v.getId() == mTvfeadback.getId()) {

            // A null or empty stored user id is treated as signed out, so the user is sent to
            // login instead of the feedback screen.
            if (Api.isNullOrEmpty(UserUtil.with(mActivity).getID())) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, FeadbackActivity.class);
                startActivity(intent);
            }

        }
    }

    @Override
    public void startLoadData() {

    }

    @Override
    public void onEventMainThread(Object event) {

    }
}
