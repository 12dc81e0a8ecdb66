/*
 * Shows a web page. Its title and URL come from the extras of the launching intent.
 */
package cn.brilabex.driving.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.brilabex.driving.R;
import cn.brilabex.driving.util.Cons;

public class WebViewActivity extends AbsActivity {
	private TextView tvTitle;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		webView = (WebView) findViewById(R.id.webView);
		onBackPressed();
	}

	@Override
	protected void bindData() {
		// The title key is the literal "title", while the URL key comes from Cons. Callers must
		// put both extras under exactly these keys.
		tvTitle.setText(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra(Cons.KEY_WEB_URL));
	}

	@Override
	public void onEventMainThread(Object evt) {

	}
}
