/*
 * First-launch screen. Its one button records that first start is done, then moves on to
 * HomeActivity.
 */
package cn.brilabex.driving.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brilabex.driving.R;
import cn.brilabex.driving.util.Cons;
import cn.brilabex.driving.util.Prefs;

/**
 * 首次启动欢迎页
 */
public class WelcomeActivity extends AbsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initView() {
		findViewById(R.id.btnEnter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before navigating, so the welcome screen is not meant to show
				// again on later launches.
				Prefs.with(mActivity).save(Cons.KEY_PREFS_FIRSTSTART, false);
				startActivity(new Intent(mActivity, HomeActivity.class));
				// finish removes this screen from the back stack, so Back from HomeActivity does
				// not return here.
				finish();
			}
		});
	}

	@Override
	protected void bindData() {

	}

	@Override
	public void onEventMainThread(Object evt) {

	}
}
