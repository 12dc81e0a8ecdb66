/*
 * Shows answer records stored as a JSON string in UserUtil's result record. bindData parses that
 * string into ResultRecordData and hands its list to ResultRecordAdapter. Nothing is fetched from
 * the network.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.ResultRecordAdapter;
import cn.brilabex.driving.bean.ResultRecordBean;
import cn.brilabex.driving.bean.ResultRecordData;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ResultRecordActivity extends AbsActivity {

    private TextView mTitle;
    private PullToRefreshListView mPullToRefreshListView;
    private ResultRecordAdapter mAdapter;
    private List<ResultRecordBean> messageBeanList;
    private ResultRecordData mData;

    private void assignViews() {
        mTitle = (TextView) findViewById(R.id.tvTitle);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
       
        mTitle.setText("答题记录");
        
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_record);
    }
    
    

    @Override
    protected void initView() {
        assignViews();
        onBackPressed();
    }

    @Override
    protected void bindData() {
    	// Pull gestures are turned off because the records come only from the locally stored
    	// string.
    	mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    	// With no stored record the adapter is never set and the list stays empty.
    	if(!TextUtils.isEmpty(UserUtil.with(mActivity).getResultRecord())){
			 mData = JSON.parseObject(UserUtil.with(mActivity).getResultRecord(), ResultRecordData.class);
			  mAdapter = new ResultRecordAdapter(mActivity,mData.getList());
    		mPullToRefreshListView.setAdapter(mAdapter);
		 }
    }
    
  
    
    @Override
    protected void onResume() {
        super.onResume();
    }

   

    /**
     * Events are received but ignored, so nothing here reacts to them.
     */
    @Override
    public void onEventMainThread(Object evt) {

    }
}
