/*
 * Wraps one `PopupWindow` shown just below an anchor view, at full width and at half the screen
 * height minus 100 px. Every dismissal is reported through `MyPopUpWindowInterface`. Call
 * `setMyPopUpWindowInterface` and `initPopup` before `show` or `dismiss`, since both use the popup
 * and the callback.
 */
package cn.brilabex.driving.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopUpWindowHelper {

	private PopupWindow popUpWindow;
	private int screeHeight;
	private MyPopUpWindowInterface myPopUpWindowInterface;
	private View mStartView;
	public interface MyPopUpWindowInterface{
		void dismissPop();
	}
	public PopUpWindowHelper(Context context,int screenHeight){
		this.screeHeight = screenHeight;
		
	}
	public void initPopup(View startView,View popupView){
		this.mStartView = startView;
		// The popup is built only on the first call. Later calls change the anchor but keep the
		// first content view and height.
		if(popUpWindow == null){
			// Integer arithmetic: with `screenHeight` 1920, (1920 * 1 / 2) - 100 = 860 px.
			int PopUpwindowHeight = (screeHeight * 1/2) - 100;
			//PopUpwindow初始化
			popUpWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, PopUpwindowHeight, true);
		} 
		// A non-null background lets the focusable popup close on outside touches and the back
		// key.
		popUpWindow.setBackgroundDrawable(new BitmapDrawable());
		popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				myPopUpWindowInterface.dismissPop();
			}
		});
	}
	
	public void show(){
		popUpWindow.showAsDropDown(mStartView,5, 1);//展示
		popUpWindow.update();
	} 
	
	/**
	 * `dismissPop` is called here, and the dismiss listener set in `initPopup` calls it again when
	 * a showing popup closes. This path therefore reports twice, while an outside touch reports
	 * once.
	 */
	public void dismiss(){
		myPopUpWindowInterface.dismissPop();
		popUpWindow.dismiss();
	}
	
	public void setMyPopUpWindowInterface(MyPopUpWindowInterface myPopUpWindowInterface){
		this.myPopUpWindowInterface = myPopUpWindowInterface;
	}
	
}
