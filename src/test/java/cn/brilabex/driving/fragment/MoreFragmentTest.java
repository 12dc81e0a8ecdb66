/*
 * Robolectric tests of the More tab. Feedback needs a signed-in user and both fields filled in,
 * and it closes its screen with a toast once sent. The invite row builds an SMS intent that
 * carries the share link. Help loads a bundled asset page, clear reports back with a toast, and
 * about shows the app name and a version.
 */
package cn.brilabex.driving.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.AboutActivity;
import cn.brilabex.driving.activity.FeadbackActivity;
import cn.brilabex.driving.activity.LoginActivity;

public class MoreFragmentTest extends AppTestBase {

	@Test
	public void sendFeedback() throws Exception {
		signIn();
		Activity home = tab(R.id.ll_setting);
		home.findViewById(R.id.tvfeadback).performClick();
		Activity feedback = next(home);
		assertTrue(feedback instanceof FeadbackActivity);
		((EditText) feedback.findViewById(R.id.et_feadback)).setText("希望增加夜间练车时段");
		((EditText) feedback.findViewById(R.id.et_contact)).setText("13900000000");
		feedback.findViewById(R.id.btn_feadback_commit).performClick();
		// Sending is asynchronous, so the toast is checked only after the screen has finished.
		waitFor(feedback::isFinishing);
		assertEquals("您已成功提交意见,我们会尽快审核处理", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackNeedsLoginAndBothFields() throws Exception {
		Activity home = tab(R.id.ll_setting);
		home.findViewById(R.id.tvfeadback).performClick();
		// Signed out, the row opens LoginActivity instead of the feedback screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		signIn();
		// Built directly, since the tab's click above went to the login screen.
		Activity feedback = Robolectric.buildActivity(FeadbackActivity.class).setup().get();
		// One case has empty feedback and the other a contact of a single space, so whitespace
		// alone counts as missing.
		String[][] cases = {{"", "13900000000"}, {"太慢了", " "}};
		for (String[] c : cases) {
			((EditText) feedback.findViewById(R.id.et_feadback)).setText(c[0]);
			((EditText) feedback.findViewById(R.id.et_contact)).setText(c[1]);
			feedback.findViewById(R.id.btn_feadback_commit).performClick();
			assertEquals("请输入意见与您的联系方式", ShadowToast.getTextOfLatestToast());
		}
		// No invalid case may close the screen.
		assertTrue(!feedback.isFinishing());
	}

	@Test
	public void moreTabInviteHelpClearAndAbout() throws Exception {
		Activity home = tab(R.id.ll_setting);
		home.findViewById(R.id.tvYaoQing).performClick();
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("/fenxiang/index.html"));

		home.findViewById(R.id.tvHelp).performClick();
		Activity help = next(home);
		assertEquals("帮助", ((TextView) help.findViewById(R.id.tvTitle)).getText().toString());
		String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/help/help.html", url);
		// The asset must exist and must not be at end of file at once; read() returns -1 on an
		// empty stream.
		try (InputStream page = help.getAssets().open("help/help.html")) {
			assertTrue(page.read() > 0);
		}

		home.findViewById(R.id.tvClear).performClick();
		// Clearing answers later, so the toast is awaited.
		waitFor(() -> "清除完毕！".equals(ShadowToast.getTextOfLatestToast()));

		home.findViewById(R.id.tvAbout).performClick();
		Activity about = next(home);
		assertTrue(about instanceof AboutActivity);
		assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tvAppName)).getText().toString());
		// The version follows "版本 " as one run of non-space characters.
		assertTrue(((TextView) about.findViewById(R.id.tvVersion)).getText().toString().matches("版本 \\S+"));
	}
}
