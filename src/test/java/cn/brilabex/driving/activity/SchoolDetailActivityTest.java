/*
 * Robolectric tests drive SchoolDetailActivity and the screens around it against the server, and
 * compare each shown view with the JSON that the same endpoints return through post. The open
 * helper builds the launch intent from the list row that row finds via get_page. It then waits
 * until the address, the two-row recommended list, and either the reviews or the no-review label
 * have loaded, so each test starts from a fully loaded page. Other tests start from HomeActivity's
 * 我的 tab or from SearchActivity and reach a detail page by clicks, and next(...) picks up each
 * activity that a click started. Tests that need a user call signIn before opening the page they
 * check.
 */
package cn.brilabex.driving.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.adapter.SchoolSearchAdapter;
import cn.brilabex.driving.bean.SchoolData;

public class SchoolDetailActivityTest extends AppTestBase {

	/** The server's list row of a school or coach, as the 驾校 tab had it. */
	private static JSONObject row(String id, String nearbyType) throws Exception {
		// The query fixes the longitude and latitude, so the row's distance is the same value that
		// open passes as an extra and that the school test converts to kilometres.
		JSONArray rows = post("/api/driving/get_page", "nearby_type=" + nearbyType + "&lng=108.947&lat=34.2583")
				.getJSONObject("data").getJSONArray("page_data");
		for (int i = 0; i < rows.size(); i++) {
			if (rows.getJSONObject(i).getString("id").equals(id)) {
				return rows.getJSONObject(i);
			}
		}
		// An id missing from the returned page fails the test with the id as its message, so row
		// never returns null.
		throw new AssertionError(id);
	}

	/** The detail page as the school (nearbyType 1) or coach (2) list opens it, once all its parts have loaded. */
	private static Activity open(String id, String nearbyType) throws Exception {
		JSONObject r = row(id, nearbyType);
		// The extras mirror the list row's tap: is_training is "1" only for nearbyType "2", and
		// price is added only for coaches, so a school page has to take its price from its own
		// data (3880 for school 7).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class)
				.putExtra("id", id).putExtra("title", r.getString("driving_name"))
				.putExtra("is_training", nearbyType.equals("2") ? "1" : "0").putExtra("distance", r.getString("distance"));
		if (nearbyType.equals("2")) {
			intent.putExtra("price", r.getString("training_price"));
		}
		Activity a = Robolectric.buildActivity(SchoolDetailActivity.class, intent).setup().get();
		// The page counts as loaded only when lvSchool has exactly 2 rows and either lvPingLun has
		// rows or tv_zanwu_num is shown; the second case covers pages without reviews, such as
		// coach 23.
		waitFor(() -> text(a, R.id.tvAddress).length() > 0 && count(a, R.id.lvSchool) == 2
				&& (count(a, R.id.lvPingLun) > 0 || a.findViewById(R.id.tv_zanwu_num).isShown()));
		return a;
	}

