/*
 * Checks the reference screens reached from the answer tab: the chart list, the study tips and two
 * tip pages. Screens are opened through tab and the subject one popup, and the started activity is
 * taken with next. Web pages are verified by title, by the URL last loaded into the WebView and by
 * opening the asset that URL names, so a missing bundled file fails the test.
 */
package cn.brilabex.driving.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ReferencePagesTest extends AppTestBase {

	/** Taps a button of the subject 1 popup and starts the screen it opens. */
	private static Activity fromSubjectOnePopup(int button) {
		Activity home = tab(R.id.ll_dati);
		home.findViewById(R.id.imgKeMu1).performClick();
		PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		// Clicking a popup button must also dismiss the popup.
		assertFalse(popup.isShowing());
		return next(home);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
	}

	/** The page's title and address, and the asset behind the address is shipped. */
	private static void assertPage(Activity web, String title, String url) throws Exception {
		assertTrue(web instanceof WebViewActivity);
		assertEquals(title, title(web));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		web.getAssets().open(url.substring("file:///android_asset/".length())).close();
	}

	@Test
	public void eachChartRowOpensItsChart() {
		Activity list = fromSubjectOnePopup(R.id.imgJiaoTongBiaoZhi);
		assertTrue(list instanceof JiaoTongBiaoZhiActivity);
		assertEquals("交通标志", title(list));
		// Three parallel arrays: row i must open a chart titled titles[i] whose background was
		// created from charts[i].
		int[] rows = {R.id.layoutcheneigongnengjian, R.id.layoutjiaojingshoushi, R.id.layoutjiaotongbiaozhi,
				R.id.layoutjiaotongshigu, R.id.layoutqicheyibiao, R.id.layoutsemangceshi};
		String[] titles = {"车内功能键", "交警手势", "交通标志", "交通事故", "汽车仪表", "色盲测试"};
		int[] charts = {R.mipmap.jiaotongbiaozhi_1, R.mipmap.jiaotongbiaozhi_2, R.mipmap.jiaotongbiaozhi_3,
				R.mipmap.jiaotongbiaozhi_4, R.mipmap.jiaotongbiaozhi_5, R.mipmap.jiaotongbiaozhi_6};
		for (int i = 0; i < rows.length; i++) {
			list.findViewById(rows[i]).performClick();
			Activity chart = next(list);
			assertEquals(titles[i], title(chart));
			assertEquals(charts[i], shadowOf(chart.findViewById(R.id.iv_jtbz_details).getBackground())
					.getCreatedFromResId());
		}
	}

	@Test
	public void aStudyTipOpensItsPage() throws Exception {
		Activity miji = fromSubjectOnePopup(R.id.imgXueCheMiJi);
		assertTrue(miji instanceof MiJiActivity);
		assertEquals("学车秘籍", title(miji));
		ListView list = ((PullToRefreshListView) miji.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// The wrapped count excludes the pull-to-refresh header, which shifts the outer adapter by
		// one, so items 1 through 8 are the eight tips.
		assertEquals(8, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("1:女性学车攻略 六招缓解驾考焦虑", list.getAdapter().getItem(1));
		assertEquals("8:科目三大路考各项操作要求", list.getAdapter().getItem(8));
		// Position 1 is the first tip, which must open 1.html.
		shadowOf(list).performItemClick(1);
		assertPage(next(miji), "秘籍", "file:///android_asset/xuechemiji/1.html");
	}

	@Test
	public void newUserTipsAndHowToRedeemOpenFromTheTab() throws Exception {
		Activity home = tab(R.id.ll_dati);
		home.findViewById(R.id.tvNewTips).performClick();
		assertPage(next(home), "新手提示", "file:///android_asset/newstip/9.html");
		home.findViewById(R.id.tvHowToMoney).performClick();
		assertPage(next(home), "如何抵现", "file:///android_asset/ruhedixian/16.html");
	}
}
