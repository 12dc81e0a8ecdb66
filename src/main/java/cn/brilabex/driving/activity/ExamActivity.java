/*
 * Runs a question session, either a timed exam or practice, showing one SubjectData at a time in
 * an ExamFragment inside flContent. The list either comes as JSON in "listDataString" or, when
 * that is empty, is read from the subject database by run(). run() is posted to a view and reports
 * back through an event that onEventMainThread handles. In exam mode, a 45-minute CountDownTimer
 * keeps mUsedTime current, and wrong answers counted by addDatiCuowuCount can fail the exam early.
 * Submitting or timing out hands the list and used time to ExamResultActivity. mCurrentSubject is
 * the shared index into mListData that navigation, fragment swaps and submitted answers all use.
 */
package cn.brilabex.driving.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.SubjectData;
import cn.brilabex.driving.bean.SubjectSaveData;
import cn.brilabex.driving.fragment.ExamFragment;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.DatabaseHelperSubject;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.widget.MyCustomDialog;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so it can post itself to a view for the database load, and OnClickListener
 * for the previous, next and submit buttons.
 */
public class ExamActivity extends AbsActivity implements Runnable, View.OnClickListener {
    private ImageButton mIbtnBack;

    private TextView mTvTitle;

    private Button mBtnMenu;

    private FrameLayout mFlContent;

    private ImageView mBtnLast;

    private ImageView mBtnNext;

    private ImageView mImgSubmit;

    private int mCurrentSubject = 0;     //当前题号

    private int mSubjectType = 1;         //选择题种类  1:科目1 4:科目4

    private List<SubjectData> mListData;

    private CountDownTimer mTimer;

    /**
     * True for a timed exam with a countdown in the menu button and a submit dialog. False for
     * practice, where submit only broadcasts the display-answer action.
     */
    private boolean isExam;

