/*
 * Confirmation dialog with a title, two lines of text, a confirm button and an optional cancel
 * button. Constructors only store the texts, listener and cancel flag; `onCreate`, which runs when
 * the dialog is first shown, inflates `coustom_dialog_view` and copies them into the views. Either
 * button dismisses the dialog and then calls the matching `DialogInterface` method. Touches
 * outside never close it.
 */
package cn.brilabex.driving.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilabex.driving.R;

public class MyCustomDialog extends Dialog implements View.OnClickListener {
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvTitle;
    private TextView buttonCancel;
    private TextView buttonSure;
    private ImageView vertical_line;
    private String mStrText1;
    private String mStrText2;
    private String mStrTitle;
    /**
     * Set only by the five- and six-argument constructors. It is called on every button click.
     */
    private DialogInterface listener;

    /**
     * Leaves the title, texts and listener unset and the cancel button at the layout's default
     * visibility.
     */
    public MyCustomDialog(Context context) {
        super(context, R.style.MyEditDialog);
        setCanceledOnTouchOutside(false);
    }

    public MyCustomDialog(Context context, String strTitle, String strText1, String strText2, DialogInterface listener) {
        super(context, R.style.MyEditDialog);
        setCanceledOnTouchOutside(false);

        this.mStrTitle = strTitle;
        this.mStrText1 = strText1;
        this.mStrText2 = strText2;
        this.listener = listener;
    }

    /**
     * True only when passed to the six-argument constructor. When false, `onCreate` leaves the
     * cancel button and divider as the layout defines them.
     */
    boolean showcancel;

    public MyCustomDialog(Context context, String strTitle, String strText1, String strText2, DialogInterface listener, boolean showcancel) {
        super(context, R.style.MyEditDialog);
        setCanceledOnTouchOutside(false);

        this.mStrTitle = strTitle;
        this.mStrText1 = strText1;
        this.mStrText2 = strText2;
        this.listener = listener;
        this.showcancel = showcancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up here rather than in the constructor because the content view exists
        // only after `onCreate`. The stored strings are copied once, at this point.
        setContentView(R.layout.coustom_dialog_view);

        tvText1 = (TextView) findViewById(R.id.tv_text_1);
        tvText2 = (TextView) findViewById(R.id.tv_text_2);
        vertical_line = (ImageView) findViewById(R.id.vertical_line);
        tvTitle = (TextView) findViewById(R.id.tv_text_title);
        buttonCancel = (TextView) findViewById(R.id.cancel_button);
        buttonSure = (TextView) findViewById(R.id.sure_button);

        buttonCancel.setOnClickListener(this);
        buttonSure.setOnClickListener(this);

        tvText1.setText(mStrText1);
        tvText2.setText(mStrText2);
        tvTitle.setText(mStrTitle);

        if (showcancel) {
            vertical_line.setVisibility(View.VISIBLE);
            buttonCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than on the confirm button is treated as cancel; only these two buttons
        // have this listener. The dialog is dismissed before the callback runs.
        if (v.getId() == buttonSure.getId()) {
            MyCustomDialog.this.dismiss();
            listener.sureBtnOnClick();
        } else {
            MyCustomDialog.this.dismiss();
            listener.cancelBtnOnClick();
        }
    }

    /**
     * This nested interface shares its simple name with Android's `DialogInterface`, so inside
     * this class the bare name means this one.
     */
    public interface DialogInterface {
        void sureBtnOnClick();

        void cancelBtnOnClick();
    }
}
