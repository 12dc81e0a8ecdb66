/*
 * Shows the outcome of a finished mock exam from the data in the launching Intent. It formats the
 * elapsed time, compares each question's chosen answer with the correct one to build a score, and
 * styles the screen as passed or not. For a passing score it asks the server for a coupon when a
 * user ID is stored. It also puts the attempt at the front of the locally stored result history,
 * saved as JSON. The buttons then close the screen, share, open the review screen with the full
 * question list, or start a new exam for the same subject, finishing this screen in the last two
 * cases.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.CommonData;
import cn.brilabex.driving.bean.ResultRecordBean;
import cn.brilabex.driving.bean.ResultRecordData;
import cn.brilabex.driving.bean.SubjectData;
import cn.brilabex.driving.bean.SubjectSaveData;
import cn.brilabex.driving.network.JsonObjectParamsRequest;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.ShareUtils;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.RoundedImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also acts as the click listener for the close, share and two action buttons; onClick tells them
 * apart by view ID.
 */
public class ExamResultActivity extends AbsActivity implements View.OnClickListener {

    private RoundedImageView mImgHead;
    private ImageView mImgMsg;
    private TextView mTvResult;
    private TextView mTvCount;
    private Button mBtnOne;
    private Button mBtnTwo;
    /**
     * Elapsed exam time from the "usedtime" extra, defaulting to 0; it is used both for the
     * displayed time and for the stored record.
     */
    private long mUsedTime;
    /**
     * Subject from the "subject" extra, defaulting to 1. Subject 1 scores one point per correct
     * answer and any other value two points. It also picks the record type and the subject of the
     * next exam.
     */
    private int mSubject;
    private List<SubjectData> mListData;
    /**
     * Questions whose chosen answer differs from the correct one, each flagged to show its answer.
     */
    private List<SubjectData> mListErrorData;
    /**
     * Count of questions whose chosen answer equals the correct one; it starts at 0 and is only
     * incremented in bindData.
     */
    private int mCountRight;
    private View bgView;
    private Button mBtnShare;
    private TextView tv_fen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examresult);
    }

    @Override
    protected void initView() {
        mImgHead = (RoundedImageView) findViewById(R.id.imgHead);
        mImgMsg = (ImageView) findViewById(R.id.imgMsg);
        mTvResult = (TextView) findViewById(R.id.tvResult);
        mTvCount = (TextView) findViewById(R.id.tvCount);
        tv_fen = (TextView) findViewById(R.id.tv_fen);
        mBtnOne = (Button) findViewById(R.id.btnOne);
        mBtnTwo = (Button) findViewById(R.id.btnTwo);
        bgView = findViewById(R.id.root_view);
        mBtnShare = (Button) findViewById(R.id.btnshare);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        mUsedTime = getIntent().getLongExtra("usedtime", 0);
        mSubject = getIntent().getIntExtra("subject", 1);

        // The formatted time is split on the colon into minute and second, so the format must keep
        // exactly one colon; for example "05:30" is shown as 05 minutes 30 seconds.
        String strTime = Api.convert2String(mUsedTime, "mm:ss");
        String[] strTimeArr = strTime.split(":");

        String minute = strTimeArr[0];
        String second = strTimeArr[1];
        strTime = "答题用时：";
        strTime += minute + "分钟" + second + "秒";
        strTime += "\n本次您答题得分如下：";
        mTvResult.setText(strTime);

        // The question list arrives as a JSON string of SubjectSaveData under "listDataString";
        // the parsed list is kept so it can be passed on whole to the review screen.
        String listDataString = getIntent().getStringExtra("listDataString");
        SubjectSaveData saveData = JSON.parseObject(listDataString, SubjectSaveData.class);
        mListData = saveData.getListData();
        mListErrorData = new ArrayList<>();

        if (!Api.isNullOrEmpty(mListData)) {
            for (int i = 0; i < mListData.size(); i++) {
                // A question counts as right only when its chosen answer equals the correct one;
                // any other question is flagged with setShowAnswer(true) and added to the error
                // list.
                if (mListData.get(i).getAnswerTrue() == mListData.get(i).getMyAnswer()) {
                    mCountRight++;
                } else {
                    SubjectData data = mListData.get(i);
                    data.setShowAnswer(true);
                    if(data.getMyAnswer() == 0){
                        data.setMyAnswer(0);
                    }
                    mListErrorData.add(data);
                }
            }
        }

        // The score shown is the right-answer count for subject 1 and double that otherwise; for
        // example, 45 right answers in another subject show 90.
        if (mSubject == 1) {
            mTvCount.setText(String.valueOf(mCountRight));
        } else {
            mTvCount.setText(String.valueOf(mCountRight * 2));
        }

        // The score is read back from the text just set, so the coupon logic uses the same number
        // the user sees.
        int coupon_val = Integer.parseInt(mTvCount.getText().toString());

         // A score of 90 or more counts as passed. The coupon value is (score - 90) * 5 + 50, so
         // 90 gives 50, 96 gives 80 and 100 gives 100. The screen switches to the blue passed
         // style and both action buttons are hidden, leaving only close and share.
         if(coupon_val>=90){
             coupon_val = (coupon_val-90)*5+50;
            bgView.setBackgroundResource(R.mipmap.activity_examresult_blue);
            mImgMsg.setImageResource(R.mipmap.activity_examresult_passed);
            tv_fen.setTextColor(mActivity.getResources().getColor(R.color.blue_normal));
             mTvCount.setTextColor(mActivity.getResources().getColor(R.color.blue_normal));
             mTvResult.setTextColor(mActivity.getResources().getColor(R.color.blue_normal));
             mBtnTwo.setVisibility(View.GONE);
             mBtnOne.setVisibility(View.GONE);
             // The coupon request needs a stored user ID; without one, only a toast is shown and
             // no request is sent.
             if(TextUtils.isEmpty(UserUtil.with(mActivity).getID())){
                 Api.toastMsg(mActivity, "您没有登录不能获取红包");
             }else {
                 requestAddCoupon(coupon_val);
             }
        }else{
            // Below 90 the share button is hidden, and the retry and review buttons stay visible.
            mBtnShare.setVisibility(View.GONE);
         }

        mBtnTwo.setOnClickListener(this);
        mBtnOne.setOnClickListener(this);

        mBtnShare.setOnClickListener(this);

        // Existing history is parsed from the stored JSON when present; otherwise a new
        // ResultRecordData is created below.
        ResultRecordData mData = null;

        if (!TextUtils.isEmpty(UserUtil.with(mActivity).getResultRecord())) {
            mData = JSON.parseObject(UserUtil.with(mActivity).getResultRecord(), ResultRecordData.class);
        }

        ResultRecordBean bean = new ResultRecordBean();

        // Type 1 with the plain count for subject 1, type 4 with the doubled count otherwise,
        // matching the score shown above.
        if (mSubject == 1) {
            bean.setCound(mCountRight);
            bean.setType(1);
        } else {
            bean.setCound(mCountRight * 2);
            bean.setType(4);
        }

        bean.setUsedTime(mUsedTime);
        bean.setCurrentTime(System.currentTimeMillis());

        if (mData == null) {
            mData = new ResultRecordData();
        }

        // Inserting at index 0 keeps the newest attempt first; this requires getList to return a
        // list even for a freshly created ResultRecordData.
        mData.getList().add(0, bean);

        Ion.with(mImgHead)
                .placeholder(R.mipmap.fragment_me_head)
                .error(R.mipmap.fragment_me_head)
                .centerCrop()
                .load(UserUtil.with(mActivity).getHead());

        //保存记录
        UserUtil.with(mActivity).setResultRecord(JSON.toJSONString(mData));
    }

    /**
     * Posts user_id and coupon_val to the coupon URL while a progress dialog is shown. The
     * response's errcode decides between showing the server's errmsg and a success toast naming
     * the coupon value; network failures go to the base class's errorListener.
     */
    private void requestAddCoupon(final int coupon_val) {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserUtil.with(mActivity).getID());
        map.put("coupon_val", "" + coupon_val);
        sendRequest(new JsonObjectParamsRequest(Cons.KEY_URL_COUPON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                CommonData datas = JSON.parseObject(response.toString(), CommonData.class);
                // A null or empty parsed response is reported as bad data and not read further.
                if (!Api.isNullOrEmpty(datas)) {
                    if (datas.getErrcode() != 0) {
                        Api.toastMsg(mActivity, datas.getErrmsg());
                    } else {
                        Api.toastMsg(mActivity, "恭喜你获取一张价值" + coupon_val + "优惠券！");
                    }
                } else {
                    Api.toastMsg(mActivity, "返回数据有误");
                }
            }
        }, errorListener(), map, Request.Method.POST));
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        // Close and share are matched by resource ID and review by mBtnTwo's ID; any other click,
        // in practice mBtnOne, starts a new exam.
        if (v.getId() == R.id.img_close) {
            finish();
        } else if (v.getId() == R.id.btnshare) {
            ShareUtils.getShareUtils().doShare();

        } else if (v.getId() == mBtnTwo.getId()) {
            // The review screen gets the full question list, not only the wrong answers, plus the
            // subject as "type"; this screen then finishes.
            Intent intent = new Intent(this, ErrorSubActivity.class);
            SubjectSaveData saveData = new SubjectSaveData();
            saveData.setListData(mListData);
            intent.putExtra("listDataString", JSON.toJSONString(saveData));
            intent.putExtra("type", mSubject);
            startActivity(intent);
            finish();
        } else {
            // A retry restarts in exam mode with subject 1, or with 4 for any other subject, so
            // any value other than 1 becomes 4.
            if (mSubject == 1) {
                Intent intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("subject", 1);
                intent.putExtra("isexam", true);
                startActivity(intent);
                finish();


            } else {
                Intent intent = new Intent(mActivity, ExamActivity.class);
                intent.putExtra("subject", 4);
                intent.putExtra("isexam", true);
                startActivity(intent);
                finish();

            }
        }
    }
}
