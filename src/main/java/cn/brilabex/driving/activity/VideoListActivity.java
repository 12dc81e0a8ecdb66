/*
 * Shows a list of teaching videos for subject two or three, chosen by the "type" intent extra, and
 * opens VideoPlayActivity for a tapped row. bindData creates the adapter over two empty lists,
 * which requestVideo later fills from one Volley request parsed with fastjson. For type 3 it also
 * builds a grid header of spoken exam prompts: most cells speak one phrase through the iFlytek
 * synthesizer, while the first four cells play a timed sequence of phrases. A sequence runs as a
 * loop: MyHandle starts each prompt, and the synthesizer's onCompleted queues the next one after a
 * delay, with the fields Type, pos and canSpeak carrying the state between them.
 */
package cn.brilabex.driving.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.AbsAdapter;
import cn.brilabex.driving.adapter.VideoListAdapter;
import cn.brilabex.driving.bean.VideoData;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Api;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.LogUtil;
import cn.brilabex.driving.widget.FixedGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own list click listener and pull-to-refresh listener; refresh is set to DISABLED in
 * bindData, so both refresh callbacks are left empty.
 */
public class VideoListActivity extends AbsActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private ImageButton mIbtnBack;
    private TextView    mTvTitle;
    private PullToRefreshListView mPullToRefreshListView;

    private VideoListAdapter mAdapter;

    private List<VideoData.DataEntity.SubjectSecondEntity> mDataSecond;
    private List<VideoData.DataEntity.SubjectThirdEntity> mDataThird;
    private View headerView;
    private FixedGridView mCommonGv;
    private SpeechSynthesizer mTts;
    /**
     * Created in initView on the main thread, so its messages run on the main looper, the same
     * thread that handles grid clicks.
     */
    private MyHandle mMyHandle;

    /**
     * Value 2 means subject two; 3 adds the prompt grid. Any other value is handled like 3 in
     * onItemClick.
     */
    private int mType = 2 ;
    /**
     * Which sequence list (1 to 4 for tmp1 to tmp4) is playing, read by onCompleted to choose the
     * list for the next prompt.
     */
    private int Type ;
    /**
     * Index, within the list named by Type, of the prompt last started; onCompleted queues entry
     * pos + 1.
     */
    private int pos ;

    /**
     * The four timed prompt sequences, filled in bindData only when mType is 3, in the same order
     * as grid cells 0 to 3.
     */
    private List<CommonTmp> tmp1 = new ArrayList<>();
    private List<CommonTmp> tmp2  = new ArrayList<>();
    private List<CommonTmp> tmp3  = new ArrayList<>();
    private List<CommonTmp> tmp4  = new ArrayList<>();

    /**
     * True while a sequence is running; a single-prompt click sets it false, which makes MyHandle
     * ignore queued messages and stops onCompleted from chaining.
     */
    private boolean canSpeak = false; // 是否可以说话

    private void assignViews() {
        mIbtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);

    }

    @Override
    protected void initView() {
        // Views must be found here before bindData runs, because bindData uses
        // mPullToRefreshListView right away.
        assignViews();
        onBackPressed();
        mMyHandle = new MyHandle();
        mTts = SpeechSynthesizer.createSynthesizer(mActivity, null);
        // Voice, speed and volume are set once; every later startSpeaking call uses these
        // settings.
        mTts.setParameter("voice_name", "xiaoyan");
        // 设置合成语速
        mTts.setParameter("speed", "50");
        // 设置合成音量
        mTts.setParameter("volume", "80");
        // Selects the online (cloud) synthesis engine.
        mTts.setParameter("engine_type", "cloud");
    }

    @Override
    protected void bindData() {
        // Falls back to 2 when the extra is missing.
        mType = getIntent().getIntExtra("type", 2);
        mDataSecond = new ArrayList<>();
        mDataThird = new ArrayList<>();
        // requestVideo fills these same list objects with addAll and then calls
        // notifyDataSetChanged, so the lists must not be replaced.
        mAdapter = new VideoListAdapter(mActivity, mDataSecond, mDataThird, mType);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnItemClickListener(this);
        if(mType == 3){
            // Inflated with no parent and added to the list only after a successful response in
            // requestVideo, so the grid is absent until the data arrives.
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_common_head_layout,null);
            mCommonGv = (FixedGridView)headerView.findViewById(R.id.grid_info_common);
            // Final so the anonymous click listener below can read it. The first four entries have
            // empty content and mark the sequences; the rest hold the phrase to speak.
            final List<Common> mlist = new ArrayList<>();
            mlist.add(new Common("模拟灯光1", R.mipmap.monidengguang1,""));
            // Each time is the delay in milliseconds after that prompt finishes before the next
            // one starts. For example, "夜间与机动车会车" has 4000, so the prompt after it starts 4 s
            // after it ends. The last entry's time is never used.
            tmp1.add(new CommonTmp("下面将进行模拟夜间行使场景灯光使用的考试",1000l));
            tmp1.add(new CommonTmp(" 请安语音指令在5秒内做出相应的灯光操作",1000l));
            tmp1.add(new CommonTmp("夜间在没有路灯照明不良条件下行使",4000l));
            tmp1.add(new CommonTmp("请将前照灯变换成远光 ",4000l));
            tmp1.add(new CommonTmp("夜间同方向近距离跟车行使",4000l));
            tmp1.add(new CommonTmp("请将前照灯变换成远光",4000l));
            tmp1.add(new CommonTmp("夜间与机动车会车",4000l));
            tmp1.add(new CommonTmp("夜间在道路上发生故障妨碍交通又难以移动",4000l));
            tmp1.add(new CommonTmp("请起步继续完成考试",1000l));
            mlist.add(new Common("模拟灯光2", R.mipmap.monidengguagn2,""));
            tmp2.add(new CommonTmp("下面将进行模拟夜间行使场景灯光使用的考试",1000l));
            tmp2.add(new CommonTmp("请安语音指令在5秒内做出相应的灯光操作",1000l));
            tmp2.add(new CommonTmp("夜间在没有路灯照明不良条件下行使 ",4000l));
            tmp2.add(new CommonTmp("请将前照灯变换成远光",4000l));
            tmp2.add(new CommonTmp("夜间同方向近距离跟车行使",4000l));
            tmp2.add(new CommonTmp("夜间通过急弯 坡路",4000l));
            tmp2.add(new CommonTmp("雾天行使",4000l));
            tmp2.add(new CommonTmp(" 模拟夜间考试结束请关闭所有灯光",1000l));
            tmp2.add(new CommonTmp("请起步继续完成考试",4000l));
            mlist.add(new Common("模拟灯光3",R.mipmap.monidengguagn3,""));
            tmp3.add(new CommonTmp("下面将进行模拟夜间行使场景灯光使用的考试",1000l));
            tmp3.add(new CommonTmp("请安语音指令在5秒内做出相应的灯光操作",1000l));
            tmp3.add(new CommonTmp("夜间在没有路灯照明不良条件下行使",4000l));
            tmp3.add(new CommonTmp("请将前照灯变换成远光 ",4000l));
            tmp3.add(new CommonTmp(" 夜间同方向近距离跟车行使 ",4000l));
            tmp3.add(new CommonTmp("夜间通过没有交通信号灯的路口 ",4000l));
            tmp3.add(new CommonTmp("夜间同方向近距离跟车行使 ",4000l));
            tmp3.add(new CommonTmp("模拟夜间考试结束请关闭所有灯光 ",1000l));
            tmp3.add(new CommonTmp("请起步继续完成考试 ",1000l));
            mlist.add(new Common("模拟灯光4",R.mipmap.monidengguang4,""));
            tmp4.add(new CommonTmp("下面将进行模拟夜间行使场景灯光使用的考试",1000l));
            tmp4.add(new CommonTmp("请安语音指令在5秒内做出相应的灯光操作",1000l));
            tmp4.add(new CommonTmp("夜间在没有路灯照明不良条件下行使",4000l));
            tmp4.add(new CommonTmp("请将前照灯变换成远光 ",4000l));
            tmp4.add(new CommonTmp(" 夜间同方向近距离跟车行使 ",4000l));
            tmp4.add(new CommonTmp("雾天行使",4000l));
            tmp4.add(new CommonTmp("模拟夜间考试结束请关闭所有灯光 ",1000l));
            tmp4.add(new CommonTmp("请起步继续完成考试 ",1000l));
            mlist.add(new Common("上车准备", R.mipmap.shangchezhunbei,"现在开始考试请考生做好准备"));
            mlist.add(new Common("点火起步", R.mipmap.dianhuoqibu,"请起步按照考试指令驾驶"));
            mlist.add(new Common("路口直行", R.mipmap.lukouzhixing,"前方路口直行"));
            mlist.add(new Common("路口左转", R.mipmap.lukouzuozhuan,"前方路口左转"));
            mlist.add(new Common("路口右转", R.mipmap.lukouyouzhuan,"前方路口右转"));
            mlist.add(new Common("路口掉头", R.mipmap.lukoudiaotou,"前方请选择合适地点掉头"));
            mlist.add(new Common("通过学校", R.mipmap.tongguoxuexiao,"通过学校区域"));
            mlist.add(new Common("通过车站", R.mipmap.tongguochezhan,"通过公共汽车站"));
            mlist.add(new Common("人行横道", R.mipmap.renxinghengdao,"前方通过人行横道"));
            mlist.add(new Common("变更车道", R.mipmap.biangengchedao,"前方请变更车道"));
            mlist.add(new Common("直行路段", R.mipmap.kaishizhixing,"前方一百米直行路段 请保持直行"));
            mlist.add(new Common("靠边停车", R.mipmap.kaobiantingche,"请靠边停车"));
            mCommonGv.setAdapter(new CommonAdapter(mActivity, mlist));
            mCommonGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // A cell with content speaks that one phrase and ends any running sequence.
                    if(!TextUtils.isEmpty(mlist.get(position).getContent())){
                        mTts.stopSpeaking();
                        Message msg = new Message();
                        // MyHandle has no branch for what 5, so this message does nothing when it
                        // is handled.
                        msg.what = 5 ;
                        mMyHandle.sendMessage(msg);
                        // Cleared before speaking, so this phrase's onCompleted does not queue a
                        // sequence step, and sequence messages already queued are ignored when
                        // they fire.
                        canSpeak = false ;
                        mTts.startSpeaking(mlist.get(position).getContent(), mSynListener);
                    }else{
                        // Starts a sequence at index 0 with no delay, dropping the prompts still
                        // queued from an earlier one. Type and pos tell onCompleted which list and
                        // entry just played, so both must be set here before the first prompt
                        // completes.
                        mMyHandle.removeCallbacksAndMessages(null);
                        canSpeak = true ;
                        // Only cells 0 to 3 have empty content, so only they reach here. Each maps
                        // to tmp1 to tmp4 and to message code 1 to 4.
                        if(position == 0){
                            Message msg = new Message();
                            msg.what = 1 ;
                            msg.arg1 = 0 ;
                            msg.obj = tmp1.get(0).getContent();
                            Type = 1;
                            pos = 0 ;
                            // Sent through the handler with no delay, so the first prompt starts
                            // from the same path as every later one.
                            mMyHandle.sendMessageDelayed(msg, 0);
                        }else if(position == 1){
                            Message msg = new Message();
                            msg.what = 2 ;
                            msg.arg1 = 0 ;
                            msg.obj = tmp2.get(0).getContent();
                            Type = 2;
                            pos = 0 ;
                            mMyHandle.sendMessageDelayed(msg, 0);
                        }else if(position == 2){
                            Message msg = new Message();
                            msg.what = 3 ;
                            msg.arg1 = 0 ;
                            msg.obj = tmp3.get(0).getContent();
                            Type = 3;
                            pos = 0 ;
                            mMyHandle.sendMessageDelayed(msg, 0);
                        }else if(position == 3){
                            Message msg = new Message();
                            msg.what = 4 ;
                            msg.arg1 = 0 ;
                            msg.obj = tmp4.get(0).getContent();
                            Type = 4;
                            pos = 0 ;
                            mMyHandle.sendMessageDelayed(msg, 0);
                        }
                    }

                }
            });
        }else {
            // Set for every type except 3.
            mTvTitle.setText("科目二教学视频");
        }
        requestVideo();
    }

    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

        }

        // 缓冲进度回调
        // percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {

        }

        /**
         * 开始播放
         */
        @Override
        public void onSpeakBegin() {

        }

        /**
         * 暂停播放
         */
        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onCompleted(SpeechError arg0) {
            // Chains only while a sequence is active. The error argument is not read, so the next
            // step is queued in the same way whether synthesis ended normally or with an error.
            if(canSpeak){
                if(Type == 1){
                    // Stops after the last entry. tmp1 has 9 entries, so after pos 8 finishes, 9 <
                    // 9 fails and nothing more is queued.
                    if(pos + 1 < tmp1.size()){
                        Message msgs = new Message();
                        // Code 1 is used for every list because MyHandle treats codes 1 to 4 the
                        // same, and Type stays unchanged, so the next completion still reads the
                        // same list.
                        msgs.what = 1 ;
                        msgs.arg1 = pos + 1 ;
                        msgs.obj = tmp1.get(pos + 1).getContent();
                        // The delay comes from the entry that just finished. After tmp1 entry 0
                        // (1000 ms) completes, entry 1 starts 1000 ms later.
                        mMyHandle.sendMessageDelayed(msgs, tmp1.get(pos).getTime());
                    }
                }else if(Type == 2){
                    if(pos + 1 < tmp2.size()){
                        Message msgs = new Message();
                        // Same step as for tmp1, reading tmp2 with the current pos.
                        msgs.what = 1 ;
                        msgs.arg1 = pos + 1 ;
                        msgs.obj = tmp2.get(pos + 1).getContent();
                        mMyHandle.sendMessageDelayed(msgs, tmp2.get(pos).getTime());
                    }
                }else if(Type == 3){
                    if(pos + 1 < tmp3.size()){
                        Message msgs = new Message();
                        // Same step, reading tmp3.
                        msgs.what = 1 ;
                        msgs.arg1 = pos + 1 ;
                        msgs.obj = tmp3.get(pos + 1).getContent();
                        mMyHandle.sendMessageDelayed(msgs, tmp3.get(pos).getTime());
                    }
                }else if(Type == 4){
                    if(pos + 1 < tmp4.size()){
                        Message msgs = new Message();
                        // Same step, reading tmp4.
                        msgs.what = 1 ;
                        msgs.arg1 = pos + 1 ;
                        msgs.obj = tmp4.get(pos + 1).getContent();
                        mMyHandle.sendMessageDelayed(msgs, tmp4.get(pos).getTime());
                    }
                }
            }
        }

        @Override
        public void onSpeakProgress(int arg0, int arg1, int arg2) {
        }

        @Override
        public void onSpeakResumed() {

        }


    };

    /**
     * The list positions count header rows ahead of the data. The offset is 1 for type 2 and 2 for
     * every other type, where the grid header added in requestVideo sits in front. A click on a
     * header row opens nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < ((ListView) parent).getHeaderViewsCount()) {
            return;
        }
        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
        LogUtil.o(new Exception(), "position:" + position);

        if (mType == 2) {
            // Row 1 is the first data row for type 2. For example, position 3 opens mDataSecond
            // index 2.
            intent.putExtra("url", mDataSecond.get(position - 1).getUrl());
            intent.putExtra("content", mDataSecond.get(position - 1).getDescription());
            intent.putExtra("title", mDataSecond.get(position - 1).getTitle());
        } else {
            // Two header rows come before the data here, so position 2 opens mDataThird index 0.
            intent.putExtra("url", mDataThird.get(position - 2).getUrl());
            intent.putExtra("content", mDataThird.get(position - 2).getDescription());
            intent.putExtra("title", mDataThird.get(position - 2).getTitle());
        }

        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    private void requestVideo() {
        // On success the response listener dismisses this dialog. Failures go to errorListener
        // from the base class.
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Cons.KEY_URL_VIDEOLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        VideoData data = JSON.parseObject(response, VideoData.class);
                        if (!Api.isNullOrEmpty(data)) {
                            // A non-zero errcode shows the server's errmsg, and the lists stay
                            // empty.
                            if (data.getErrcode() != 0) {
                                Api.toastMsg(mActivity, data.getErrmsg());
                            } else {
                                if (mType == 3) {
                                    // Added at this point so the header sits in front of the rows
                                    // that the two-row offset in onItemClick expects.
                                    mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
                                }
                                // Both subject lists are stored on every response; the adapter
                                // decides from mType which one to show.
                                mDataSecond.addAll(data.getData().getSubject_second());
                                mDataThird.addAll(data.getData().getSubject_third());
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Reached when the parsed object is null or empty according to
                            // Api.isNullOrEmpty.
                            Api.toastMsg(mActivity, "返回数据有误");
                        }
                    }
                }, errorListener());

        RequestManager.addToRequestQueue(stringRequest, mActivity);
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    /**
     * Starts the prompt carried in msg.obj and records its index from arg1 in pos, so that
     * onCompleted can pick the next entry. Messages that arrive after canSpeak is cleared are
     * dropped, and message codes other than 1 to 4 are ignored.
     */
    private class MyHandle extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(canSpeak){
                // The four branches differ only in the order of the two statements; each speaks
                // the same text and stores the same index.
                if(msg.what==1){
                    mTts.startSpeaking((String) msg.obj, mSynListener);
                    pos = msg.arg1 ;
                }else if(msg.what==2){
                    pos = msg.arg1 ;
                    mTts.startSpeaking((String) msg.obj, mSynListener);
                }else if(msg.what == 3){
                    pos = msg.arg1 ;
                    mTts.startSpeaking((String) msg.obj, mSynListener);
                }else if(msg.what == 4){
                    pos = msg.arg1 ;
                    mTts.startSpeaking((String) msg.obj, mSynListener);
                }
            }

        }
    }

    /**
     * One grid cell: a label, an icon resource, and the phrase to speak. An empty phrase marks a
     * cell that starts a sequence.
     */
    private class Common{

        public Common(String title,int resId,String content){
            this.title = title ;
            this.resId = resId ;
            this.content = content ;
        }

        private String title ;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        private int resId ;
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * One step of a sequence: the phrase, and the time in milliseconds to wait after it finishes
     * before the next step is sent.
     */
    private class CommonTmp{
        private String content ;

        public CommonTmp(String content,long time){
            this.content = content ;
            this.time = time ;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        private long time ;
    }

    /**
     * Feeds the prompt grid from the list built in bindData.
     */
    private class CommonAdapter extends AbsAdapter {

        private List<Common> common;

        public CommonAdapter(Context context, List<Common> common) {
            super(context);
            this.common = common;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of throwing.
            return common != null ? common.size() : 0;
        }

        @Override
        public Common getItem(int position) {
            // Returns null for a null list or an out-of-range position. getView only asks for
            // positions below getCount, so it always gets an item.
            return common != null && position >= 0 && position < common.size() ? common.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when no recycled view is offered; a recycled view keeps
            // its holder in the tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.common_grid_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.grid_item_text);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.grid_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Common common = getItem(position);

            holder.title.setText(common.getTitle());
            holder.ivIcon.setImageResource(common.getResId());
            return convertView;
        }

        private class ViewHolder {
            TextView title;
            ImageView ivIcon;
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Only the current phrase is cut off here; queued sequence messages are cleared in
        // onDestroy.
        mTts.stopSpeaking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queued prompts go with the screen, and so does the synthesizer.
        mMyHandle.removeCallbacksAndMessages(null);
        mTts.destroy();
    }
}
