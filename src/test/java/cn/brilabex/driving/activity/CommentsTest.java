/*
 * Exercises the school's comment list reached from its detail page: paging five rows at a time
 * down to an end-of-list toast, and the like button, which needs sign-in, counts once and is
 * stored on the server. openComments goes through SignUpTest.openDetail, rows and row read the
 * list through its wrapped adapter and its on-screen children, and post checks the server's state
 * directly.
 */
package cn.brilabex.driving.activity;

import static cn.brilabex.driving.activity.SignUpTest.openDetail;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CommentsTest extends AppTestBase {

	private static PingLunActivity openComments(String id, String name) {
		Activity detail = openDetail(id, name);
		detail.findViewById(R.id.ll_seek_pinglun).performClick();
		return (PingLunActivity) next(detail);
	}

	private static PullToRefreshListView pull(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.pullToRefreshListView);
	}

	static int rows(Activity a) {
		// The ListView wraps the adapter in a HeaderViewListAdapter; counting the wrapped adapter
		// gives data rows only, without header or footer views.
		return ((HeaderViewListAdapter) pull(a).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	static View row(Activity a, int i) {
		ListView lv = pull(a).getRefreshableView();
		// getChildAt indexes on-screen children only, so the data index is shifted by the headers
		// and the first visible position; with one header and nothing scrolled, row 0 is child 1.
		// Rows scrolled off screen come back null.
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	@Test
	public void allCommentsComeFiveAPageUntilTheEnd() throws Exception {
		for (int i = 0; i < 6; i++) {
			// Six reviews so the list needs more than one page of five; other tests may add more,
			// so the expected total is read from the server.
			review("7", "服务好", "评价" + i);
		}
		final int total = post("/api/reviews/get_driving_page", "driving_id=7").getJSONObject("data").getIntValue("total");
		final PingLunActivity list = openComments("7", "碑林驾校");
		assertEquals("碑林驾校所有评价(" + total + ")", text(list, R.id.tvTitle));
		waitFor(() -> rows(list) == 5);
		View first = row(list, 0);
		// Newest first: the last review posted, number 5, is the top row.
		assertEquals("评价5", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
		assertEquals("报考类型:c1", ((TextView) first.findViewById(R.id.tvType)).getText().toString());
		assertEquals("(0)", ((TextView) first.findViewById(R.id.tv_dianzan)).getText().toString());
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.rbLevel)).getRating(), 0f);
		while (rows(list) < total) {
			final int before = rows(list);
			list.onPullUpToRefresh(pull(list));
			// Each pull-up must add exactly five rows, or only the rest on the last page; with a
			// total of 8, the count goes 5 then 8.
			waitFor(() -> rows(list) == Math.min(total, before + 5));
		}
		// Cleared so the wait below sees a new toast and not one left from earlier.
		ShadowToast.reset();
		list.onPullUpToRefresh(pull(list));
		waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(total, rows(list));
	}

	@Test
	public void likeNeedsLoginCountsOnceAndIsKept() throws Exception {
		review("6", "服务好", "教练很耐心");
		final PingLunActivity guest = openComments("6", "灞桥驾校");
		waitFor(() -> rows(guest) > 0);
		// As a guest the tap must only raise the sign-in toast.
		row(guest, 0).findViewById(R.id.ll_dianzan).performClick();
		assertEquals("您还没有登录!", ShadowToast.getTextOfLatestToast());

		signIn();
		final PingLunActivity list = openComments("6", "灞桥驾校");
		waitFor(() -> rows(list) > 0);
		// The first comment's id is read so the like can later be shown to stay on the same
		// comment.
		String id = post("/api/reviews/get_driving_page", "driving_id=6").getJSONObject("data")
				.getJSONArray("page_data").getJSONObject(0).getString("comment_id");
		row(list, 0).findViewById(R.id.ll_dianzan).performClick();
		waitFor(() -> "(1)".equals(((TextView) row(list, 0).findViewById(R.id.tv_dianzan)).getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// A second tap is refused, and the server keeps favor_num at 1.
		row(list, 0).findViewById(R.id.ll_dianzan).performClick();
		waitFor(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject kept = post("/api/reviews/get_driving_page", "driving_id=6").getJSONObject("data")
				.getJSONArray("page_data").getJSONObject(0);
		assertEquals(id, kept.getString("comment_id"));
		assertEquals("1", kept.getString("favor_num"));
	}
}
