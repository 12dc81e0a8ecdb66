/*
 * Lists six traffic-knowledge topics and opens the details screen for the tapped one. Every topic
 * row shares this click listener, which puts a display title and a position number into the
 * Intent. The details screen uses the title as its heading and the number to choose its image.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brilabex.driving.R;

/** 
 * 交通标志
 */
public class JiaoTongBiaoZhiActivity extends AbsActivity implements View.OnClickListener{
	
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiao_tong_biao_zhi);
	}

	@Override
	protected void initView() {
		findViewById(R.id.layoutcheneigongnengjian).setOnClickListener(this);
		findViewById(R.id.layoutjiaojingshoushi).setOnClickListener(this);
		findViewById(R.id.layoutjiaotongbiaozhi).setOnClickListener(this);
		findViewById(R.id.layoutjiaotongshigu).setOnClickListener(this);
		findViewById(R.id.layoutqicheyibiao).setOnClickListener(this);
		findViewById(R.id.layoutsemangceshi).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setText("交通标志");
		
		onBackPressed();
	}

	@Override
	protected void bindData() {
		
	}

	@Override
	public void onEventMainThread(Object evt) {
	}

	@Override
	public void onClick(View v) {

		// The Intent is built before the switch, so a click from a view matching no case would
		// still start the details screen without extras, where position defaults to 1.
		Intent i = new Intent(mActivity, JTBZDetailsActivity.class);
		switch (v.getId()) {
		
		case R.id.layoutcheneigongnengjian:
			
			i.putExtra("title", "车内功能键");
			// Positions 1 to 6 must stay in step with the cases in JTBZDetailsActivity.bindData,
			// which maps each one to its image.
			i.putExtra("ps", 1);
			break;
		case R.id.layoutjiaojingshoushi:
			
			i.putExtra("title", "交警手势");
			i.putExtra("ps", 2);
			break;
		case R.id.layoutjiaotongbiaozhi:
			
			i.putExtra("title", "交通标志");
			i.putExtra("ps", 3);
			break;
		case R.id.layoutjiaotongshigu:
			
			i.putExtra("title", "交通事故");
			i.putExtra("ps", 4);
			break;
		case R.id.layoutqicheyibiao:
			i.putExtra("title", "汽车仪表");
			i.putExtra("ps", 5);
			break;
		case R.id.layoutsemangceshi:
			i.putExtra("title", "色盲测试");
			i.putExtra("ps", 6);
			break;
		}
		startActivity(i);
	}
}
