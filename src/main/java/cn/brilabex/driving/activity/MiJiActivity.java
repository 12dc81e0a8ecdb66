/*
 * Lists eight fixed study-tip titles in a pull-to-refresh list with refreshing turned off. Tapping
 * a row opens WebViewActivity on a bundled HTML asset picked by the row's position. The inner
 * adapter reads the activity's mData directly.
 */
package cn.brilabex.driving.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.AbsAdapter;
import cn.brilabex.driving.util.Cons;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MiJiActivity extends AbsActivity {

    private ImageButton mIbtnBack;
    private TextView mTvTitle;
    private PullToRefreshListView mPullToRefreshListView;
    private MiJiAdapter mAdapter;
    /**
     * Filled in bindData before the adapter is set, since the adapter reads this list for its
     * count and rows.
     */
    private List<String> mData;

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
        assignViews();
        mTvTitle.setText("学车秘籍");
        onBackPressed();
    }

    @Override
    protected void bindData() {
        // The titles are fixed in code; their number sets how many rows appear.
        mData = new ArrayList<>();
        mData.add("1:女性学车攻略 六招缓解驾考焦虑");
        mData.add("2:科目一10项助考攻略");
        mData.add("3:科目二“五必考”项目 考试秘籍大揭秘");
        mData.add("4:科目二图文讲解");
        mData.add("5:科三大路考注意事项及考试流程技巧");
        mData.add("6:科目三安全文明驾驶笔试知识点（1）");
        mData.add("7:科目三安全文明驾驶笔试知识点（2）");
        mData.add("8:科目三大路考各项操作要求");
        mAdapter = new MiJiAdapter(mActivity);
        mPullToRefreshListView.setAdapter(mAdapter);
        // Turns off pulling so the static list never tries to refresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The asset file name is the clicked position, so position 2 opens
                // xuechemiji/2.html; the title and URL go to WebViewActivity as extras.
                String url="file:///android_asset/xuechemiji/"+position+".html";
                Intent intent_web=new Intent(mActivity, WebViewActivity.class);
                intent_web.putExtra("title","秘籍");
                intent_web.putExtra(Cons.KEY_WEB_URL, url);
                startActivity(intent_web);
            }
        });

    }

    @Override
    public void onEventMainThread(Object evt) {

    }


    /**
     * Inner class so it can read the outer activity's mData without a copy.
     */
    class MiJiAdapter extends AbsAdapter {

        public MiJiAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to reuse and keeps its ViewHolder in the
            // tag. A recycled row skips findViewById and just gets new text.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_string, null);
                holder.assignViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvString.setText(mData.get(position));
            return convertView;
        }

        class ViewHolder {
            private TextView tvString;

            private void assignViews(View view) {
                tvString = (TextView) view.findViewById(R.id.tvString);
            }
        }
    }
}
