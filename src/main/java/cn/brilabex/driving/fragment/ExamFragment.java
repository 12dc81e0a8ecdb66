/*
 * Shows one driving exam question, lets the user answer it, then marks the right and wrong
 * options. newInstance packs the question JSON and flags into arguments, initView binds the views
 * and registers a broadcast receiver that forces the reveal, and startLoadData parses the
 * SubjectData, renders the question and its picture or GIF, then calls displayViews. Clicks go
 * through onClick to submitAnswer, which records the answer on the shared SubjectData, redraws and
 * sends a submit event; in exam mode a wrong answer also raises the ExamActivity error count.
 * Every path ends in displayViews, which turns type, myAnswer and showAnswer into the visible
 * layout.
 */
package cn.brilabex.driving.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.ExamActivity;
import cn.brilabex.driving.bean.SubjectData;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;

import pl.droidsonroids.gif.GifImageView;

/**
 * The fragment is its own click listener, so one onClick serves the four option texts, the two
 * true/false images and the multi-select submit image, telling them apart by view id.
 */
public class ExamFragment extends AbsFragment implements View.OnClickListener {

    private ScrollView mSvContent;
    private TextView mTvContent;
    private ImageView mImgContent;
    private LinearLayout mLayoutAnswer;
    private ImageView mImgAn1;
    private TextView mTvAn1;
    private ImageView mImgAn2;
    private TextView mTvAn2;
    private ImageView mImgAn3;
    private TextView mTvAn3;
    private ImageView mImgAn4;
    private TextView mTvAn4;
    private ImageView imgAn5;
    private ImageView imgAn6;
    private ImageView imgAn7;

    private TextView mTvAnswer;
    private TextView mTvExplain;
    private LinearLayout mLayoutExplain;
    private LinearLayout mLayoutAn1;
    private LinearLayout mLayoutAn2;
    private LinearLayout mLayoutAn3;
    private LinearLayout mLayoutAn4;
    private LinearLayout layoutAn5;
    /**
     * Parallel arrays filled in initView: index i holds the mark image and text of answer number
     * i+1, so answer 3 (option C) lives at index 2.
     */
    private ImageView[] mImgs = new ImageView[4];
    private TextView[] mTvs = new TextView[4];
    /**
     * Parsed from the "data" argument in startLoadData. It carries the user's answer and the
     * showAnswer flag, so a redraw from this object restores the same state.
     */
    private SubjectData mSubjectData;
    /**
     * Set only by the display-answer broadcast. While it is true, displayViews leaves the result
     * message text unchanged.
     */
    private boolean flagTip;
    /**
     * Derived from the subject's type in startLoadData: 1 for true/false, 2 for single choice, and
     * 3 for any other type, which is handled as multi-select.
     */
    private int msubjectType;
    private int subjectType;
    /**
     * When true, each wrong submission is reported to the hosting ExamActivity as a mistake.
     */
    private boolean mIsexam;
    private GifImageView mGifImageView;

    /**
     * Option digits 1 to 4 picked so far on a multi-select question, in click order. Toggling adds
     * a digit only when it is absent and strips it otherwise, so each digit appears at most once;
     * for example, picking C, A and then C again leaves "1".
     */
    private String duoxuandaan="";

