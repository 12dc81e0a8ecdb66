/*
 * A dialog showing the loading layout that a touch outside does not dismiss; createDialog builds
 * it and setMessage sets its text and returns the dialog for chaining.
 */
package cn.brilabex.driving.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.brilabex.driving.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        setContentView(R.layout.dialog_custom_progress);
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setMessage(String message) {
        ((TextView) findViewById(R.id.tvLoadingMsg)).setText(message);
        return this;
    }
}
