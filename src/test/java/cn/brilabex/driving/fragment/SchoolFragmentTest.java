/*
 * Robolectric tests of the school tab that HomeActivity shows first. The tab's fragment in
 * R.id.container hosts a child list fragment, for schools or coaches, in R.id.flContainer. The
 * helpers read that child's pull-to-refresh list as "name column" strings and fetch the server's
 * own answer for the same query and place through post(). They drive the filter popups through the
 * latest PopupWindow and call the child's refresh listener directly instead of making a pull
 * gesture. openTab() must run first in each test, because it sets home, which every other helper
 * reads.
 */
package cn.brilabex.driving.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.JTBZDetailsActivity;
import cn.brilabex.driving.activity.SchoolDetailActivity;
import cn.brilabex.driving.activity.SearchActivity;
import cn.brilabex.driving.adapter.SchoolFragmentSchoolAdapter;
import cn.brilabex.driving.adapter.SchoolFragmentTeacherAdapter;
import cn.brilabex.driving.bean.SchoolData;

public class SchoolFragmentTest extends AppTestBase {
	/**
	 * The same point as the LocationClient stub's default fix, so serverNames() asks about the
	 * place the app sees.
	 */
	private static final String HERE = "&lng=108.947&lat=34.2583";

	private FragmentActivity home;

	/** The 驾校 tab as HomeActivity shows it first, once its list has loaded. */
	private PullToRefreshListView openTab() {
		home = Robolectric.buildActivity(cn.brilabex.driving.activity.HomeActivity.class).setup().get();
		waitFor(() -> list() != null && rows().size() > 0);
		return list();
	}