    private long mUsedTime;         //考试用时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
    }

    @Override
    protected void initView() {
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mBtnMenu = (Button) findViewById(R.id.btnMenu);
        mFlContent = (FrameLayout) findViewById(R.id.flContent);
        mBtnLast = (ImageView) findViewById(R.id.btnLast);
        mBtnNext = (ImageView) findViewById(R.id.btnNext);
        mImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
        onBackPressed();
        // Read here, before bindData, because updateFragment in bindData opens the question at
        // this index.
        mCurrentSubject =  getIntent().getIntExtra("current",0);
    }

    /**
     * Counts wrong answers for this session. It is never reset, and the fail thresholds compare
     * against it.
     */
    private int cuowuCount = 0;




    /**
     * Called once per wrong answer. In exam mode, subject 4 fails at 5 wrong answers and subject 1
     * at 10. At the threshold the timer stops and a dialog that cannot be dismissed shows the time
     * used. The test is >=, so each further wrong answer shows the dialog again. In practice mode
     * the method only counts.
     */
    public void addDatiCuowuCount() {
        cuowuCount++;
        if (isExam) {
            if (mSubjectType == 4) {
                if (cuowuCount >= 5) {
                    mTimer.cancel();
                    // The "mm:ss" text is split on the colon to build the minutes-and-seconds
                    // message; for example, "12:34" gives "12" and "34".
                    String time = Api.convert2String(mUsedTime, "mm:ss");
                    String[] split = time.split(":");
                    time = "本次用时:" + split[0] + "分钟" + split[1] + "秒";
                    MyCustomDialog dialog = new MyCustomDialog(mActivity, "提示", "错误5次,不及格", time, new MyCustomDialog.DialogInterface() {
                        @Override
                        public void sureBtnOnClick() {
                            Api.toastMsg(mActivity, "提交试卷成功！");
                            switchResultActivity();
                        }

                        @Override
                        public void cancelBtnOnClick() {
                            // Declining keeps the exam open, but the timer stays stopped and the
                            // next button is disabled, while the previous button still works.
                            mBtnNext.setClickable(false);
                            mBtnNext.setImageResource(R.mipmap.btn_next_pressed);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else if (mSubjectType == 1) {
                if (cuowuCount >= 10) {
                    mTimer.cancel();
                    String time = Api.convert2String(mUsedTime, "mm:ss");
                    String[] split = time.split(":");
                    time = "本次用时:" + split[0] + "分钟" + split[1] + "秒";
                    MyCustomDialog dialog = new MyCustomDialog(mActivity, "提示", "错误10次,不及格", time, new MyCustomDialog.DialogInterface() {
                        @Override
                        public void sureBtnOnClick() {
                            Api.toastMsg(mActivity, "提交试卷成功！");
                            switchResultActivity();
                        }

                        @Override
                        public void cancelBtnOnClick() {
                            mBtnNext.setImageResource(R.mipmap.btn_next_pressed);
                            mBtnNext.setClickable(false);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
    }

    @Override
    protected void bindData() {
        // Starts with an empty list, so the emptiness check below has a list to test even when no
        // JSON is passed.
        mListData = new ArrayList<>();
        mSubjectType = getIntent().getIntExtra("subject", 1);
        // Exam mode is the default when the extra is absent.
        isExam = getIntent().getBooleanExtra("isexam", true);
        String listDataString = getIntent().getStringExtra("listDataString");
        SubjectSaveData subjectSaveData = JSON.parseObject(listDataString, SubjectSaveData.class);

        if (isExam) {
            mBtnMenu.setVisibility(View.VISIBLE);
            mImgSubmit.setVisibility(View.VISIBLE);
            // Starting the countdown also creates mTimer, which the later cancel calls in exam
            // mode rely on.
            countDown();
        } else {
            mBtnMenu.setVisibility(View.INVISIBLE);
            mImgSubmit.setImageResource(R.mipmap.icon_see_aws);
        }
        if (!Api.isNullOrEmpty(subjectSaveData)) {
            mListData = subjectSaveData.getListData();
        }
        if (!isExam) {
            // This overrides the icon set in the else branch above, so practice mode ends up with
            // the look-answer image.
            mImgSubmit.setImageResource(R.mipmap.activity_exam_lookanswer);
        }
        if (Api.isNullOrEmpty(mListData)) {
            // With no passed-in questions, run() is posted to the submit button's message queue,
            // so it executes after this setup has finished, while the progress dialog is showing.
            mImgSubmit.post(this);
            showProgressDialog();
        } else {
            updateFragment();
            // Review mode, as launched from ErrorSubActivity: the broadcast asks listeners to
            // reveal answers, and the bottom bar with navigation and submit is hidden, along with
            // the timer and menu.
            boolean showanswer = getIntent().getBooleanExtra("showanswer", false);
            if(showanswer){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.displayanswer");
                sendBroadcast(intent);
                findViewById(R.id.rl_bottom_content).setVisibility(View.GONE);
                mTimer.cancel();
                mBtnMenu.setVisibility(View.GONE);
            }
        }

        mIbtnBack.setVisibility(View.VISIBLE);
        mImgSubmit.setOnClickListener(this);
        mBtnLast.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

    }

    private void countDown() {
        // The duration is 2,700,000 ms (45 minutes) minus the time already used, so a restart
        // after a declined submit resumes where it stopped. For example, after 10 minutes used,
        // the new timer runs 2,100,000 ms, and onTick keeps mUsedTime at 2,700,000 minus what
        // remains. Ticks come every 1000 ms.
        mTimer = new CountDownTimer(2700000L - mUsedTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mUsedTime = 2700000L - millisUntilFinished;
                String text = Api.convert2String(millisUntilFinished, "mm:ss");
                mBtnMenu.setText(text);
                // In the last 15 seconds, every tick attaches the listenter animation to the menu
                // countdown text again.
                if (millisUntilFinished <= 15 * 1000) {
                    mBtnMenu.setAnimation(AnimationUtils.loadAnimation(ExamActivity.this, R.anim.listenter));
                }
            }

            @Override
            public void onFinish() {
                Api.toastMsg(mActivity, "考试时间结束");
                switchResultActivity();
            }
        };
        mTimer.start();
    }

    /**
     * At the last index, the next button only switches to its pressed image and stays clickable;
     * onClick decides whether to move. The previous button is disabled at index 0.
     */
    private void updateControlBar() {
        if (mCurrentSubject == mListData.size() - 1) {
            mBtnNext.setImageResource(R.mipmap.btn_next_pressed);
        } else {
            mBtnNext.setImageResource(R.drawable.btn_next);
        }
        if (mCurrentSubject != 0) {
            mBtnLast.setClickable(true);
            mBtnLast.setImageResource(R.drawable.btn_last);
        } else {
            mBtnLast.setClickable(false);
            mBtnLast.setImageResource(R.mipmap.btn_last_pressed);
        }
        // The title is 1-based, so index 0 shows question 1.
        mTvTitle.setText("题目[" + (mCurrentSubject + 1) + "]");
    }

    @Override
    public void run() {
        if (isExam) {
            if (mSubjectType == 1) {
                // Exam sets mix question types. Subject 1 takes 40 of type 1 and 60 of type 2, 100
                // in all; subject 4 takes 22, 23 and 5 of types 1, 2 and 3, 50 in all. When the
                // queries return full counts, these totals match the last indexes 99 and 49 at
                // which onClick stops.
                mListData = getSubject("web_note", 1, 40);
                mListData.addAll(getSubject("web_note", 2, 60));

            } else {
                mListData = getSubject("web_note1", 1, 22);
                mListData.addAll(getSubject("web_note1", 2, 23));
                mListData.addAll(getSubject("web_note1", 3, 5));
            }
        } else {
            if (mSubjectType == 1) {
                // Practice loads the whole table; on this path getSubject ignores the table, type
                // and count arguments.
                mListData = getSubject("web_note", 0, 0);
            } else {
                mListData = getSubject("web_note1", 0, 0);
            }
        }

        if (!Api.isNullOrEmpty(mListData)) {
            // Only a load with questions reports HTTP_OK, so the handler calls updateFragment. An
            // empty one shows its message instead.
            sendEvent(Cons.KEY_EVT_INIT_SUBJECT_FINISH, HttpURLConnection.HTTP_OK, "初始化成功", mListData, null);
        } else {
            sendEvent(Cons.KEY_EVT_INIT_SUBJECT_FINISH, HttpURLConnection.HTTP_NO_CONTENT, "初始化失败", mListData, null);
        }
    }

    /**
     * Reads rows into SubjectData through one of four helper queries, chosen by isExam and
     * mSubjectType; table, type and count reach only the exam queries. The read is wrapped in a
     * transaction that is marked successful. The cursor is then closed, and the database is closed
     * through the helper.
     */
    private List<SubjectData> getSubject(String table, int type, int count) {
        List<SubjectData> mlist = new ArrayList<>();
        DatabaseHelperSubject.getInstance(this).getDatabase().beginTransaction();
        Cursor cursor;
        if (isExam) {
            if (mSubjectType == 1) {
                cursor = DatabaseHelperSubject.getInstance(this).selectExamSubjectOne(table, type, count);
            } else {
                cursor = DatabaseHelperSubject.getInstance(this).selectExamSubjectFour(table, type, count);
            }
        } else {
            if (mSubjectType == 1) {
                cursor = DatabaseHelperSubject.getInstance(this).selectSubjectOne();
            } else {
                cursor = DatabaseHelperSubject.getInstance(this).selectSubjectFour();
            }
        }

        // An empty cursor gives an empty list, which run() reports as a failed load.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SubjectData subjectData = new SubjectData();
                subjectData.setAnswerTrue(cursor.getInt(cursor.getColumnIndex("AnswerTrue")));
                subjectData.setAn1(cursor.getString(cursor.getColumnIndex("An1")));
                subjectData.setAn2(cursor.getString(cursor.getColumnIndex("An2")));
                subjectData.setAn3(cursor.getString(cursor.getColumnIndex("An3")));
                subjectData.setAn4(cursor.getString(cursor.getColumnIndex("An4")));
                subjectData.setQuestion(cursor.getString(cursor.getColumnIndex("Question")));
                subjectData.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                // getColumnIndex returns -1 for a column that is absent, so these names must match
                // the table's columns exactly.
                subjectData.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                subjectData.setImg(cursor.getString(cursor.getColumnIndex("sinaimg")));
                subjectData.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
                mlist.add(subjectData);
            }
        }
        cursor.close();
        DatabaseHelperSubject.getInstance(this).getDatabase().setTransactionSuccessful();
        DatabaseHelperSubject.getInstance(this).getDatabase().endTransaction();
        DatabaseHelperSubject.getInstance(this).closeDatabase();
        return mlist;
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLast:                     //上一题
                // Previous stops at index 0.
                if (mCurrentSubject > 0) {
                    mCurrentSubject--;
                    pressedLastNext();
                }
                break;
            case R.id.btnNext:                      //下一题
                if (isExam) {
                    if (mSubjectType == 1) {
                        // In exam mode, next stops at fixed last indexes: 99 for subject 1, 49
                        // otherwise. In practice mode, it stops at the list's last index.
                        if (mCurrentSubject != 99) {
                            mCurrentSubject++;
                            pressedLastNext();
                        } else {
                            Api.toastMsg(mActivity, "已经是最后一道题了");
                        }
                    } else {
                        if (mCurrentSubject != 49) {
                            mCurrentSubject++;
                            pressedLastNext();
                        } else {
                            Api.toastMsg(mActivity, "已经是最后一道题了");
                        }
                    }
                } else {
                    if (mCurrentSubject < mListData.size() - 1) {
                        mCurrentSubject++;
                        pressedLastNext();
                    }
                }
                break;
            case R.id.imgSubmit:
                if (isExam) {
                    // Submitting pauses the timer while the dialog is open. Confirming goes to
                    // results; declining or cancelling the dialog starts a new countdown from the
                    // remaining time.
                    mTimer.cancel();
                    String time = Api.convert2String(mUsedTime, "mm:ss");
                    String[] timeArr = time.split(":");
                    time = "本次用时:" + timeArr[0] + "分钟" + timeArr[1] + "秒";
                    MyCustomDialog dialog = new MyCustomDialog(mActivity, "提示", "答题时间结束!", time, new MyCustomDialog.DialogInterface() {
                        @Override
                        public void sureBtnOnClick() {
                            Api.toastMsg(mActivity, "提交试卷成功！");
                            switchResultActivity();
                        }

                        @Override
                        public void cancelBtnOnClick() {
                            countDown();
                        }
                    },false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            countDown();
                        }
                    });
                    dialog.show();
                } else {
                    // In practice mode, the submit button only asks listeners to show the current
                    // answer.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.displayanswer");
                    sendBroadcast(intent);
                }
                break;
        }
    }

    /**
     * Updates the control bar, then replaces the shown fragment with one for mCurrentSubject. The
     * bounds check skips the swap when the index is past the end of the list.
     */
    public void pressedLastNext() {
        updateControlBar();
        if (mCurrentSubject < mListData.size()) {
            String data = JSON.toJSONString(mListData.get(mCurrentSubject));
            switchContent(ExamFragment.newInstance(mCurrentSubject, data, isExam,mSubjectType));
        }
    }

    public void updateResult(SubjectData subjectData) {

    }
    public void switchContent(Fragment to) {
        // Unlike the add in updateFragment, replace removes the previous question's fragment from
        // flContent.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, to).commit();
    }

    /**
     * Passes the list with the user's answers, the used milliseconds and the subject to the result
     * screen. It then finishes, so back does not return to the exam.
     */
    private void switchResultActivity() {
        Intent intent = new Intent(this, ExamResultActivity.class);
        SubjectSaveData subjectSaveData = new SubjectSaveData();
        subjectSaveData.setListData(mListData);
        intent.putExtra("listDataString", JSON.toJSONString(subjectSaveData));
        intent.putExtra("usedtime", mUsedTime);
        intent.putExtra("subject",mSubjectType);
        startActivity(intent);
        finish();
    }

    /**
     * Adds the first fragment for the starting question, either directly from bindData or after
     * the database load. Any exception from the transaction is swallowed, and the control bar then
     * stays unset.
     */
    private void updateFragment() {
        String data = JSON.toJSONString(mListData.get(mCurrentSubject));
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.flContent, ExamFragment.newInstance(mCurrentSubject, data, isExam,mSubjectType)).commit();
            updateControlBar();
        } catch (Exception e) {
            //ignore
        }
    }


    @Override
    public void onEventMainThread(Object evt) {
        if (evt instanceof Evt) {
            if (((Evt) evt).requestType.equals(Cons.KEY_EVT_INIT_SUBJECT_FINISH)) {
                dismissProgressDialog();
                // Only a successful load builds the first question; on failure flContent stays
                // empty after the toast.
                if (((Evt) evt).statusCode == HttpURLConnection.HTTP_OK) {
                    updateFragment();
                } else {
                    Api.toastMsg(this, ((Evt) evt).requestMessage);
                }
            }else if(((Evt) evt).requestType.equals(Cons.KEY_EVT_SUBMIT_ANSWER)){
                // A submitted answer replaces the entry at mCurrentSubject, so the list later sent
                // to results or review carries the user's choice. object[0] must be a SubjectData.
                SubjectData subjectData = (SubjectData) ((Evt) evt).object[0];
                mListData.set(mCurrentSubject,subjectData);
                updateControlBar();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer exists only after countDown has run, so it is checked first. Cancelling keeps
        // onFinish from opening results after this activity is gone.
        if (!Api.isNullOrEmpty(mTimer)) {
            mTimer.cancel();
        }
    }
}
