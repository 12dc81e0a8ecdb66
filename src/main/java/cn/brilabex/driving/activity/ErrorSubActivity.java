/*
 * Reviews a finished set of questions as a grid of numbered cells. The list arrives as JSON in the
 * "listDataString" extra and is parsed into SubjectSaveData. Each cell's background shows whether
 * its question was unanswered, answered correctly or answered wrongly. Answered cells open
 * ExamActivity at that question in answer-showing mode, passing the whole list back as JSON
 * together with the question index. The adapter keeps its own reference to the list, while getView
 * reads the activity's mListData; bindData sets both to the same list.
 */
package cn.brilabex.driving.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.AbsAdapter;
import cn.brilabex.driving.bean.SubjectData;
import cn.brilabex.driving.bean.SubjectSaveData;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ErrorSubActivity extends AbsActivity {
    private GridView mErrorGd;
    private TextView mTitle ;
    private List<SubjectData> mListData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_sub);
    }

    @Override
    protected void initView() {
        mErrorGd = (GridView) findViewById(R.id.grid_info_common);
        mTitle = (TextView) findViewById(R.id.tvTitle);
        mTitle.setText("试题回顾");
        onBackPressed();
    }

    @Override
    protected void bindData() {
        String listDataString = getIntent().getStringExtra("listDataString");
        // The JSON must hold a SubjectSaveData object; its list becomes both the activity's
        // mListData and the adapter's data.
        SubjectSaveData subjectSaveData = JSON.parseObject(listDataString, SubjectSaveData.class);
        mListData = subjectSaveData.getListData();
        mErrorGd.setAdapter(new SubAdapter(mActivity,mListData));
    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    /**
     * getCount and getItem tolerate a null list, returning 0 and null, and getItem also returns
     * null for any index outside 0 to size-1.
     */
    private class SubAdapter extends AbsAdapter {

        private List<SubjectData> mData = null;

        public SubAdapter(Context context, List<SubjectData> data) {
            super(context);
            mData = data;
        }

        @Override
        public int getCount() {
            return (mData != null) ? mData.size() : 0;
        }

        @Override
        public SubjectData getItem(int position) {
            return (mData != null && position >= 0 && position < mData.size()) ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when no recycled view is offered; a recycled one carries
            // its ViewHolder in its tag, which saves the findViewById lookup.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_error_sub_layout, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_lable);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the background and the click listener are reset before the
            // state for this position is applied.
            holder.label.setBackgroundResource(0);
            holder.label.setOnClickListener(null);
            // Cells are numbered from 1, so position 0 shows "1"; concatenating the empty string
            // turns the int into text.
            holder.label.setText((position + 1) + "");
            holder.label.setTextColor(getResources().getColor(R.color.white));
            // A myAnswer of 0 is treated as no answer; any other value is compared with
            // answerTrue.
            int myAnswer = mListData.get(position).getMyAnswer();
            if( myAnswer == 0){
                // Unanswered cells keep the null listener set above, so tapping them opens
                // nothing.
                holder.label.setBackgroundResource(R.mipmap.weidati);
            }else if(mListData.get(position).getAnswerTrue() == mListData.get(position).getMyAnswer()){
                holder.label.setBackgroundResource(R.mipmap.daandui);
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ExamActivity.class);
                        // The review's "type" extra becomes ExamActivity's "subject" and defaults
                        // to 2. ExamActivity's loading and navigation test only for 1, so any
                        // other value follows its subject-four path.
                        intent.putExtra("subject",getIntent().getIntExtra("type",2));
                        intent.putExtra("isexam",true);
                        SubjectSaveData subjectSaveData = new SubjectSaveData();
                        subjectSaveData.setListData(mListData);
                        // The full list is passed rather than one question, so ExamActivity skips
                        // its database load and opens at index "current". With "showanswer" true,
                        // it broadcasts the display-answer action and hides its bottom bar.
                        intent.putExtra("listDataString", JSON.toJSONString(subjectSaveData));
                        intent.putExtra("current",position);
                        intent.putExtra("showanswer",true);
                        startActivity(intent);
                    }
                });
            }else{
                holder.label.setBackgroundResource(R.mipmap.daancuo);
                // Same launch as the correct-answer branch; only the background image differs.
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ExamActivity.class);
                        intent.putExtra("subject",getIntent().getIntExtra("type",2));
                        intent.putExtra("isexam",true);
                        SubjectSaveData subjectSaveData = new SubjectSaveData();
                        subjectSaveData.setListData(mListData);
                        intent.putExtra("listDataString", JSON.toJSONString(subjectSaveData));
                        intent.putExtra("current",position);
                        intent.putExtra("showanswer",true);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {
            TextView label;
        }
    }
}
