/*
 * Full-screen dimmed popup that offers up to three numbers to dial. Each number fills one button's
 * label, and a number that is empty or "0" hides its button. Tapping a button opens the dialer
 * through `ACTION_DIAL` with a `tel:` URI and then dismisses the popup. Despite their ids, the
 * email, wechat and tel buttons all dial: they use `mobile`, `phone` and `tel` respectively. A
 * touch released above `contact_layout` also dismisses.
 */
package cn.brilabex.driving.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.brilabex.driving.R;

public class ChooseContactPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private Button mCancelButton;
	private Button mEmailButton;
	private Button mTelButton;
	private Button mWeChatButton;
	/**
	 * Kept from the constructor so `onClick` can build the `tel:` URI for whichever button is
	 * pressed.
	 */
	String  mobile, phone, tel;
	
	private Context mContext;
	/**
	 * Argument order is mobile, tel, phone: `tel` comes second and `phone` third, unlike the field
	 * order.
	 */
	public ChooseContactPopupWindow(Context context, String mobile, String tel,
			String phone) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_lian_xi_ke_fu, null);
		mCancelButton = (Button) view.findViewById(R.id.contact_cancel);
		mEmailButton = (Button) view.findViewById(R.id.contact_by_email);
		mTelButton = (Button) view.findViewById(R.id.contact_by_tel);
		mWeChatButton = (Button) view.findViewById(R.id.contact_by_wechat);
		
		this.mobile = mobile;
		this.phone = phone;
		this.tel = tel;

		
		mCancelButton.setOnClickListener(this);
		mEmailButton.setOnClickListener(this);
		mWeChatButton.setOnClickListener(this);
		mTelButton.setOnClickListener(this);


		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Focusable, so the popup receives key events; together with the background drawable, this
		// lets back dismiss it.
		this.setFocusable(true);
		// ARGB colour with alpha 0xb0 over black. Because the popup fills the screen, this dims
		// everything behind the button panel.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// "0" is treated like an empty value: for example, `mobile` = "0" hides the first button
		// instead of showing a "0" label.
		if(TextUtils.isEmpty(mobile)||mobile.equals("0")){

			mEmailButton.setVisibility(View.GONE);
		}else { 	mEmailButton.setText(mobile);}
		if(TextUtils.isEmpty(phone)||phone.equals("0")){

			mWeChatButton.setVisibility(View.GONE);
		}else { 	mWeChatButton.setText(phone);	}
		if(TextUtils.isEmpty(tel)||tel.equals("0")){

			mTelButton.setVisibility(View.GONE);
		}else { 	mTelButton.setText(tel);	}


		view.setOnTouchListener(new View.OnTouchListener() {// 点击菜单栏上方区域时关闭popupwindow

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.contact_layout).getTop();// 获取菜单栏顶部位置的给height

				int y = (int) event.getY();// 获取点击时的y坐标

				// Only `ACTION_UP` is acted on, and only when y is above the panel's top.
				// Returning true consumes every touch on the root view, including those that do
				// not dismiss.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {

						dismiss();
					}
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.contact_cancel:
				dismiss();
				break;
			case R.id.contact_by_email:
				// `ACTION_DIAL` only opens the dialer with the number filled in; the user must
				// still place the call, so no call permission is needed.
				Intent intentMobile = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mobile));
				mContext.startActivity(intentMobile);
				dismiss();
				break;
			case R.id.contact_by_wechat:
				Intent intentPhone = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				mContext.startActivity(intentPhone);
				dismiss();
				break;
			case R.id.contact_by_tel:

				Intent intentTel = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel));
				mContext.startActivity(intentTel);
				dismiss();
				break;
		}
	}
}