    /**
     * Looks up every widget in the inflated fragment_exam layout; it must run before any other
     * method touches these fields.
     */
    private void assignViews(View view) {
        mSvContent = (ScrollView) view.findViewById(R.id.svContent);
        mGifImageView = (GifImageView) view.findViewById(R.id.gifContent);
        mTvContent = ( TextView) view.findViewById(R.id.tvContent);
        mImgContent = (ImageView) view.findViewById(R.id.imgContent);
        mLayoutAnswer = (LinearLayout) view.findViewById(R.id.layoutAnswer);
        mImgAn1 = (ImageView) view.findViewById(R.id.imgAn1);
        mTvAn1 = (TextView) view.findViewById(R.id.tvAn1);
        mImgAn2 = (ImageView) view.findViewById(R.id.imgAn2);
        mTvAn2 = (TextView) view.findViewById(R.id.tvAn2);
        mImgAn3 = (ImageView) view.findViewById(R.id.imgAn3);
        mTvAn3 = (TextView) view.findViewById(R.id.tvAn3);
        mImgAn4 = (ImageView) view.findViewById(R.id.imgAn4);
        imgAn5 = (ImageView) view.findViewById(R.id.imgAn5);
        imgAn6 = (ImageView) view.findViewById(R.id.imgAn6);
        imgAn7 = (ImageView) view.findViewById(R.id.imgAn7);
        mTvAn4 = (TextView) view.findViewById(R.id.tvAn4);
        mTvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
        mTvExplain = (TextView) view.findViewById(R.id.tvExplain);
        mLayoutExplain = (LinearLayout) view.findViewById(R.id.layoutExplain);
        mLayoutAn1 = (LinearLayout) view.findViewById(R.id.layoutAn1);
        mLayoutAn2 = (LinearLayout) view.findViewById(R.id.layoutAn2);
        mLayoutAn3 = (LinearLayout) view.findViewById(R.id.layoutAn3);
        mLayoutAn4 = (LinearLayout) view.findViewById(R.id.layoutAn4);
        layoutAn5 = (LinearLayout) view.findViewById(R.id.layoutAn5);
    }


