/*
 * Vitamio `MediaController` subclass whose two constructors mirror the parent's code-built and
 * XML-inflated forms and keep the `Context`. `makeControllerView` only delegates to the parent, so
 * the controller looks and behaves like Vitamio's own.
 */
package cn.brilabex.driving.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.widget.MediaController;

public class VitamioMediaController extends MediaController {
	private Context mContext;

	public VitamioMediaController(Context context) {
		super(context);
		this.mContext = context;
	}

	public VitamioMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected View makeControllerView() {

		return super.makeControllerView();
	}

}
