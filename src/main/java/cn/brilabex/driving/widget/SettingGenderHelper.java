/*
 * Bottom list popup that offers string choices, such as genders, with a cancel button. Choosing a
 * row passes that row's string to `ChooseGenderInterface` and closes the popup. Call
 * `setChooseGenderInterface`, then `initChooseGenderPopup` with the anchor and choices, then
 * `chooseGenderPopupShow`. The popup is positioned by its own measured height so that it covers
 * the anchor from below.
 */
package cn.brilabex.driving.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.ChoosePopAdapter;

import java.util.List;

public class SettingGenderHelper {

	public interface ChooseGenderInterface{
		public void choosedGender(String gender);
	}
	
	/**
	 * `MyOnClickListener` compares its type against `CANCEL_CHOOSE`; that is the only value it
	 * acts on.
	 */
	public static final int CANCEL_CHOOSE = 1;
	public static final int GENDER_MALE = 3; 
	private static final int GENDER_FEMALE = 4; 
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private PopupWindow mGenderChoosePopup;
	private Animation mShadowEnter , mShadowExit;
	private View mParent;
	private ListView mListView;
	private ChooseGenderInterface chooseGenderInterface;
	private String gender;
	
	
	public SettingGenderHelper(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		mShadowEnter = AnimationUtils.loadAnimation(mContext, R.anim.shadow_enter);
		mShadowExit = AnimationUtils.loadAnimation(mContext, R.anim.shadow_exit);
		
	}
	public void setChooseGenderInterface(ChooseGenderInterface in){
		this.chooseGenderInterface = in;
	}
	public void initChooseGenderPopup(View view, final List<String> data){
		this.mParent = view;
		// A fresh content view is inflated on every call. The popup object is reused, but its
		// content is replaced, so the list and cancel button always belong to the latest layout.
		View popupView = mLayoutInflater.inflate(R.layout.popup_choose_gender, null);
		mListView = (ListView) popupView.findViewById(R.id.lv);
		if (mGenderChoosePopup == null) {
			mGenderChoosePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		mGenderChoosePopup.setContentView(popupView);
		mListView.setAdapter(new ChoosePopAdapter(mContext, data));
		
		mGenderChoosePopup.setBackgroundDrawable(new BitmapDrawable());
		// The background plus outside-touchable setting let a touch outside the list close the
		// popup.
		mGenderChoosePopup.setOutsideTouchable(true);
		
		mGenderChoosePopup.setAnimationStyle(R.style.PopupAnimation);
		
		Button btnCancel = (Button) popupView.findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new MyOnClickListener(CANCEL_CHOOSE));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					 int position, long id) {
				
				// The chosen string is taken from the same list given to the adapter, by the
				// clicked row position. The interface must be set before any row is tapped.
				chooseGenderInterface.choosedGender(data.get(position)); 
				mGenderChoosePopup.dismiss();
			}

		}); 
		
	
		} 
		public void chooseGenderPopupShow(){

			// `measure(0, 0)` uses `UNSPECIFIED` in both directions to get the content's natural
			// height before it is shown.
			mGenderChoosePopup.getContentView().measure(0, 0);
		int height = mGenderChoosePopup.getContentView().getMeasuredHeight();
		// A y offset of -(height - 1) lifts the popup so its bottom lands 1 px below the anchor's
		// bottom. For height 400, the offset is -399.
		mGenderChoosePopup.showAsDropDown(mParent, 0, -(height-1));
		mGenderChoosePopup.update();
	}
	/**
	 * Acts only when its type is `CANCEL_CHOOSE`, dismissing the popup; any other type does
	 * nothing.
	 */
	private class MyOnClickListener implements View.OnClickListener{

		private int type;
		public MyOnClickListener(int type){
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			switch(type){
				case CANCEL_CHOOSE:
					mGenderChoosePopup.dismiss();
					break;
			}
		}
		
	}
	
	
	
}
