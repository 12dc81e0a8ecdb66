/*
 * Shows an activity's details: initView sets a fixed title, shows the text passed as the
 * "activity" extra and wires the back button through onBackPressed, and no events are handled.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.brilabex.driving.R;

public class ActivityDetailsActivity extends AbsActivity {
	private TextView tvTitle,tvDetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_details);
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDetails= (TextView) findViewById(R.id.tv_activity_details);
		tvTitle.setText("活动详情");
		tvDetails.setText(getIntent().getStringExtra("activity"));
		onBackPressed();
	}

	@Override
	protected void bindData() {

	}

	@Override
	public void onEventMainThread(Object evt) {

	}
}