	private Fragment child() {
		// Two levels: first the tab fragment, then its child. list() gives null until that child
		// has a view.
		Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.container);
		return tab.getChildFragmentManager().findFragmentById(R.id.flContainer);
	}

	private PullToRefreshListView list() {
		Fragment child = child();
		return child == null || child.getView() == null ? null
				: (PullToRefreshListView) child.getView().findViewById(R.id.pullToRefreshListView);
	}

	/** The rows as the list draws them: name and the price or distance column. */
	private List<String> rows() {
		ListView lv = list().getRefreshableView();
		ListAdapter a = lv.getAdapter();
		List<String> out = new ArrayList<>();
		// A missing adapter gives an empty list, and rows without tvName, such as the list's
		// header, are skipped.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			TextView name = (TextView) row.findViewById(R.id.tvName);
			TextView price = (TextView) row.findViewById(R.id.tvPrice);
			if (name != null) {
				// Coach rows have tvPrice; school rows fall back to tvDistance. That gives "张教练陪练
				// 220" for a coach against "name N.NNkm" for a school.
				out.add(name.getText() + " " + (price != null ? price.getText()
						: ((TextView) row.findViewById(R.id.tvDistance)).getText()));
			}
		}
		return out;
	}

	private List<String> names() {
		List<String> out = new ArrayList<>();
		for (String r : rows()) {
			// The name is the text before the first space.
			out.add(r.split(" ")[0]);
		}
		return out;
	}

	/** Names the server gives for a query, in its order. */
	private static List<String> serverNames(String form) throws Exception {
		// No page_no is sent, and HERE is appended so the server answers for the app's position.
		JSONArray rows = post("/api/driving/get_page", form + HERE).getJSONObject("data").getJSONArray("page_data");
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			out.add(rows.getJSONObject(i).getString("driving_name"));
		}
		return out;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens a filter tab's popup and picks a row, then waits for the list to change. */
	private void pick(int tab, int row) {
		List<String> before = rows();
		home.findViewById(tab).performClick();
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.root_listview);
		// The row index serves as both position and id.
		lv.performItemClick(null, row, row);
		// Because this blocks until the rows differ, a pick that leaves the list unchanged cannot
		// go through this helper.
		waitFor(() -> !rows().equals(before));
	}

	/** The check mark the popup of a tab shows, as a row index (-1 for none). */
	private int ticked(int tab) {
		home.findViewById(tab).performClick();
		PopupWindow popup = popup();
		ListView lv = (ListView) popup.getContentView().findViewById(R.id.root_listview);
		int found = -1;
		// The last row with a visible iv_choose wins. The popup is dismissed so the next click
		// opens it afresh.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getView(i, null, lv).findViewById(R.id.iv_choose).getVisibility() == View.VISIBLE) {
				found = i;
			}
		}
		popup.dismiss();
		return found;
	}

	/** A pull as the list reports it to the tab; waits for the answer to be shown (or a while). */
	private void pull(boolean up, int rowsAfter) {
		@SuppressWarnings("unchecked")
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) child();
		if (up) {
			l.onPullUpToRefresh(list());
		} else {
			l.onPullDownToRefresh(list());
		}
		// Both conditions must hold. The 1.5 s minimum means a count that already matches, such as
		// 8 rows before a second pull up, is not accepted before a late answer could change it.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> rows().size() == rowsAfter && System.currentTimeMillis() > end);
	}

	@Test
	public void schoolListLocatesAndPagesNearbySchools() throws Exception {
		openTab();
		assertTrue(child() instanceof SchoolFragment_School);
		assertEquals("当前位置：雁塔区小寨东路1号", ((TextView) home.findViewById(R.id.tvAddress)).getText().toString());
		// The test expects 8 schools here, shown in pages of 5. The first pull up adds 3 to make
		// 8, a second finds no more and leaves 8, and a pull down reloads page 1, giving 5.
		List<String> all = serverNames("nearby_type=1&page_size=8");
		assertEquals(all.subList(0, 5), names());
		// Distance shows in km with two decimals.
		assertTrue(rows().get(0).matches(".+ \\d+\\.\\d\\dkm"));

		pull(true, 8);
		assertEquals(all, names());
		pull(true, 8);
		assertEquals(all, names());
		pull(false, 5);
		assertEquals(all.subList(0, 5), names());
		pull(true, 8);

		// The refresh button reloads only the first page of 5.
		home.findViewById(R.id.iv_refresh).performClick();
		waitFor(() -> names().size() == 5);
		assertEquals(all.subList(0, 5), names());
	}

	@Test
	public void coachTabListsCoachesWithPriceAndTrainingMarks() {
		openTab();
		home.findViewById(R.id.rbTeacher).performClick();
		waitFor(() -> child() instanceof SchoolFragment_Teacher && list() != null && rows().size() == 4);
		assertTrue(rows().contains("张教练陪练 220"));
		ListView lv = list().getRefreshableView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView name = (TextView) row.findViewById(R.id.tvName);
			if (name != null && name.getText().toString().equals("李教练陪练")) {
				// For 李教练陪练, tv_y is coloured local_blue_light and tv_n gray_normal.
				int on = home.getResources().getColor(R.color.local_blue_light);
				assertEquals(on, ((TextView) row.findViewById(R.id.tv_y)).getCurrentTextColor());
				assertEquals(home.getResources().getColor(R.color.gray_normal),
						((TextView) row.findViewById(R.id.tv_n)).getCurrentTextColor());
			}
		}
		// Position 1 is the first coach after the header. Its detail intent carries is_training
		// and a price with two decimals.
		list().getRefreshableView().performItemClick(null, 1, 1);
		android.content.Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("is_training"));
		assertTrue(detail.getStringExtra("price").matches("\\d+\\.00"));

		home.findViewById(R.id.rbSchool).performClick();
		// Back on schools, the list returns to the first page of 5.
		waitFor(() -> child() instanceof SchoolFragment_School && list() != null && rows().size() == 5);
	}

	@Test
	public void schoolFiltersReachTheListAndTickTheirRow() throws Exception {
		openTab();
		// Price row 1 sends price_sort_type=1 and labels the tab "升序". The class pick then adds
		// class_type=4 to it, so the filters stack.
		pick(R.id.layout_price, 1);
		assertEquals(serverNames("nearby_type=1&price_sort_type=1&page_size=5"), names());
		assertEquals("升序", ((TextView) home.findViewById(R.id.text_price)).getText().toString());
		pick(R.id.layout_vip, 4);
		assertEquals(serverNames("nearby_type=1&price_sort_type=1&class_type=4&page_size=5"), names());
		// Each popup keeps its tick on the row last picked there.
		assertEquals(1, ticked(R.id.layout_price));
		assertEquals(4, ticked(R.id.layout_vip));

		review("6", "练车时间足", "好");
		// Care row 8 is the keyword "练车时间足", the same text passed to review() above. Its query
		// joins comment_keywords to the price and class filters already chosen.
		pick(R.id.layout_care, 8);
		assertEquals("练车时间足", ((TextView) home.findViewById(R.id.text_care)).getText().toString());
		List<String> tagged = serverNames("nearby_type=1&comment_keywords=练车时间足&price_sort_type=1&class_type=4&page_size=5");
		assertTrue(tagged.contains("灞桥驾校"));
		assertEquals(tagged, names());
		pick(R.id.layout_care, 3);
		// Care row 3, combined with these filters, yields no rows at all.
		assertEquals("[]", rows().toString());
	}

	/** The popup's list asks for a row again when it scrolls back into view: the tick stays on it. */
	@Test
	public void filterTickStaysWhenItsRowScrollsBack() {
		openTab();
		home.findViewById(R.id.layout_care).performClick();
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.root_listview);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 150); // a short screen: three of the nine rows show
		// Ten scrolls down and ten back up move the top rows off screen and back through recycled
		// views. With no filter picked, the tick must still sit on row 0.
		for (int i = 0; i < 20; i++) {
			lv.scrollListBy(i < 10 ? 100 : -100);
		}
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.iv_choose).getVisibility());
	}

	/** A row the list recycles for a school or coach the server sends with empty fields keeps none of the last one's. */
	@Test
	public void recycledRowsShowNothingOfTheRowBefore() {
		// The second entry has empty score, count, address, training price and distance. Both
		// adapters must clear what the first entry set.
		List<SchoolData.DataEntity.PageDataEntity> two = JSON.parseArray("[{\"driving_name\":\"长安驾校\",\"is_identity\":\"1\","
				+ "\"average_score\":\"8\",\"comment_num\":\"3\",\"address\":\"长安区\",\"local_price\":\"3400\",\"training_price\":\"200\","
				+ "\"distance\":\"1534\"},{\"driving_name\":\"王教练\",\"is_identity\":\"0\",\"average_score\":\"\",\"comment_num\":\"\","
				+ "\"address\":\"\",\"local_price\":\"3400\",\"training_price\":\"\",\"distance\":\"\"}]", SchoolData.DataEntity.PageDataEntity.class);
		BaseAdapter school = new SchoolFragmentSchoolAdapter(RuntimeEnvironment.getApplication(), two);
		// Row 0's view is passed back as convertView for row 1, as a ListView would pass a
		// recycled row.
		View row = school.getView(1, school.getView(0, null, null), null);
		// An empty average_score must reset the rating to 0 rather than keep row 0's rating.
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.rbLevel)).getRating(), 0f);
		assertEquals("", text(row, R.id.tvCount) + text(row, R.id.tvAddress));
		BaseAdapter coach = new SchoolFragmentTeacherAdapter(RuntimeEnvironment.getApplication(), two);
		row = coach.getView(1, coach.getView(0, null, null), null);
		assertEquals("", text(row, R.id.tvCount) + text(row, R.id.tvPrice) + text(row, R.id.tvAddress) + text(row, R.id.tvDistance));
	}

	@Test
	public void coachFiltersSendTheChosenClass() {
		openTab();
		home.findViewById(R.id.rbTeacher).performClick();
		waitFor(() -> child() instanceof SchoolFragment_Teacher && list() != null && rows().size() == 4);
		// pick() waits for the rows to change, so class row 1 is chosen by hand with a fixed 1.5 s
		// pause. The same 4 coaches remain afterwards.
		home.findViewById(R.id.layout_vip).performClick();
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.root_listview);
		lv.performItemClick(null, 1, 1);
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		pick(R.id.layout_price, 2);
		assertEquals(4, rows().size());
		// Price row 2 orders the coaches from 220 down to 160. The assertion message shows the
		// rows if the check fails.
		assertTrue(rows().toString(), rows().get(0).endsWith(" 220") && rows().get(3).endsWith(" 160"));
		// The class pick is still ticked after the price pick.
		assertEquals(1, ticked(R.id.layout_vip));
	}

	@Test
	public void searchAndSubsidyOpenFromTheTab() {
		openTab();
		home.findViewById(R.id.ibtnSearch).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// iv_right_view opens the subsidy screen titled "驾考补贴".
		home.findViewById(R.id.iv_right_view).performClick();
		Activity subsidy = next(home);
		assertTrue(subsidy instanceof JTBZDetailsActivity);
		assertEquals("驾考补贴", ((TextView) subsidy.findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(subsidy.findViewById(R.id.iv_jtbz_details).getBackground() != null);
	}

	/**
	 * Waits at least 1.5 s as well as for rowsAfter rows, so a count of 0 is accepted only after a
	 * load could have arrived.
	 */
	private void teacherTab(int rowsAfter) {
		home.findViewById(R.id.rbTeacher).performClick();
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> child() instanceof SchoolFragment_Teacher && list() != null && rows().size() == rowsAfter
				&& System.currentTimeMillis() > end);
	}

	@Test
	public void addressEndingWithTheCityOrHavingItAgainShowsAndLoads() {
		// An address that is only the province and city prefix shows nothing after "当前位置：". The
		// next address contains "市" again, in "市场", and only the leading "陕西省西安市" is cut.
		locatedAt("陕西省西安市", () -> {
			openTab();
			assertEquals("当前位置：", text(home, R.id.tvAddress));
			teacherTab(4);
			assertEquals("当前位置：", text(home, R.id.tvAddress));
		});
		locatedAt("陕西省西安市雁塔区小寨市场1号", () -> {
			home.findViewById(R.id.iv_refresh).performClick();
			waitFor(() -> "当前位置：雁塔区小寨市场1号".equals(text(home, R.id.tvAddress)));
			home.findViewById(R.id.rbSchool).performClick();
			waitFor(() -> child() instanceof SchoolFragment_School && list() != null && rows().size() == 5
					&& "当前位置：雁塔区小寨市场1号".equals(text(home, R.id.tvAddress)));
		});
	}

	@Test
	public void coachTabTellsOfAFailedFixAndSendsNothing() {
		openTab();
		// An empty address is expected to count as a failed fix: the coach tab loads no rows and
		// shows the dingweishibai toast.
		locatedAt("", () -> teacherTab(0));
		assertEquals(home.getString(R.string.dingweishibai), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineRefreshEndsOnBothTabs() {
		openTab();
		// With no active network, the refresh must toast and still stop the pull-to-refresh
		// spinner.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.iv_refresh).performClick();
		waitFor(() -> "Network is not available..".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(list().isRefreshing());
		// Reset so the wait below sees the coach tab's own toast, not the school tab's.
		ShadowToast.reset();
		home.findViewById(R.id.rbTeacher).performClick();
		waitFor(() -> "Network is not available..".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(list().isRefreshing());
	}

	@Test
	public void pickingTheTitleRowDropsTheFilter() {
		openTab();
		List<String> all = rows();
		pick(R.id.layout_vip, 5);
		// Row 0 is the title row: picking it drops the class filter and restores the full list.
		pick(R.id.layout_vip, 0);
		assertEquals(all, rows());
		teacherTab(4);
		all = rows();
		pick(R.id.layout_care, 1);
		// On the coach tab, care row 1 leaves a single coach. Row 0 then resets both the label and
		// the list.
		assertEquals("[李教练陪练 180]", rows().toString());
		pick(R.id.layout_care, 0);
		assertEquals("大家关心", text(home, R.id.text_care));
		assertEquals(all, rows());
	}
}
