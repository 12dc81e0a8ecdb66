/*
 * Main screen with a four-tab bottom bar that swaps one fragment into a shared container. initView
 * wires the four tab layouts to this listener and marks the first tab selected. bindData picks the
 * starting tab from the "select" extra and calls viewSelected. viewSelected sets each tab layout's
 * selected state and hands off to changeUI, which recolors labels and icons and replaces the
 * container with a newly created fragment for that tab. Every tab click therefore builds a fresh
 * fragment rather than reusing the one shown before.
 */
package cn.brilabex.driving.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.fragment.AnswerFragment;
import cn.brilabex.driving.fragment.MeFragment;
import cn.brilabex.driving.fragment.MoreFragment;
import cn.brilabex.driving.fragment.SchoolFragment;

/**
 * 主界面
 */
public class HomeActivity extends AbsActivity implements View.OnClickListener{
	
	private LinearLayout mJiaxiaoLayout,mDatiLayout,mSettingLayout,mMeLayout;
	private TextView mJiaxiaoText,mDatiText,mSettingText,mMeText;
	private ImageView mJiaxiaoImage,mDatiImage,mSettingImage,mMeImage;
	/**
	 * Because this field is static, its value is shared by every instance of this activity.
	 */
	private static int currentId;
	private FragmentManager mFragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}

	@Override
	protected void initView() {	
				
		mJiaxiaoLayout = (LinearLayout) findViewById(R.id.ll_jiaxiao);
		mDatiLayout = (LinearLayout) findViewById(R.id.ll_dati);
		mSettingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		mMeLayout = (LinearLayout) findViewById(R.id.ll_me);
				
		mJiaxiaoText = (TextView) findViewById(R.id.text_jiaxiao);
		mDatiText = (TextView) findViewById(R.id.text_dati);
		mSettingText = (TextView) findViewById(R.id.text_setting);
		mMeText = (TextView) findViewById(R.id.text_me);
				
		mJiaxiaoImage= (ImageView) findViewById(R.id.image_jiaxiao);
		mDatiImage= (ImageView) findViewById(R.id.image_dati);
		mSettingImage= (ImageView) findViewById(R.id.image_setting);
		mMeImage= (ImageView) findViewById(R.id.image_me);
				
				
		mJiaxiaoLayout.setOnClickListener(this);
		mDatiLayout.setOnClickListener(this);
		mMeLayout.setOnClickListener(this);
		mSettingLayout.setOnClickListener(this);
					
		// Sets the same selection state that the first case of viewSelected applies.
		mJiaxiaoLayout.setSelected(true);
		mDatiLayout.setSelected(false);
		mMeLayout.setSelected(false);
		mSettingLayout.setSelected(false);	
	}

	@Override
	protected void bindData() {	
		
		// The manager must be set before viewSelected runs, because changeUI uses it to begin the
		// transaction.
		mFragmentManager = getSupportFragmentManager();
		// An extra of 3 opens the Me tab. A missing extra reads as 0, and any value other than 3
		// opens the school tab.
		if (getIntent().getIntExtra("select", 0)==3) {
			
			currentId= R.id.ll_me;
			viewSelected(currentId);
		}else {
			
			currentId= R.id.ll_jiaxiao;
			viewSelected(currentId);
		}	
	}
	
	@Override
	public void onEventMainThread(Object evt) {		
	}
	
	private Fragment changeUI(int clickedId) {
		
		// Closes any progress dialog left open by the previous tab before switching.
		dismissProgressDialog();
		updateTextColor(clickedId);

		Fragment currentFragment = null;
		if (clickedId == R.id.ll_jiaxiao) {
			
			currentFragment = SchoolFragment.newInstance();
	
		} else if (clickedId == R.id.ll_me) {
			
			currentFragment = MeFragment.newInstance(null);
			
		} else if (clickedId == R.id.ll_dati) {
			
			currentFragment = AnswerFragment.newInstance();
			
		} else if (clickedId == R.id.ll_setting) {
			
			currentFragment = MoreFragment.newInstance();
		}

		// currentFragment is null only for an id outside the four tabs, in which case the
		// container gets an empty Fragment; viewSelected only ever passes one of the four tab ids.
		if (currentFragment != null) {
			
			// replace removes the fragment currently in the container, so the previous tab's
			// fragment and its state are discarded; commit schedules the change rather than
			// applying it at once.
			mFragmentManager.beginTransaction()
					.replace(R.id.container, currentFragment).commit();
		} else {
			
			mFragmentManager
					.beginTransaction()
					.replace(R.id.container, new Fragment()).commit();
		}
		return currentFragment;
	}
	
	private void updateTextColor(int clickedId) {
		
		// Each case gives exactly one label the pressed color and one icon its checked image, and
		// resets the other three. An id matching no case leaves every tab unchanged.
		switch (clickedId) {
		case R.id.ll_jiaxiao:
			
			mJiaxiaoText.setTextColor(getColorState(true));
			mDatiText.setTextColor(getColorState(false));
			mSettingText.setTextColor(getColorState(false));
			mMeText.setTextColor(getColorState(false));
			mJiaxiaoImage.setBackgroundResource(R.mipmap.tab_homeactivity_jiaxiao_checked);
			mDatiImage.setBackgroundResource(R.mipmap.tab_homeactivity_dati_normal);
			mSettingImage.setBackgroundResource(R.mipmap.tab_homeactivity_gengduo_normal);
			mMeImage.setBackgroundResource(R.mipmap.tab_homeactivity_wode_normal);
			break;
		case R.id.ll_dati:
			
			mDatiText.setTextColor(getColorState(true));
			mJiaxiaoText.setTextColor(getColorState(false));
			mSettingText.setTextColor(getColorState(false));
			mMeText.setTextColor(getColorState(false));
			mJiaxiaoImage.setBackgroundResource(R.mipmap.tab_homeactivity_jiaxiao_normal);
			mDatiImage.setBackgroundResource(R.mipmap.tab_homeactivity_dati_checked);
			mSettingImage.setBackgroundResource(R.mipmap.tab_homeactivity_gengduo_normal);
			mMeImage.setBackgroundResource(R.mipmap.tab_homeactivity_wode_normal);
			break;
		case R.id.ll_me:
			
			mMeText.setTextColor(getColorState(true));
			mJiaxiaoText.setTextColor(getColorState(false));
			mSettingText.setTextColor(getColorState(false));
			mDatiText.setTextColor(getColorState(false));
			mJiaxiaoImage.setBackgroundResource(R.mipmap.tab_homeactivity_jiaxiao_normal);
			mDatiImage.setBackgroundResource(R.mipmap.tab_homeactivity_dati_normal);
			mSettingImage.setBackgroundResource(R.mipmap.tab_homeactivity_gengduo_normal);
			mMeImage.setBackgroundResource(R.mipmap.tab_homeactivity_wode_checked);
			break;
		case R.id.ll_setting:
			
			mSettingText.setTextColor(getColorState(true));
			mJiaxiaoText.setTextColor(getColorState(false));
			mDatiText.setTextColor(getColorState(false));
			mMeText.setTextColor(getColorState(false));
			mJiaxiaoImage.setBackgroundResource(R.mipmap.tab_homeactivity_jiaxiao_normal);
			mDatiImage.setBackgroundResource(R.mipmap.tab_homeactivity_dati_normal);
			mSettingImage.setBackgroundResource(R.mipmap.tab_homeactivity_gengduo_checked);
			mMeImage.setBackgroundResource(R.mipmap.tab_homeactivity_wode_normal);
			break;
		}

	}

	
	/**
	 * 判断字体颜色切换
	 * @param check		用于判断 true 选中颜色/false 未选之前颜色
	 */
	private ColorStateList getColorState(boolean check){
		
		// Maps true to the pressed color list and false to the normal one, reading both from
		// resources on every call.
		return check?getResources().getColorStateList(R.color.main_bottom_text_color_pressed):
			getResources().getColorStateList(R.color.main_bottom_text_color_normal);
	}

	@Override
	public void onClick(View view) {
		
		// Every click goes through the id switch; only the four tab layouts are registered with
		// this listener, so each click matches a case.
		viewSelected(view.getId());
	}
	
	/**
	 * Returns the fragment built by changeUI, or null when the id matches no tab, in which case
	 * neither selection nor content changes.
	 */
	private Fragment viewSelected(int viewId) {
		
		dismissProgressDialog();

		Fragment currentFragment = null;
		switch (viewId) {
		
		case R.id.ll_jiaxiao:
			
			mJiaxiaoLayout.setSelected(true);
			mDatiLayout.setSelected(false);
			mSettingLayout.setSelected(false);
			mMeLayout.setSelected(false);
			currentFragment = changeUI(R.id.ll_jiaxiao);	
			break;

		case R.id.ll_dati:
			
			mJiaxiaoLayout.setSelected(false);
			mDatiLayout.setSelected(true);
			mSettingLayout.setSelected(false);
			mMeLayout.setSelected(false);
			currentFragment = changeUI(R.id.ll_dati);			
			break;
	
		case R.id.ll_me:
			
			mJiaxiaoLayout.setSelected(false);
			mDatiLayout.setSelected(false);
			mSettingLayout.setSelected(false);
			mMeLayout.setSelected(true);
			currentFragment = changeUI(R.id.ll_me);			
			break;

		case R.id.ll_setting:
			
			mJiaxiaoLayout.setSelected(false);
			mDatiLayout.setSelected(false);
			mSettingLayout.setSelected(true);
			mMeLayout.setSelected(false);
			currentFragment = changeUI(R.id.ll_setting);	
			break;
		}
		return currentFragment;
	}
}