    /**
     * Arguments are read back in startLoadData under the same keys: "data" is the SubjectData
     * JSON, "isexam" turns on mistake counting and "subjectType" is stored as subjectType.
     */
    public static ExamFragment newInstance(int id, String data, boolean isexam,int subjectType) {
        ExamFragment fragment = new ExamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("subjectType",subjectType);
        bundle.putString("data", data);
        bundle.putBoolean("isexam", isexam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam, container, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The option views are bound first, because the click and broadcast handlers set up below
        // write to them.
        assignViews(view);
        mImgs[0] = mImgAn1;
        mImgs[1] = mImgAn2;
        mImgs[2] = mImgAn3;
        mImgs[3] = mImgAn4;
        mTvs[0] = mTvAn1;
        mTvs[1] = mTvAn2;
        mTvs[2] = mTvAn3;
        mTvs[3] = mTvAn4;
        mTvAn1.setOnClickListener(this);
        mTvAn2.setOnClickListener(this);
        mTvAn3.setOnClickListener(this);
        mTvAn4.setOnClickListener(this);

        imgAn5 = (ImageView) view.findViewById(R.id.imgAn5);
        imgAn5.setOnClickListener(this);

//判断里面的面板
        imgAn6 = (ImageView) view.findViewById(R.id.imgAn6);
        imgAn6.setOnClickListener(this);


        imgAn7.setOnClickListener(this);
        view.findViewById(R.id.imgAn6).setOnClickListener(this);


        // Any broadcast with action "android.intent.action.displayanswer" reveals the answer here
        // without recording a choice. The receiver is registered on the activity, so onDestroy has
        // to unregister it.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("android.intent.action.displayanswer");
        mDisplayAnswerReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // flagTip is set before seekAnswer redraws, so displayViews keeps the result
                // message text as it was and the message view stays hidden.
                flagTip=true;
                mTvAnswer.setVisibility(View.GONE);
                seekAnswer();

            }
        };
        mActivity.registerReceiver(mDisplayAnswerReceiver, intentFilter);

    }

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    BroadcastReceiver mDisplayAnswerReceiver;
    @Override
    public void onClick(View v) {
        // A non-zero myAnswer means this question was already answered, so every later click only
        // shows a toast and changes nothing.
        if (mSubjectData.getMyAnswer()!=0) {
            Api.toastMsg(mActivity, "您已经提交答案");
            return;
        }
        // Multi-select clicks on options only toggle a pending choice; nothing is stored until the
        // submit image imgAn7 is clicked.
        if(msubjectType == 3){

            // Submitting sets myAnswer, so the guard at the top of onClick blocks any later click.
            if(v.getId() == imgAn7.getId()){

                if(!TextUtils.isEmpty(duoxuandaan)) {
                    // The multi-select answer is the digit string sorted and read as a number, e.g.
                    // options C then A give 13.
                    submitAnswer(sortCharByAsc(duoxuandaan));
                    //点击之后让它们点击不了
                    mTvAn1.setClickable(false);
                    mTvAn2.setClickable(false);
                    mTvAn3.setClickable(false);
                    mTvAn4.setClickable(false);
                    // myAnswer is sorted again before it is compared with answerTrue, so the two
                    // match only if answerTrue holds the same digits in ascending order, e.g. 124
                    // and not 214.
                    if (mSubjectData.getMyAnswer()!=0) {
                        int myans = sortCharByAsc("" + mSubjectData.getMyAnswer());
                        int trueans =mSubjectData.getAnswerTrue();
                        if(myans!=trueans){
                            if(mIsexam) {
                                if(mActivity instanceof ExamActivity) {
                                    ((ExamActivity) mActivity).addDatiCuowuCount();
                                }
                            }
                        }
                    }
                }else{
                    Api.toastMsg(mActivity,"请选择答案");
                }

            }else{
                // Each option text flips its digit in duoxuandaan. A selected option is shown in
                // gray_normal text, and unselecting it puts the text back to black.
                if(v.getId() == mTvAn1.getId()){
                    if(duoxuandaan.contains("1")){

                        duoxuandaan = duoxuandaan.replace("1","");
                        mImgs[0].setVisibility(View.INVISIBLE);
                        mTvs[0].setTextColor(getResources().getColor(R.color.black));
                    }
                    else {

                        mImgs[0].setVisibility(View.INVISIBLE);
                        mTvs[0].setTextColor(getResources().getColor(R.color.gray_normal));
                        duoxuandaan+="1";
                    }

                }else if(v.getId() == mTvAn2.getId()){

                    if(duoxuandaan.contains("2")){
                        duoxuandaan = duoxuandaan.replace("2","");
                        mImgs[1].setVisibility(View.INVISIBLE);
                        mTvs[1].setTextColor(getResources().getColor(R.color.black));
                    }
                    else {
                        mImgs[1].setVisibility(View.INVISIBLE);
                        mTvs[1].setTextColor(getResources().getColor(R.color.gray_normal));
                        duoxuandaan += "2";
                    }
                }else if(v.getId() == mTvAn3.getId()){

                    if(duoxuandaan.contains("3")){
                        mImgs[2].setVisibility(View.INVISIBLE);
                        mTvs[2].setTextColor(getResources().getColor(R.color.black));
                        duoxuandaan = duoxuandaan.replace("3","");

                    }
                    else {
                        mImgs[2].setVisibility(View.INVISIBLE);
                        mTvs[2].setTextColor(getResources().getColor(R.color.gray_normal));
                        duoxuandaan += "3";
                    }
                }else if(v.getId() == mTvAn4.getId()){

                    if(duoxuandaan.contains("4")){
                        duoxuandaan = duoxuandaan.replace("4","");
                        mImgs[3].setVisibility(View.INVISIBLE);
                        mTvs[3].setTextColor(getResources().getColor(R.color.black));
                    }
                    else {
                        mImgs[3].setVisibility(View.INVISIBLE);
                        mTvs[3].setTextColor(getResources().getColor(R.color.gray_normal));
                        duoxuandaan +="4";
                    }
                }


            }


        }else {

            // Single choice and true/false submit on the first click. The option number becomes
            // myAnswer, and submitAnswer redraws before myAnswer is compared with answerTrue.
            if (v.getId() == mTvAn1.getId()) {
                submitAnswer(1);
                if (mSubjectData.getMyAnswer()!=0) {
                    int myans = mSubjectData.getMyAnswer();
                    int trueans =mSubjectData.getAnswerTrue();
                    if(myans!=trueans){
                        if(mIsexam) {
                            if(mActivity instanceof ExamActivity) {
                                ((ExamActivity) mActivity).addDatiCuowuCount();
                            }
                        }
                    }
                }
            } else if (v.getId() == mTvAn2.getId()) {
                submitAnswer(2);
                if (mSubjectData.getMyAnswer()!=0) {
                    int myans = mSubjectData.getMyAnswer();
                    int trueans =mSubjectData.getAnswerTrue();
                    if(myans!=trueans){
                        if(mIsexam) {
                            if(mActivity instanceof ExamActivity) {
                                ((ExamActivity) mActivity).addDatiCuowuCount();
                            }
                        }
                    }
                }
            } else if (v.getId() == mTvAn3.getId()) {
                submitAnswer(3);
                if (mSubjectData.getMyAnswer()!=0) {
                    int myans = mSubjectData.getMyAnswer();
                    int trueans =mSubjectData.getAnswerTrue();
                    if(myans!=trueans){
                        if(mIsexam) {
                            if(mActivity instanceof ExamActivity) {
                                ((ExamActivity) mActivity).addDatiCuowuCount();
                            }
                        }
                    }
                }
            } else if (v.getId() == mTvAn4.getId()) {
                submitAnswer(4);
                if (mSubjectData.getMyAnswer()!=0) {
                    int myans = mSubjectData.getMyAnswer();
                    int trueans =mSubjectData.getAnswerTrue();
                    if(myans!=trueans){
                        if(mIsexam) {
                            if(mActivity instanceof ExamActivity) {
                                ((ExamActivity) mActivity).addDatiCuowuCount();
                            }
                        }
                    }
                }
            } else if (v.getId() == imgAn5.getId()) {
                // The true/false images answer with 1 and 2, the same numbers as options A and B,
                // so displayViews can mark them through index 0 and 1.
                submitAnswer(1);
                if (mSubjectData.getMyAnswer()!=0) {
                    int myans = mSubjectData.getMyAnswer();
                    int trueans =mSubjectData.getAnswerTrue();
                    if(myans!=trueans){
                        if(mIsexam) {
                            if(mActivity instanceof ExamActivity) {
                                ((ExamActivity) mActivity).addDatiCuowuCount();
                            }
                        }
                    }
                }
            } else if (v.getId() == imgAn6.getId()) {
                submitAnswer(2);
                if (mSubjectData.getMyAnswer()!=0) {
                    int myans = mSubjectData.getMyAnswer();
                    int trueans =mSubjectData.getAnswerTrue();
                    if(myans!=trueans){
                        if(mIsexam) {
                            if(mActivity instanceof ExamActivity) {
                                ((ExamActivity) mActivity).addDatiCuowuCount();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Reveals the correct answer without storing a choice, so myAnswer keeps its value and no
     * submit event is sent.
     */
    public void seekAnswer() {
        submitAnswer();
    }

    @Override
    @TargetApi (Build.VERSION_CODES.JELLY_BEAN)
    public void startLoadData() {
        // Reads the arguments written by newInstance. The question JSON is parsed with fastjson
        // into SubjectData.
        String mData = getArguments().getString("data");
        mIsexam = getArguments().getBoolean("isexam");
        subjectType =getArguments().getInt("subjectType");
        if (!Api.isNullOrEmpty(mData)) {
            mSubjectData = JSON.parseObject(mData, SubjectData.class);
        }
        //加载图片和文字
        SpannableString fontAnswer ;
       // The subject type selects the inline icon put in front of the question text and sets
       // msubjectType, which onClick and displayViews use to branch.
       if(mSubjectData.getType()==1){
           fontAnswer = Api.addFace(mActivity, R.mipmap.fragment_exam_panduanti, " ");
           msubjectType=1;
       }else if(mSubjectData.getType()==2) {
           fontAnswer = Api.addFace(mActivity, R.mipmap.fragment_exam_xuanzeti, " ");
           msubjectType=2;
       }else {//多选题
           fontAnswer = Api.addFace(mActivity, R.mipmap.fragment_exam_duoxuan, " ");
           msubjectType=3;
       }

        // The icon span is appended first, then a space and the question text, so they render
        // together in one TextView.
        mTvContent.append(fontAnswer);
        mTvContent.append(" "+mSubjectData.getQuestion());
        // A non-empty video URL takes priority over the static image; the static image is loaded
        // from assets and is set only when a bitmap comes back.
        if (Api.isNullOrEmpty(mSubjectData.getVideo_url())) {
            if (Api.isNullOrEmpty(mSubjectData.getImg())) {
                mImgContent.setVisibility(View.GONE);
            } else {
                mImgContent.setVisibility(View.VISIBLE);
                Bitmap bt = Api.getBitmapFromAssets(mActivity, mSubjectData.getImg());
                if (!Api.isNullOrEmpty(bt)) {
                    mImgContent.setImageBitmap(bt);
                }
            }
        } else {
            mGifImageView.setVisibility(View.VISIBLE);
            int gifId=0;
           // The video name is turned into a GIF name by replacing "mp4" with "gif", e.g.
           // "_40001.mp4" becomes "_40001.gif", which the chain below maps to a bundled drawable.
           String resname=mSubjectData.getVideo_url().replace("mp4","gif");
            if(resname.equals("_40001.gif")){
                gifId=R.drawable._40001;
            }else if(resname.equals("_40002.gif")){
                gifId=R.drawable._40002;
            }else if(resname.equals("_40003.gif")){
                gifId=R.drawable._40003;
            }else if(resname.equals("_40004.gif")){
                gifId=R.drawable._40004;
            }else if(resname.equals("_40005.gif")){
                gifId=R.drawable._40005;
            }else if(resname.equals("_40006.gif")){
                gifId=R.drawable._40006;
            }else if(resname.equals("_40007.gif")){
                gifId=R.drawable._40007;
            }else if(resname.equals("_40067.gif")){
                gifId=R.drawable._40067;
            }else if(resname.equals("_40068.gif")){
                gifId=R.drawable._40068;
            }else if(resname.equals("_40077.gif")){
                gifId=R.drawable._40077;
            } else if(resname.equals("_40125.gif")){
                gifId=R.drawable._40125;
            } else if(resname.equals("_40132.gif")){
                gifId=R.drawable._40132;
            } else if(resname.equals("_40155.gif")){
                gifId=R.drawable._40155;
            } else if(resname.equals("_40401.gif")){
                gifId=R.drawable._40401;
            }else if(resname.equals("_40527.gif")){
                gifId=R.drawable._40527;
            }
            // A name missing from the chain leaves gifId at 0. Passing 0 to setBackgroundResource
            // removes the background, so no animation is shown.
            mGifImageView.setBackgroundResource(gifId);
        }
        // Draws the stored state, so a subject that already carries an answer or showAnswer is
        // restored as marked.
        displayViews();
    }

    /**
     * Rebuilds the option area from mSubjectData. It runs on load, after each submission and after
     * the reveal broadcast, so it has to work for any combination of type, myAnswer and
     * showAnswer.
     */
    private void displayViews() {
        mTvAn1.setText("A. "+mSubjectData.getAn1());
        mTvAn2.setText("B. "+mSubjectData.getAn2());
        mTvAn3.setText("C. "+mSubjectData.getAn3());
        mTvAn4.setText("D. "+mSubjectData.getAn4());
        if (mSubjectData.getType() ==2) {//选择题
            layoutAn5.setVisibility(View.GONE);
        } else if(mSubjectData.getType() ==3) {//多选题
            layoutAn5.setVisibility(View.GONE);
            imgAn7.setVisibility(View.VISIBLE);
        }else{
            mLayoutAn3.setVisibility(View.GONE);
            mLayoutAn4.setVisibility(View.GONE);
            mLayoutAn1.setVisibility(View.GONE);
            mLayoutAn2.setVisibility(View.GONE);
            layoutAn5.setVisibility(View.VISIBLE);
        }
        // Highlights a stored single answer 1 to 4. Multi-select values such as 13 fall through to
        // default.
        switch (mSubjectData.getMyAnswer()) {
            case 1:
                displaySelectItem(0);
                break;
            case 2:
                displaySelectItem(1);
                break;
            case 3:
                displaySelectItem(2);
                break;
            case 4:
                displaySelectItem(3);
                break;
            default:
                break;
        }

        // The rest runs only once the answer is shown, either after a submission or after the
        // reveal broadcast.
        if (mSubjectData.getShowAnswer()) {
            mLayoutExplain.setVisibility(View.VISIBLE);
            if (mSubjectData.getExplain() != null && !TextUtils.isEmpty(mSubjectData.getExplain())) {
                mTvExplain.setText("解释: " + mSubjectData.getExplain());
            } else {
                mTvExplain.setText("解释: ");
            }
            if(msubjectType == 3) {//多选题
                // myAnswer is non-zero here only after a multi-select submission, so the user's
                // selection is graded.
                if (mSubjectData.getMyAnswer()!=0) {
                    int myans = sortCharByAsc("" +mSubjectData.getMyAnswer());

                    if(myans == mSubjectData.getAnswerTrue()){
                        if(!flagTip){
                            mTvAnswer.setText("恭喜，回答正确！");
                        }

                        mSubjectData.setAnswertrue(true);
                    }else{
                        if(!flagTip){
                            mTvAnswer.setText("别灰心，再接再厉！");
                        }

                        mSubjectData.setAnswertrue(false);
                    }


                   // The stored answers are turned back into digit strings so each option can be
                   // tested with contains.
                   String daan = mSubjectData.getAnswerTrue()+"";
                   String myDaan = mSubjectData.getMyAnswer()+"";

                    // Per option: in the true answer gives the right mark and colour; picked but
                    // not in the answer gives gray text; otherwise black. For answerTrue 124 and
                    // myAnswer 13, A, B and D are marked right and C turns gray.
                    if(daan.contains("1")){
                        mImgs[0].setVisibility(View.VISIBLE);
                        mImgs[0].setImageResource(R.mipmap.answer_right);
                        mTvs[0].setTextColor(getResources().getColor(R.color.answer_right));
                    }else if(myDaan.contains("1")){
                        mImgs[0].setVisibility(View.INVISIBLE);
                        mTvs[0].setTextColor(getResources().getColor(R.color.gray_normal));
                    }else {
                        mImgs[0].setVisibility(View.INVISIBLE);
                        mTvs[0].setTextColor(getResources().getColor(R.color.black));
                    }
                    if(daan.contains("2")){
                        mImgs[1].setVisibility(View.VISIBLE);
                        mImgs[1].setImageResource(R.mipmap.answer_right);
                        mTvs[1].setTextColor(getResources().getColor(R.color.answer_right));
                    }else if(myDaan.contains("2")){
                        mImgs[1].setVisibility(View.INVISIBLE);
                        mTvs[1].setTextColor(getResources().getColor(R.color.gray_normal));
                    }else {
                        mImgs[1].setVisibility(View.INVISIBLE);
                        mTvs[1].setTextColor(getResources().getColor(R.color.black));
                    }
                    if(daan.contains("3")){
                        mImgs[2].setVisibility(View.VISIBLE);
                        mImgs[2].setImageResource(R.mipmap.answer_right);
                        mTvs[2].setTextColor(getResources().getColor(R.color.answer_right));
                    }else if(myDaan.contains("3")){
                        mImgs[2].setVisibility(View.INVISIBLE);
                        mTvs[2].setTextColor(getResources().getColor(R.color.gray_normal));
                    }else {
                        mImgs[2].setVisibility(View.INVISIBLE);
                        mTvs[2].setTextColor(getResources().getColor(R.color.black));
                    }
                    if(daan.contains("4")){
                        mImgs[3].setVisibility(View.VISIBLE);
                        mImgs[3].setImageResource(R.mipmap.answer_right);
                        mTvs[3].setTextColor(getResources().getColor(R.color.answer_right));
                    }else if(myDaan.contains("4")){
                        mImgs[3].setVisibility(View.INVISIBLE);
                        mTvs[3].setTextColor(getResources().getColor(R.color.gray_normal));
                    }else {
                        mImgs[3].setVisibility(View.INVISIBLE);
                        mTvs[3].setTextColor(getResources().getColor(R.color.black));
                    }

                }else{
                    // No answer was recorded, which happens when the reveal comes from the
                    // broadcast, so only the options in the true answer are marked.
                    if(!flagTip){
                        mTvAnswer.setText("别灰心，再接再厉！");
                    }
                    String daan = mSubjectData.getAnswerTrue()+"";
                    if(daan.contains("1")){
                        mImgs[0].setVisibility(View.VISIBLE);
                        mImgs[0].setImageResource(R.mipmap.answer_right);
                        mTvs[0].setTextColor(getResources().getColor(R.color.answer_right));
                    }
                    if(daan.contains("2")){
                        mImgs[1].setVisibility(View.VISIBLE);
                        mImgs[1].setImageResource(R.mipmap.answer_right);
                        mTvs[1].setTextColor(getResources().getColor(R.color.answer_right));
                    }if(daan.contains("3")){
                        mImgs[2].setVisibility(View.VISIBLE);
                        mImgs[2].setImageResource(R.mipmap.answer_right);
                        mTvs[2].setTextColor(getResources().getColor(R.color.answer_right));
                    }if(daan.contains("4")){
                        mImgs[3].setVisibility(View.VISIBLE);
                        mImgs[3].setImageResource(R.mipmap.answer_right);
                        mTvs[3].setTextColor(getResources().getColor(R.color.answer_right));
                    }
                }

            }else {
                // Single choice and true/false index the arrays with myAnswer-1 and answerTrue-1,
                // so both values have to be in 1 to 4.
                if (mSubjectData.getMyAnswer() != 0) {
                    if (mSubjectData.getAnswerTrue() == mSubjectData.getMyAnswer()) {
                        if(!flagTip) {
                            mTvAnswer.setText("恭喜，回答正确！");
                        }
                        // A right answer marks only the chosen option; answertrue records the
                        // result on the subject.
                        mImgs[mSubjectData.getMyAnswer() - 1].setVisibility(View.VISIBLE);
                        mImgs[mSubjectData.getMyAnswer() - 1].setImageResource(R.mipmap.answer_right);
                        mTvs[mSubjectData.getMyAnswer() - 1].setTextColor(getResources().getColor(R.color.answer_right));
                        mSubjectData.setAnswertrue(true);
                    } else {
                        if(!flagTip){
                            mTvAnswer.setText("别灰心，再接再厉！");
                        }

                        // A wrong answer marks the chosen option with the error style and the true
                        // option with the right style; e.g. myAnswer 2 and answerTrue 4 update
                        // index 1 and index 3.
                        mImgs[mSubjectData.getMyAnswer() - 1].setVisibility(View.VISIBLE);
                        mImgs[mSubjectData.getMyAnswer() - 1].setImageResource(R.mipmap.answer_error);
                        mTvs[mSubjectData.getMyAnswer() - 1].setTextColor(getResources().getColor(R.color.answer_error));
                        mImgs[mSubjectData.getAnswerTrue() - 1].setVisibility(View.VISIBLE);
                        mImgs[mSubjectData.getAnswerTrue() - 1].setImageResource(R.mipmap.answer_right);
                        mTvs[mSubjectData.getAnswerTrue() - 1].setTextColor(getResources().getColor(R.color.answer_right));
                        mSubjectData.setAnswertrue(false);
                    }
                    // True/false also swaps the tapped image for its pressed drawable: 1 is the
                    // true image, 2 the false one.
                    if (msubjectType == 1) {
                        if(mSubjectData.getMyAnswer()==1){
                            imgAn5.setImageResource(R.mipmap.panduan_dui_pressed);
                        }else if(mSubjectData.getMyAnswer()==2){
                            imgAn6.setImageResource(R.mipmap.panduan_cuowu_pressed);
                       }
                    }
                } else {
                    if(!flagTip) {
                        mTvAnswer.setText("别灰心，再接再厉！");
                    }
                        // With no recorded answer, only the correct option is marked.
                        mImgs[mSubjectData.getAnswerTrue() - 1].setVisibility(View.VISIBLE);
                        mImgs[mSubjectData.getAnswerTrue() - 1].setImageResource(R.mipmap.answer_right);
                        mTvs[mSubjectData.getAnswerTrue() - 1].setTextColor(getResources().getColor(R.color.answer_right));

                }
            }

            // After the reveal, the option texts, true/false images and multi-select submit stop
            // taking clicks for the rest of the fragment's life.
            mTvAn1.setClickable(false);
            mTvAn2.setClickable(false);
            mTvAn3.setClickable(false);
            mTvAn4.setClickable(false);
            imgAn5.setClickable(false);
            imgAn6.setClickable(false);
            imgAn7.setClickable(false);

        }
    }

    /**
     * Used only for a stored answer from 1 to 4. It shows the mark image and right colour at
     * position and resets the other three to hidden and black.
     */
    private void displaySelectItem(int position) {
        for (int i = 0; i < mImgs.length; i++) {
            if (i == position) {
                mImgs[i].setVisibility(View.VISIBLE);
                mTvs[i].setTextColor(getResources().getColor(R.color.answer_right));
            } else {
                mImgs[i].setVisibility(View.INVISIBLE);
                mTvs[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * The order matters: answer and showAnswer are stored before displayViews so the redraw grades
     * this answer, and the event then carries the updated subject.
     */
    private void submitAnswer(int answer) {
        mSubjectData.setMyAnswer(answer);
        mSubjectData.setShowAnswer(true);
        displayViews();
        // Sends the submitted subject under the submit-answer key with status 200 through the base
        // class event helper.
        sendEvent(Cons.KEY_EVT_SUBMIT_ANSWER, HttpURLConnection.HTTP_OK, "", mSubjectData, null);
    }

    /**
     * Reveal-only variant used by seekAnswer; myAnswer is not touched and no event is sent.
     */
    private void submitAnswer() {
        mSubjectData.setShowAnswer(true);
        displayViews();
    }

    /**
     * All events delivered to this fragment are ignored.
     */
    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, on the same activity.
        mActivity.unregisterReceiver(mDisplayAnswerReceiver);
    }

    // 将字符串中的字符按照升序排序
    private int sortCharByAsc(String res) {
        // 将字符串转换为字符数组
        char[] chars = new char[res.length()];
        // Copies each character into the array that is sorted below.
        for (int index = 0; index < res.length(); index++) {
            chars[index] = res.charAt(index);
        }
        char temp;
        // Bubble sort: each pass moves the largest remaining character to the end of the unsorted
        // part.
        for (int i = chars.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (chars[j + 1] < chars[j]) {
                    temp = chars[j];
                    chars[j] = chars[j + 1];
                    chars[j + 1] = temp;
                }
            }
        }

        // The sorted digits are read as a decimal number, so "31" becomes 13. Empty or non-digit
        // input makes parseInt throw, which is why the submit path checks for an empty string
        // first.
        return Integer.parseInt(new String(chars));
    }

}