	private static int count(Activity a, int id) {
		// count returns 0 while a list has no adapter yet, so the waitFor condition in open can be
		// checked before the first load without a null failure.
		ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	private static int rows(ListView list) {
		// Header and footer views are taken off the adapter count, so a pull-to-refresh list's
		// header is never counted; this is also why the tests fetch the first data row at position
		// 1.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static int image(Activity a, int id) {
		// The drawable's source resource id is what tells a checked tick or favourite icon from an
		// unchecked one.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static JSONObject info(String id, String userId) throws Exception {
		// An empty user_id asks for the school's data without a user.
		return post("/api/driving/get_info", "driving_id=" + id + "&user_id=" + userId).getJSONObject("data").getJSONObject("info");
	}

	@Test
	public void schoolDetailShowsTheSchool() throws Exception {
		// Two reviews are posted before the page opens, so lvPingLun must hold exactly 2 rows and
		// tv_zanwu_num must stay GONE.
		review("7", "服务好", "好");
		review("7", "包接送", "好");
		Activity a = open("7", "1");
		JSONObject info = info("7", "");
		assertEquals("碑林驾校", text(a, R.id.tvTitle));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals("3880", text(a, R.id.tvPrice));
		// The score is shown with one decimal and the rating bar holds half of it; for example,
		// 9.0 gives "9.0分" and 4.5 stars, within 0.01.
		assertEquals(String.format("%.1f分", info.getDouble("average_score")), text(a, R.id.tv_score));
		assertEquals(info.getFloat("average_score") / 2, ((RatingBar) a.findViewById(R.id.rbLevel)).getRating(), 0.01);
		assertEquals(info.getString("comment_num") + "人评价", text(a, R.id.tv_comment_num));
		assertEquals(info.getString("address"), text(a, R.id.tvAddress));
		// The row's distance is in metres and is shown in kilometres with two decimals; for
		// example, 1534 becomes "1.53km".
		assertEquals(String.format("%.2fkm", row("7", "1").getDouble("distance") / 1000), text(a, R.id.tvDistance));
		assertEquals(info.getString("month_orders") + "人", text(a, R.id.tvBenYueBaokao));
		assertEquals(info.getString("all_orders") + "人", text(a, R.id.tvTotleBaokao));
		assertEquals(info.getString("contact_name"), text(a, R.id.tvContactName));
		// Tick i is checked exactly when the services string contains the digit i+1; for example,
		// "1,3" lights the first and third ticks only.
		int[] ticks = {R.id.imgFuwudabiao, R.id.imgToumingshoufei, R.id.imgChinakayao, R.id.imgMianfeijiesong};
		for (int i = 0; i < 4; i++) {
			assertEquals(info.getString("services").contains(String.valueOf(i + 1)),
					image(a, ticks[i]) == R.mipmap.activity_schooldetail_duihao_checked);
		}
		assertEquals(info.getString("activity"), text(a, R.id.tvActivity));
		assertEquals(R.mipmap.item_listview_school_zibg, shadowOf(a.findViewById(R.id.tvBan2).getBackground()).getCreatedFromResId());
		assertEquals(info.getString("motorcycle_type"), text(a, R.id.tvCarType));
		assertEquals(info.getString("summary"), text(a, R.id.tvSchoolInfo));
		assertEquals(2, count(a, R.id.lvPingLun));
		assertEquals(View.GONE, a.findViewById(R.id.tv_zanwu_num).getVisibility());

		a.findViewById(R.id.layoutPingLun).performClick();
		Intent all = shadowOf(a).getNextStartedActivity();
		assertEquals(PingLunActivity.class.getName(), all.getComponent().getClassName());
		// The all-reviews page's title joins the school name with comment_num in brackets.
		assertEquals("碑林驾校所有评价(" + info.getString("comment_num") + ")", all.getStringExtra("title"));

		ListView top = (ListView) a.findViewById(R.id.lvSchool);
		// The first recommended school's id is read from the adapter before the tap, so the new
		// page's address can be checked against that school's own info.
		String topId = ((cn.brilabex.driving.bean.SchoolData.DataEntity.PageDataEntity) top.getAdapter().getItem(0)).getId();
		top.performItemClick(null, 0, 0);
		Activity other = next(a);
		// Opening a recommended school finishes the current detail page instead of stacking a
		// second one.
		assertTrue(a.isFinishing());
		// The new page loads on its own, so its address is awaited rather than asserted once.
		waitFor(() -> text(other, R.id.tvAddress).equals(info(topId, "").getString("address")));
	}

	@Test
	public void coachDetailShowsPriceAndTrainingContent() throws Exception {
		Activity a = open("23", "2");
		assertEquals("220", text(a, R.id.tvPrice));
		assertEquals("陪练内容:", text(a, R.id.tv_scholl_tip));
		String content = info("23", "").getJSONObject("driving_training").getString("having_content");
		// The coach's training content replaces the summary text and arrives later than the rest
		// of the page, so it is awaited.
		waitFor(() -> content.equals(text(a, R.id.tvSchoolInfo)));
		// Coach 23 has no reviews, so the empty-review label stays visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_zanwu_num).getVisibility());
	}

	@Test
	public void addressOpensTheSchoolsMap() throws Exception {
		Activity a = open("1", "1");
		a.findViewById(R.id.layoutAddress).performClick();
		Activity map = next(a);
		assertEquals("长安驾校", text(map, R.id.tvTitle));
	}

	@Test
	public void contactPopupDialsTheSchool() throws Exception {
		Activity a = open("1", "1");
		a.findViewById(R.id.layoutPhone).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's contact_by_email view shows the mobile number and contact_by_tel shows the
		// landline; only the latter is tapped, and it must start ACTION_DIAL with a tel: URI.
		assertEquals("13900029001", ((TextView) popup.getContentView().findViewById(R.id.contact_by_email)).getText().toString());
		assertEquals("029-88700001", ((TextView) popup.getContentView().findViewById(R.id.contact_by_tel)).getText().toString());
		popup.getContentView().findViewById(R.id.contact_by_tel).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:029-88700001", dial.getDataString());
	}

	@Test
	public void shareHandsTheTextToTheShareSheet() throws Exception {
		Activity a = open("1", "1");
		a.findViewById(R.id.iv_right_view).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text travels inside the chooser as its EXTRA_INTENT, not on the chooser intent
		// itself.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在使用牛驾学车"));
	}

	@Test
	public void activityDetailsAndFaqPages() throws Exception {
		Activity a = open("2", "1");
		a.findViewById(R.id.tvActivity).performClick();
		Activity details = next(a);
		assertEquals("活动详情", text(details, R.id.tvTitle));
		assertEquals(info("2", "").getString("notice"), text(details, R.id.tv_activity_details));
		a.findViewById(R.id.tvQuestion).performClick();
		Activity faq = next(a);
		assertEquals("常见问题汇总", text(faq, R.id.tvTitle));
		// The FAQ page loads a local asset page into the WebView rather than a server URL.
		assertEquals("file:///android_asset/questions/12.html",
				shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void favouritesAddListAndRemove() throws Exception {
		Activity a = open("4", "1");
		// While nobody is signed in, the favourite icon opens LoginActivity instead of saving.
		a.findViewById(R.id.imgIsZan).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		signIn();
		// The page is opened again after signIn, so that it reads the newly signed-in user.
		a = open("4", "1");
		a.findViewById(R.id.imgIsZan).performClick();
		waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.mipmap.activity_schooldetail_zan_checked, image(a, R.id.imgIsZan));

		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_me).performClick();
		// Idling the main looper runs the work posted by the tab switch before layoutZan is
		// clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.findViewById(R.id.layoutZan).performClick();
		Activity favor = next(home);
		ListView list = ((PullToRefreshListView) favor.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Exactly one favourite row is expected: school 4, added above.
		waitFor(() -> rows(list) == 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("高新驾校", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		// Position 1 is the first data row, because the pull-to-refresh header sits at position 0.
		list.performItemClick(row, 1, 1);
		Activity again = next(favor);
		waitFor(() -> text(again, R.id.tvAddress).length() > 0);
		assertEquals(R.mipmap.activity_schooldetail_zan_checked, image(again, R.id.imgIsZan));
		again.findViewById(R.id.imgIsZan).performClick();
		waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.mipmap.activity_schooldetail_zan_unchecked, image(again, R.id.imgIsZan));
		String uid = cn.brilabex.driving.util.UserUtil.with(again).getID();
		// After the removal, my_favor gives errcode 42003, the same code SignUpTest gets from
		// my_order after cancelling its order.
		assertEquals(42003, post("/api/action/my_favor", "user_id=" + uid).getIntValue("errcode"));
	}

	@Test
	public void areaRecommendationsFromTheMeTab() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_me).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.findViewById(R.id.layoutFiled).performClick();
		Activity field = next(home);
		assertEquals("区域推荐", text(field, R.id.tvTitle));
		PullToRefreshListView pull = (PullToRefreshListView) field.findViewById(R.id.pullToRefreshListView);
		ListView list = pull.getRefreshableView();
		// The region list loads 8 rows, and each pass below must end with the same 8.
		waitFor(() -> rows(list) == 8);
		// Each pair is an action and a y coordinate: down at 10, then moves to 60, 70 and 900,
		// then up at 900, a downward pull far past the header.
		int[][] drag = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 70}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
		ConnectivityManager network = (ConnectivityManager) field.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		for (int pass = 0; pass < 2; pass++) { // online, then offline: either way the pull ends
			for (int[] e : drag) {
				// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so
				// every event is at x 50 and at the pair's y.
				pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
			}
			assertTrue(pass == 1 || pull.isRefreshing()); // a pull down loads the list again
			waitFor(() -> !pull.isRefreshing() && rows(list) == 8);
			// Pass 0 removes the active network before the second pull; pass 1 restores it, so the
			// item click afterwards runs online.
			shadowOf(network).setActiveNetworkInfo(pass == 0 ? null : online);
		}
		// The offline pull ends with the network-unavailable toast, and the list still holds its 8
		// rows.
		assertEquals("网络不可用,请检查网络连接", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 1, 1);
		Activity detail = next(field);
		waitFor(() -> text(detail, R.id.tvAddress).length() > 0);
	}

