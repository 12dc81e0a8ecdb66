/*
 * Robolectric tests of the Me tab. Each test first sets up server state through post(), such as a
 * booking, a coupon or a sign-in. It then opens the tab and waits for the views to show that
 * state, because the tab loads its data asynchronously. Signed out, every row is expected to open
 * LoginActivity. Signed in, a row opens the message list, the coupon screen or a toast, depending
 * on whether a coupon exists and whether its booking was verified. Started screens are read back
 * from Robolectric's record of started intents.
 */
package cn.brilabex.driving.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.LoginActivity;
import cn.brilabex.driving.activity.NoticeDetailsActivity;
import cn.brilabex.driving.activity.YouhuiquanActivity;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MeFragmentTest extends AppTestBase {

	/**
	 * Id of the stored user; the tests call it only after signIn(), because the forms below need a
	 * signed-in user's id.
	 */
	private static String userId() {
		return UserUtil.with(RuntimeEnvironment.getApplication()).getID();
	}

	/** Books school 1 for the signed-in user as the sign-up screen would; returns the check code. */
	private static String order(String mobile) throws Exception {
		return post("/api/order/add", "user_id=" + userId() + "&driving_id=1&contact_name=张三&contact_mobile="
				+ mobile).getJSONObject("data").getString("checkcode");
	}

	@Test
	public void meTabShowsNameSchoolCouponAndUnreadDot() throws Exception {
		String mobile = signIn();
		order(mobile);
		// This coupon is expected to show as "88元红包", so 88.5 appears on the tab as 88.
		post("/api/action/coupon", "user_id=" + userId() + "&coupon_val=88.5");
		Activity home = tab(R.id.ll_me);
		View dot = home.findViewById(R.id.iv_new);
		// All three fields load asynchronously, so they are awaited together; the user name is
		// asserted afterwards without waiting.
		waitFor(() -> "长安驾校".equals(text(home, R.id.tv_driving_name))
				&& "88元红包".equals(text(home, R.id.tv_tip_youhuiquan)) && dot.getVisibility() == View.VISIBLE);
		assertEquals("新手上路", text(home, R.id.tvUserName));
	}

	@Test
	public void nameWithZerosShowsWhole() {
		// The test gives the QQ sign-in its account through these properties. The name ends in
		// 2020, so a name cut at its digits or with its zeros dropped fails the check.
		System.setProperty("driving.share.QQ.id", "qq" + newMobile());
		System.setProperty("driving.share.QQ.name", "小王2020");
		try {
			Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.ic_qq).performClick();
			waitFor(login::isFinishing);
		} finally {
			System.clearProperty("driving.share.QQ.id");
			System.clearProperty("driving.share.QQ.name");
		}
		assertEquals("小王2020", text(tab(R.id.ll_me), R.id.tvUserName));
	}

	@Test
	public void loggedOutMeTabSendsEachRowToLogin() {
		Activity home = tab(R.id.ll_me);
		assertEquals("点击登陆", text(home, R.id.tvUserName));
		assertEquals("未预约驾校", text(home, R.id.tv_driving_name));
		assertEquals("暂无红包", text(home, R.id.tv_tip_youhuiquan));
		assertEquals(View.GONE, home.findViewById(R.id.iv_new).getVisibility());
		// Every row, the avatar included, must start LoginActivity. getNextStartedActivity() takes
		// one intent off the queue per call, so each iteration checks only its own click.
		int[] rows = {R.id.imgHead, R.id.layoutInfo, R.id.layoutYouHuiJuan, R.id.layoutSuoBaoJiaXiao, R.id.layoutNotice,
				R.id.layoutZan, R.id.layoutPingLun, R.id.layoutAnswerHistory};
		for (int row : rows) {
			home.findViewById(row).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void readAMessageMarksItRead() throws Exception {
		signIn();
		Activity home = tab(R.id.ll_me);
		// A fresh sign-in is expected to have unread messages, so the dot shows before the list is
		// opened.
		waitFor(() -> home.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.layoutNotice).performClick();
		Activity notice = next(home);
		ListView list = ((PullToRefreshListView) notice.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// The count includes the list's header, and wrapped rows 0 and 1 are both used below.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		ListAdapter messages = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = messages.getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.viewUnread).getVisibility());
		String content = ((TextView) row.findViewById(R.id.tvContent)).getText().toString();

		// List position 2 is wrapped row 1, the message read above, because the header takes
		// position 0.
		list.performItemClick(null, 2, 0);
		Activity details = next(notice);
		assertTrue(details instanceof NoticeDetailsActivity);
		assertEquals(content, text(details, R.id.tv_content));
		assertTrue(text(details, R.id.tv_creat_time).matches("\\d{4}-\\d{2}-\\d{2}"));
		// A fresh view of row 1 has its dot hidden, so opening the message updated the adapter's
		// data, not only the old row view.
		assertEquals(View.INVISIBLE, messages.getView(1, null, list).findViewById(R.id.viewUnread).getVisibility());
		// On the server only the opened message turns read: message 0 keeps is_read "0" and
		// message 1 has "1". The server's order matches the list's.
		waitFor(() -> {
			JSONArray held = post("/api/action/my_message", "user_id=" + userId()).getJSONArray("data");
			return "0".equals(held.getJSONObject(0).getString("is_read"))
					&& "1".equals(held.getJSONObject(1).getString("is_read"));
		});
	}

	@Test
	public void couponScreenAndItsShare() throws Exception {
		String mobile = signIn();
		post("/api/action/coupon", "user_id=" + userId() + "&coupon_val=100");
		// Verifying the booking's check code is what lets the coupon row open the coupon screen.
		// In couponRowTellsWhyItCannotOpen the coupon is unverified and the row gives a toast
		// instead.
		post("/api/school/use_order", "check_code=" + order(mobile));
		Activity home = tab(R.id.ll_me);
		waitFor(() -> "100元红包".equals(text(home, R.id.tv_tip_youhuiquan)));
		home.findViewById(R.id.layoutYouHuiJuan).performClick();
		Activity coupon = next(home);
		assertTrue(coupon instanceof YouhuiquanActivity);
		assertEquals("100", text(coupon, R.id.tv_money));

		coupon.findViewById(R.id.iv_to_share).performClick();
		// The chooser is started through the application, so the application's shadow records it,
		// not the activity's.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/fenxiang/index.html"));
		coupon.findViewById(R.id.iv_cancel).performClick();
		assertTrue(coupon.isFinishing());
	}

	@Test
	public void couponRowTellsWhyItCannotOpen() throws Exception {
		signIn();
		Activity home = tab(R.id.ll_me);
		// Signed in with no coupon, the tip reads "暂无红包!" with a "!", unlike the signed-out
		// "暂无红包".
		waitFor(() -> "暂无红包!".equals(text(home, R.id.tv_tip_youhuiquan)));
		home.findViewById(R.id.layoutYouHuiJuan).performClick();
		assertEquals("您的账户暂无抵现红包，去答题赚取现金红包吧！", ShadowToast.getTextOfLatestToast());

		post("/api/action/coupon", "user_id=" + userId() + "&coupon_val=60");
		// Reopened so the tab reloads the coupon just added on the server.
		Activity again = tab(R.id.ll_me);
		waitFor(() -> "60元红包".equals(text(again, R.id.tv_tip_youhuiquan)));
		again.findViewById(R.id.layoutYouHuiJuan).performClick();
		assertEquals("请快去驾校验证，您的红包未过期", ShadowToast.getTextOfLatestToast());
		// Neither toast case starts a screen.
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void callCustomerService() {
		Activity home = tab(R.id.ll_me);
		home.findViewById(R.id.layoutKeFu).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
