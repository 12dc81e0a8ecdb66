/*
 * Base fragment that shares a lazily created progress dialog, a network request path and EventBus
 * posting among subclasses. Requests go through sendRequest, and errorListener hides the dialog
 * before the onNetworkError hook runs. Events posted with sendEvent reach every registered
 * subscriber, this fragment included.
 */
package cn.brilabex.driving.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.brilabex.driving.R;
import cn.brilabex.driving.network.NetworkUtils;
import cn.brilabex.driving.network.RequestManager;
import cn.brilabex.driving.util.Evt;
import cn.brilabex.driving.widget.CustomProgressDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * Base for the app's fragments, the counterpart of AbsActivity. onCreateView runs onInflateView,
 * initView and startLoadData in that order; the view is on the default EventBus until onDestroyView.
 */
public abstract class AbsFragment extends Fragment {
	protected CustomProgressDialog mProgressDialog;
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept until onDetach so the dialog, toasts and network check have a context.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onInflateView(inflater, container, savedInstanceState);
		initView(view, savedInstanceState);
		// Registration happens before startLoadData, so events posted while loading already reach
		// this fragment.
		EventBus.getDefault().register(this);
		startLoadData();
		return view;
	}

	public abstract View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initView(View view, Bundle savedInstanceState);

	public abstract void startLoadData();

	/**
	 * EventBus delivers posted events here on the main thread.
	 */
	public abstract void onEventMainThread(Object evt);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering together with the view stops events from arriving for a view that no
		// longer exists. The dialog is hidden so it does not outlive the view.
		EventBus.getDefault().unregister(this);
		dismissProgressDialog();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment does not keep the activity after detaching. showProgressDialog
		// checks for null because of this.
		mActivity = null;
	}

	protected void showProgressDialog() {
		// Does nothing once detached or while the activity finishes, because a dialog shown then
		// would have no usable window.
		if (mActivity != null && !mActivity.isFinishing()) {
			// Created once and reused, so the please-wait message is set only on first creation.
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
		// Offline, the request goes straight to its error listener, as in AbsActivity.
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			Toast.makeText(mActivity, "网络不可用,请检查网络连接", Toast.LENGTH_SHORT).show();
			dismissProgressDialog();
			// deliverError calls the request's own error listener right away on the calling
			// thread. Offline failures therefore take the same path as server errors.
			request.deliverError(new VolleyError("Network is not available.."));
		} else {
			// The fragment is passed along with the request to RequestManager.
			RequestManager.addToRequestQueue(request, this);
		}
	}

	protected Response.ErrorListener errorListener() {
		// A new listener is built on each call. It always hides the dialog first, so subclasses
		// need not do it in onNetworkError.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				onNetworkError(error);
			}
		};
	}

	/**
	 * No-op by default. Override it to react to request errors.
	 */
	protected void onNetworkError(VolleyError error) {

	}

	protected void sendEvent(String type, int code, String message, Object... object) {
		// The varargs arrive as one array and are wrapped into Evt with type, code and message.
		EventBus.getDefault().post(new Evt(type, code, message, object));
	}
}
