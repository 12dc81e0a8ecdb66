/*
 * Shows one image for a traffic-knowledge topic chosen on the list screen. initView sets the title
 * from the "title" extra and stores the "ps" extra in position; bindData then maps position to an
 * image resource.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilabex.driving.R;

/**
 * 交通标志详情
 */
public class JTBZDetailsActivity extends AbsActivity {
	
	private TextView mTitle;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jtbzdetails);
	}

	@Override
	protected void initView() {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		imageView = (ImageView) findViewById(R.id.iv_jtbz_details);
		mTitle.setText(getIntent().getStringExtra("title"));
            // Defaults to 1 when the extra is missing, so the first image is shown.
            position= getIntent().getIntExtra("ps", 1);
		
		onBackPressed();
	}
	
	private int position;

	@Override
	protected void bindData() {

		// Reads the position stored by initView, so that method must run first. Values 1 to 6 and
		// 8 each pick an image; any other value leaves the view with no background.
		switch (position) {
		case 1:
			imageView.setBackgroundResource(R.mipmap.jiaotongbiaozhi_1);
			break;	
			
		case 2:
			imageView.setBackgroundResource(R.mipmap.jiaotongbiaozhi_2);
			break;
			
		case 3:
			imageView.setBackgroundResource(R.mipmap.jiaotongbiaozhi_3);
			break;	
			
		case 4:
			imageView.setBackgroundResource(R.mipmap.jiaotongbiaozhi_4);
			break;
			
		case 5:
			imageView.setBackgroundResource(R.mipmap.jiaotongbiaozhi_5);
			break;
			
		case 6:
			imageView.setBackgroundResource(R.mipmap.jiaotongbiaozhi_6);
			break;	
		
		case 8:
			imageView.setBackgroundResource(R.mipmap.banner_activity);
			break;
			
		}
		
		
	}

	@Override
	public void onEventMainThread(Object evt) {
	}

}
