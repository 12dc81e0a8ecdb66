/*
 * Holds one Volley request queue for the whole app; init must run before addToRequestQueue, which
 * otherwise meets an unset queue, and the tag is what Volley's cancelAll matches.
 */
package cn.brilabex.driving.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局 Volley 请求队列, 在 App.onCreate 中创建
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static void addToRequestQueue(Request<?> request, Object tag) {
		request.setTag(tag);
		mRequestQueue.add(request);
	}
}
