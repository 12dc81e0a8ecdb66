/*
 * Base for the app's screens. onCreate registers the activity with the default EventBus and with
 * AppManager, and onDestroy unregisters it from EventBus. A subclass calls setContentView, which
 * then runs initView and bindData. Requests go through sendRequest, which checks connectivity
 * first. Listeners from errorListener close the shared progress dialog and then pass the error to
 * onNetworkError. sendEvent posts an Evt to the bus.
 */
package cn.brilabex.driving.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.brilabex.driving.App;
import cn.brilabex.driving.AppManager;
import cn.brilabex.driving.R;
import cn.brilabex.driving.network.NetworkUtils;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.widget.CustomProgressDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

public abstract class AbsActivity extends FragmentActivity {
	protected CustomProgressDialog mProgressDialog;
	protected SharedPreferences mPreferences;
	protected App mApp;
	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity stays registered until onDestroy, and posted events reach it through
		// onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(this);
		mApp = App.getInstanceApp();
		mActivity = this;
	}


	@Override
	public void setContentView(int layoutResID) {
		// initView runs before bindData, so views found there exist when bindData fills them. A
		// subclass must call this after super.onCreate.
		super.setContentView(layoutResID);
		initView();
		bindData();
	}

	protected abstract void initView();

	protected abstract void bindData();

	@Override
	public void onBackPressed() {
		ImageButton btnBack = (ImageButton) findViewById(R.id.ibtnBack);
		if (btnBack != null) {
			try {
				btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the event is still passed on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public abstract void onEventMainThread(Object evt);

	protected void showProgressDialog() {
		if (mActivity != null && !isFinishing()) {
			// The dialog is created once and reused by later calls.
			if (mProgressDialog == null) {
				mProgressDialog = CustomProgressDialog.createDialog(mActivity);
				mProgressDialog.setMessage(getString(R.string.please_wait));
			}
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected void sendRequest(Request<?> request) {
		// When offline, the request fails at once. deliverError runs the request's own error
		// listener, so callers get the same error path whether or not the network is up.
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			Toast.makeText(mApp, "网络不可用,请检查网络连接", Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			request.deliverError(new VolleyError("Network is not available.."));
		} else {
			RequestManager.addToRequestQueue(request,this);
		}
	}
	/**
	 * Does the same as sendRequest.
	 */
	protected void sendGetRequest(Request<?> request) {
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			Toast.makeText(mApp, "网络不可用,请检查网络连接", Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			request.deliverError(new VolleyError("Network is not available.."));
		} else {
			RequestManager.addToRequestQueue(request,this);
		}
	}

	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				onNetworkError(error);
			}
		};
	}

	/**
	 * Empty by default. Subclasses override it to react after the dialog has been closed.
	 */
	protected void onNetworkError(VolleyError error) {

	}

	protected void sendEvent(String type, int code, String message,
			Object... object) {
		EventBus.getDefault().post(new Evt(type, code, message, object));
	}
}
