/*
 * About screen. initView looks up the title, app name and version views, so it only works after
 * setContentView has run. bindData then fills the views from the PackageManager.
 */
package cn.brilabex.driving.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.brilabex.driving.R;

public class AboutActivity extends AbsActivity {
	private TextView tvTitle, tvAppName, tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvAppName = (TextView) findViewById(R.id.tvAppName);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvTitle.setText("关于");
		onBackPressed();
	}

	@Override
	protected void bindData() {
		PackageManager pm = getPackageManager();
		tvAppName.setText(getApplicationInfo().loadLabel(pm));
		try {
			// getPackageInfo is called with flags 0. If the package lookup throws, the stack trace
			// is printed and tvVersion keeps its layout text.
			tvVersion.setText("版本 " + pm.getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEventMainThread(Object evt) {

	}
}
