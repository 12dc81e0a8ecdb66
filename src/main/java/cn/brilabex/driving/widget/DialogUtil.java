/*
 * Static helpers that build and immediately show dialogs from `dialog_alert` with the
 * `alert_dialog` style. The two-button form hands both "yes" and "no" to one caller-supplied
 * listener. That listener must tell them apart by view id and dismiss the returned dialog itself,
 * since nothing here does. The one-button form hides "no" and cannot be cancelled; its "yes"
 * either dismisses the dialog or finishes the hosting `Activity`.
 */
package cn.brilabex.driving.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.brilabex.driving.R;

public class DialogUtil {
	public static Dialog showTwoBtnDialog(final Context ctx, String title, String msg,View.OnClickListener l) {
		final Dialog dialog = new Dialog(ctx, R.style.alert_dialog);
		
		dialog.setContentView(R.layout.dialog_alert);

		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		TextView tvTitle = (TextView)window.findViewById(R.id.title);
		TextView tvMsg = (TextView)window.findViewById(R.id.message);
		
		 
		// An empty title keeps whatever title text the layout defines. The title must not be null,
		// because `equals` is called on it.
		if(!title.equals(""))
			tvTitle.setText(title);
		tvMsg.setText(msg);
		
		window.findViewById(R.id.yes).setOnClickListener(l);
		window.findViewById(R.id.no).setOnClickListener(l);
		dialog.show(); 
		return dialog;
	}
	

	public static Dialog showOneBtnDialog(final Context ctx, String title, String msg,
			final boolean closeActivity) {
		final Dialog dialog = new Dialog(ctx,R.style.alert_dialog); 
		dialog.setContentView(R.layout.dialog_alert);
		
		// Not cancelable, so back and outside touches do nothing; the "yes" button is the only way
		// out.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		
		TextView tvTitle = (TextView)window.findViewById(R.id.title);
		TextView tvMsg = (TextView)window.findViewById(R.id.message);
		if(!title.equals(""))
			tvTitle.setText(title);
		tvMsg.setText(msg);
		
		window.findViewById(R.id.yes).setBackgroundResource(R.drawable.button_middle);
		window.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With `closeActivity` true, `ctx` must be an `Activity` for the cast to succeed.
				// In that branch the `Activity` is finished rather than the dialog dismissed.
				if(closeActivity){
					((Activity) ctx).finish();
				}else{
					dialog.dismiss();
				}
			}
		});
		window.findViewById(R.id.no).setVisibility(View.GONE);
		dialog.show(); 
		return dialog;
	}

}