	@Test
	public void searchFindsSchoolsByName() {
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.etSearch);
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		box.setText("雁塔");
		// Calling onEditorAction with IME_ACTION_SEARCH starts the search the way the keyboard's
		// search key does.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(list) == 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("雁塔驾校", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertEquals("西安市雁塔区小寨东路126号", ((TextView) row.findViewById(R.id.tvAddress)).getText().toString());
		list.performItemClick(row, 1, 1);
		// The tapped row opens the detail page with the school's id as a string extra.
		assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra("id"));

		box.setText("没有这所驾校");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(list) == 0); // a search that matches nothing leaves the list empty
	}

	/** A search row the list recycles for a school the server sends without address or distance keeps neither of the last one's. */
	@Test
	public void searchRowRecycledForASchoolWithoutAddress() {
		SchoolSearchAdapter adapter = new SchoolSearchAdapter(RuntimeEnvironment.getApplication(), JSON.parseArray("[{\"driving_name\":"
				+ "\"雁塔驾校\",\"address\":\"小寨东路\",\"distance\":\"1534\"},{\"driving_name\":\"长安驾校\",\"address\":\"\",\"distance\":\"\"}]",
				SchoolData.DataEntity.PageDataEntity.class));
		// getView(1, convertView) reuses the row built for position 0, so the second school's
		// empty address and distance must overwrite the first school's values, leaving the joined
		// text empty.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("", text(row, R.id.tvAddress) + text(row, R.id.tvDistance));
	}

	@Test
	public void searchSaysSoWhenTheLocationHasNoAddress() {
		// locatedAt runs the block with a location whose address is empty, and SearchActivity must
		// answer with the location-failed toast.
		locatedAt("", () -> {
			Robolectric.buildActivity(SearchActivity.class).setup();
			waitFor(() -> "定位失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		});
	}
}
