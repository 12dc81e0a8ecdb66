/*
 * Builds a screen of four subject tiles and two help links, and routes each tap to another screen.
 * Views are bound in initView, and taps come back to onClick, which matches the tapped view's id.
 * Tiles 2 and 3 open a video list directly, while tiles 1 and 4 first show a full-screen
 * KeMuWindow menu whose buttons start exam or practice screens. The two text links open bundled
 * HTML pages in a web view, and startLoadData loads the user's head image from UserUtil.
 */
package cn.brilabex.driving.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.ExamActivity;
import cn.brilabex.driving.activity.JiaoTongBiaoZhiActivity;
import cn.brilabex.driving.activity.MiJiActivity;
import cn.brilabex.driving.activity.StartExamActivity;
import cn.brilabex.driving.activity.VideoListActivity;
import cn.brilabex.driving.activity.WebViewActivity;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.RoundedImageView;

import com.koushikdutta.ion.Ion;

public class AnswerFragment extends AbsFragment implements View.OnClickListener {
    private TextView mTvHowToMoney, mTvTitle;
    private TextView mTvNewTips;

    /**
     * Inflates without attaching, because attachToRoot is false and the fragment framework adds
     * the returned view to the container itself.
     */
    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answer, container, false);
    }

    private ImageView mImgKeMu1;
    private ImageView mImgKeMu2;
    private ImageView mImgKeMu3;
    private ImageView mImgKeMu4;
    private RoundedImageView mImgHead;

    /**
     * Registers this fragment as the single click listener for all six views, so every tap reaches
     * onClick below.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mTvHowToMoney = (TextView) view.findViewById(R.id.tvHowToMoney);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mTvNewTips = (TextView) view.findViewById(R.id.tvNewTips);
        mImgHead = (RoundedImageView) view.findViewById(R.id.imgHead);
        mImgKeMu1 = (ImageView) view.findViewById(R.id.imgKeMu1);
        mImgKeMu2 = (ImageView) view.findViewById(R.id.imgKeMu2);
        mImgKeMu3 = (ImageView) view.findViewById(R.id.imgKeMu3);
        mImgKeMu4 = (ImageView) view.findViewById(R.id.imgKeMu4);
        mImgKeMu1.setOnClickListener(this);
        mImgKeMu2.setOnClickListener(this);
        mImgKeMu3.setOnClickListener(this);
        mImgKeMu4.setOnClickListener(this);
        mTvHowToMoney.setOnClickListener(this);
        mTvNewTips.setOnClickListener(this);
    }

    /**
     * Matches by view id rather than by instance, so each branch depends on the six ids being
     * distinct in the layout.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == mImgKeMu1.getId()) {
            // The popup shows itself from its constructor, so creating it is enough and the
            // reference is not kept.
            new KeMuWindow(mActivity, v, 1);
        } else if (v.getId() == mImgKeMu4.getId()) {
            new KeMuWindow(mActivity, v, 4);
        } else if (v.getId() == mImgKeMu2.getId()) {
            // The "type" extra carries the tile number, 2 or 3, to VideoListActivity.
            Intent intent = new Intent(mActivity, VideoListActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v.getId() == mImgKeMu3.getId()) {
            Intent intent = new Intent(mActivity, VideoListActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        } else if (v.getId() == mTvHowToMoney.getId()) {
            // Points at a page packaged in the app's assets, so it loads without a network
            // connection.
            String url = "file:///android_asset/ruhedixian/16.html";
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "如何抵现");
            intent.putExtra(Cons.KEY_WEB_URL, url);
            startActivity(intent);
        } else if (v.getId() == mTvNewTips.getId()) {
            String url = "file:///android_asset/newstip/9.html";
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", "新手提示");
            intent.putExtra(Cons.KEY_WEB_URL, url);
            startActivity(intent);
        }
    }

    /**
     * Attaches an empty argument bundle, so getArguments() returns a bundle rather than null.
     */
    public static AnswerFragment newInstance() {
        Bundle args = new Bundle();
        AnswerFragment fragment = new AnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Uses the same drawable as placeholder and error image, so the head view shows it both while
     * loading and if the load of UserUtil's head value fails.
     */
    @Override
    public void startLoadData() {
        Ion.with(mImgHead).placeholder(R.mipmap.fragment_me_head).error(R.mipmap.fragment_me_head).centerCrop().load(UserUtil.with(mActivity).getHead());
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Menu for subjects 1 and 4, opened over the whole screen and closed by any of its buttons or
     * by a tap on its background.
     */
    class KeMuWindow extends PopupWindow {
        private RelativeLayout layoutOutSide;
        private ImageView imgMoNiKaoShi;
        private ImageView imgJiaoTongBiaoZhi;
        private ImageView imgSuiJiLianXi;

        private ImageView imgXueCheMiJi;

        /**
         * Must run after the layout is inflated and before the visibility and listener calls
         * below, which read these fields.
         */
        private void assignViews(View view) {
            layoutOutSide = (RelativeLayout) view.findViewById(R.id.layoutOutSide);
            imgMoNiKaoShi = (ImageView) view.findViewById(R.id.imgMoNiKaoShi);
            imgJiaoTongBiaoZhi = (ImageView) view.findViewById(R.id.imgJiaoTongBiaoZhi);
            imgSuiJiLianXi = (ImageView) view.findViewById(R.id.imgSuiJiLianXi);
            imgXueCheMiJi = (ImageView) view.findViewById(R.id.imgXueCheMiJi);
        }


        /**
         * Because the window is MATCH_PARENT in both directions, the "outside" area is
         * layoutOutSide inside the content, which is why that view gets its own dismiss listener.
         */
        public KeMuWindow(Context mContext, View parent, final int type) {
            View view = View.inflate(mContext, R.layout.popupwindow_kemu, null);
            setAnimationStyle(R.style.popwindow_anim_style);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();
            showAtLocation(parent,
                    Gravity.BOTTOM, 0, 0);
            assignViews(view);
            // With type 1 all four buttons show; with any other type two are hidden and the
            // remaining two swap images, matching the swapped actions in the listeners below.
            if (type == 1) {
                imgJiaoTongBiaoZhi.setVisibility(View.VISIBLE);
                imgXueCheMiJi.setVisibility(View.VISIBLE);
            } else {
                imgJiaoTongBiaoZhi.setVisibility(View.GONE);
                imgXueCheMiJi.setVisibility(View.GONE);
                imgSuiJiLianXi.setImageResource(R.mipmap.popupwindow_kemu);
                imgMoNiKaoShi.setImageResource(R.mipmap.popupwindow_suijilianxi);
            }
            // Example: type 1 opens StartExamActivity with "type"=1 and "isexam"=true; type 4
            // opens ExamActivity with "subject"=4 and "isexam"=false. The two activities receive
            // the subject under different extra keys.
            imgMoNiKaoShi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (type == 1) {
                        Intent intent = new Intent(mActivity, StartExamActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("isexam", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, ExamActivity.class);
                        intent.putExtra("subject", type);
                        intent.putExtra("isexam", false);
                        startActivity(intent);
                    }
                }
            });
            // Only reachable when type is 1, since this button is GONE otherwise.
            imgJiaoTongBiaoZhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, JiaoTongBiaoZhiActivity.class);
                    startActivity(intent);
                    dismiss();
                }
            });
            // Mirror of the handler above: type 1 goes to ExamActivity in practice mode, other
            // types to StartExamActivity in exam mode, so each image leads to the same kind of
            // screen whichever type is shown.
            imgSuiJiLianXi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (type == 1) {
                        Intent intent = new Intent(mActivity, ExamActivity.class);
                        intent.putExtra("subject", type);
                        intent.putExtra("isexam", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, StartExamActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("isexam", true);
                        startActivity(intent);
                    }
                }
            });
            // Also visible only for type 1.
            imgXueCheMiJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MiJiActivity.class);
                    startActivity(intent);
                    dismiss();
                }
            });
            // Closes the menu without starting anything when the background is tapped.
            layoutOutSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }
}
