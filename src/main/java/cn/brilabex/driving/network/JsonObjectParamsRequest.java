/*
 * Volley request that sends form parameters and parses the response body as a JSON object. The
 * caller supplies the URL, HTTP method, parameter map and both listeners. Volley calls getParams
 * when it builds the body, parseNetworkResponse on its worker thread, then deliverResponse with
 * the parsed object.
 */
package cn.brilabex.driving.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectParamsRequest extends Request<JSONObject> {
	private Map<String, String> mMap;
	private Response.Listener<JSONObject> mListener;

	public JsonObjectParamsRequest(String url,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map map, int method) {
		super(method, url, errorListener);
		this.mListener = listener;
		this.mMap = map;
	}

	/**
	 * A null map falls back to Volley's default, which supplies no parameters.
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params;
		if (mMap == null) {
			params = super.getParams();
		} else {
			params = mMap;
		}
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		try {
			// Decodes with the charset named in the Content-Type header. An unsupported charset or
			// a body that is not a JSON object becomes a ParseError for the error listener.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			result = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;

	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);

	}

}
