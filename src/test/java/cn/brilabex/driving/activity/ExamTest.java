/*
 * Drives the question bank and the mock exam: ExamActivity shows one ExamFragment at a time in
 * flContent, and each fragment holds one question as SubjectData JSON in its "data" argument. The
 * helpers read that question, answer it through the page's own views and move with btnNext and
 * btnLast, idling the main looper after each click so handlers and fragment changes have run
 * before the next check. Tests cover practice feedback and answer locking, StartExamActivity, the
 * timed paper with its wrong-answer limit, the submit dialog and countdown, ExamResultActivity
 * scoring and coupons, the review grid that reopens a question, and the answer records in the 我的
 * tab.
 */
package cn.brilabex.driving.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.bean.SubjectData;
import cn.brilabex.driving.bean.SubjectSaveData;
import cn.brilabex.driving.fragment.ExamFragment;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ExamTest extends AppTestBase {
	/**
	 * Indexed by option number minus one; answer keys for single choice are 1 to 4, and
	 * multiple-choice keys are runs of those digits.
	 */
	private static final int[] OPTIONS = {R.id.tvAn1, R.id.tvAn2, R.id.tvAn3, R.id.tvAn4};
	private static final int[] MARKS = {R.id.imgAn1, R.id.imgAn2, R.id.imgAn3, R.id.imgAn4};

	private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** ExamActivity as the subject popup, StartExamActivity and the result screen start it. */
	private ExamActivity exam(int subject, boolean isExam) {
		ExamActivity a = start(ExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
				.putExtra("subject", subject).putExtra("isexam", isExam)).get();
		// The first page's fragment is attached asynchronously, so the exam is returned only once
		// it is there.
		waitFor(() -> page(a) != null);
		return a;
	}

	private static ExamFragment page(FragmentActivity a) {
		// Pending fragment transactions run on the main looper; idling first makes the lookup see
		// the page just switched to.
		shadowOf(Looper.getMainLooper()).idle();
		return (ExamFragment) a.getSupportFragmentManager().findFragmentById(R.id.flContent);
	}

	private static SubjectData question(ExamActivity a) {
		// Parsed afresh from the argument on every call, so it holds what the page was created
		// with, including a stored answer when the page is rebuilt.
		return JSON.parseObject(page(a).getArguments().getString("data"), SubjectData.class);
	}

	private static View pageView(ExamActivity a, int id) {
		return page(a).getView().findViewById(id);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void tap(ExamActivity a, int id) {
		pageView(a, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int res(android.graphics.drawable.Drawable d) {
		// The resource id the drawable was created from, so tests compare images by id.
		return shadowOf(d).getCreatedFromResId();
	}

	/** Answers the page shown as a person would: multiple choice tapped in reverse, wrong as a subset. */
	private static void answer(ExamActivity a, boolean right) {
		SubjectData q = question(a);
		int key = q.getAnswerTrue();
		if (q.getType() == 1) {
			// True/false: imgAn5 is the right one when the key is 1; with key 2 and right false,
			// (false) == false picks imgAn5, the wrong answer.
			tap(a, (key == 1) == right ? R.id.imgAn5 : R.id.imgAn6);
		} else if (q.getType() == 2) {
			// A wrong single choice takes the next option, wrapping round: key 4 gives option 1,
			// key 2 gives option 3.
			tap(a, OPTIONS[(right ? key : key % 4 + 1) - 1]);
		} else {
			// A wrong multiple choice keeps only the key's first digit, a strict subset; this
			// holds only for keys of two or more digits, e.g. 134 gives 1.
			String digits = right ? String.valueOf(key) : String.valueOf(key).substring(0, 1);
			for (int i = digits.length() - 1; i >= 0; i--) {
				tap(a, OPTIONS[digits.charAt(i) - '1']);
			}
			tap(a, R.id.imgAn7);
		}
	}

	private static void goTo(ExamActivity a, int index) {
		// Only pages forward; an index behind the current page or past the paper's end never
		// matches and the loop does not stop.
		while (!text(a.findViewById(R.id.tvTitle)).equals("题目[" + (index + 1) + "]")) {
			click(a, R.id.btnNext);
		}
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void practiceGivesFeedbackLocksAnswersAndPages() {
		ExamActivity a = exam(4, false);
		assertEquals("题目[1]", text(a.findViewById(R.id.tvTitle)));
		// Practice mode has no countdown in btnMenu, and there is no page before the first.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btnMenu).getVisibility());
		assertFalse(a.findViewById(R.id.btnLast).isClickable());
		// Submitting an unanswered practice question reveals the explanation but gives no verdict,
		// so tvAnswer stays gone.
		click(a, R.id.imgSubmit);
		assertEquals(View.VISIBLE, pageView(a, R.id.layoutExplain).getVisibility());
		assertEquals("解释: " + question(a).getExplain(), text(pageView(a, R.id.tvExplain)));
		assertEquals(View.GONE, pageView(a, R.id.tvAnswer).getVisibility());

		boolean[] seen = new boolean[4];
		String said = null;
		int lock = 0;
		// Pages until one question of each type 1 to 3 has been seen; seen[0] is never set. Type 2
		// is answered wrong to check the marks, the others right.
		while (!(seen[1] && seen[2] && seen[3])) {
			click(a, R.id.btnNext);
			SubjectData q = question(a);
			if (seen[q.getType()]) {
				continue;
			}
			seen[q.getType()] = true;
			boolean right = q.getType() != 2;
			if (q.getType() == 1) {
				assertEquals(View.VISIBLE, pageView(a, R.id.layoutAn5).getVisibility());
				assertEquals(View.GONE, pageView(a, R.id.layoutAn1).getVisibility());
			} else if (q.getType() == 3) {
				assertEquals(View.VISIBLE, pageView(a, R.id.imgAn7).getVisibility());
				tap(a, R.id.imgAn7);
				assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
			}
			answer(a, right);
			said = right ? "恭喜，回答正确！" : "别灰心，再接再厉！";
			assertEquals(said, text(pageView(a, R.id.tvAnswer)));
			if (!right) {
				// The wrong pick was option key % 4 + 1, whose mark sits at MARKS[key % 4]; the
				// correct option's mark is at MARKS[key - 1]. With key 4, option 1 shows the error
				// and option 4 the right mark.
				assertEquals(R.mipmap.answer_error, res(((ImageView) pageView(a, MARKS[q.getAnswerTrue() % 4])).getDrawable()));
				assertEquals(R.mipmap.answer_right, res(((ImageView) pageView(a, MARKS[q.getAnswerTrue() - 1])).getDrawable()));
			}
			assertEquals("解释: " + q.getExplain(), text(pageView(a, R.id.tvExplain)));
			// A second tap after answering must be refused with a toast rather than change the
			// answer.
			lock = q.getType() == 1 ? R.id.imgAn6 : R.id.tvAn1;
			tap(a, lock);
			assertEquals("您已经提交答案", ShadowToast.getTextOfLatestToast());
		}
		// Back one page and forth again: the last answer is kept and stays locked.
		String title = text(a.findViewById(R.id.tvTitle));
		click(a, R.id.btnLast);
		assertFalse(title.equals(text(a.findViewById(R.id.tvTitle))));
		click(a, R.id.btnNext);
		assertEquals(title, text(a.findViewById(R.id.tvTitle)));
		assertEquals(said, text(pageView(a, R.id.tvAnswer)));
		// Reset so the check below sees a toast raised by this tap on the rebuilt page.
		ShadowToast.reset();
		tap(a, lock);
		assertEquals("您已经提交答案", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void revealedMultipleChoiceTakesNoAnswerFromItsSubmitButton() {
		ExamActivity a = exam(4, false);
		while (question(a).getType() != 3) {
			click(a, R.id.btnNext);
		}
		tap(a, R.id.tvAn1);
		click(a, R.id.imgSubmit);
		View submit = pageView(a, R.id.imgAn7);
		long t = SystemClock.uptimeMillis();
		// Sent as a raw down and up touch pair rather than performClick, so touch handling on the
		// button is exercised; after paging away and back, no answer may have been stored.
		submit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		submit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		click(a, R.id.btnLast);
		click(a, R.id.btnNext);
		assertEquals(0, question(a).getMyAnswer());
	}

	@Test
	public void startExamAsksToSignInAndGivesThePaperSize() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartExamActivity.class)
				.putExtra("type", 1).putExtra("isexam", true);
		ActivityController<StartExamActivity> c = start(StartExamActivity.class, intent);
		Activity s = c.get();
		assertEquals("真题模拟考试", text(s.findViewById(R.id.tvTitle)));
		// Subject 1 is 100 questions in 45 minutes; subject 4 below is 50.
		assertEquals("100题,45分钟", text(s.findViewById(R.id.text_timu)));
		assertEquals("请登录", text(s.findViewById(R.id.tvUserName)));
		assertEquals("登录后优惠券会存入您的账户哦~", text(s.findViewById(R.id.tv_tip)));
		click(s, R.id.tvUserName);
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		signIn();
		// Pausing and resuming makes the screen read the now signed-in user.
		c.pause().resume();
		assertEquals(UserUtil.with(s).getUsername(), text(s.findViewById(R.id.tvUserName)));
		assertEquals("亲，答题及格就会有驾考补贴哦~", text(s.findViewById(R.id.tv_tip)));

		Activity four = start(StartExamActivity.class, intent.putExtra("type", 4)).get();
		assertEquals("50题,45分钟", text(four.findViewById(R.id.text_timu)));
		click(four, R.id.iv_start);
		Intent exam = shadowOf(four).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals(4, exam.getIntExtra("subject", 0));
		assertTrue(exam.getBooleanExtra("isexam", false));
		// Starting the exam also finishes the entry screen.
		assertTrue(four.isFinishing());
	}

	@Test
	public void fullMarksPassHandInAndEarnACoupon() throws Exception {
		signIn();
		String userId = UserUtil.with(RuntimeEnvironment.getApplication()).getID();
		ExamActivity a = exam(4, true);
		// The countdown starts at 45:00 and may already show 44:5x; 65 s of looper time later it
		// shows 43:5x, since 45:00 less 65 s is 43:55.
		assertTrue(text(a.findViewById(R.id.btnMenu)).matches("4[45]:[05]\\d"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		assertTrue(text(a.findViewById(R.id.btnMenu)).matches("43:5\\d"));
		for (int i = 0; i < 50; i++) {
			assertEquals("题目[" + (i + 1) + "]", text(a.findViewById(R.id.tvTitle)));
			// The paper is ordered by type: questions 1 to 22 true/false, 23 to 45 single choice,
			// 46 to 50 multiple choice.
			assertEquals(i < 22 ? 1 : i < 45 ? 2 : 3, question(a).getType());
			answer(a, true);
			assertEquals("恭喜，回答正确！", text(pageView(a, R.id.tvAnswer)));
			click(a, R.id.btnNext);
		}
		// btnNext on the last question only toasts and stays on question 50.
		assertEquals("已经是最后一道题了", ShadowToast.getTextOfLatestToast());
		assertEquals("题目[50]", text(a.findViewById(R.id.tvTitle)));

		click(a, R.id.imgSubmit);
		Dialog d = dialog();
		assertEquals("答题时间结束!", text(d.findViewById(R.id.tv_text_1)));
		String used = text(d.findViewById(R.id.tv_text_2));
		// About one minute used, from the 65 s idled above plus a few seconds.
		assertTrue(used, used.matches("本次用时:01分钟0\\d秒"));
		String left = text(a.findViewById(R.id.btnMenu));
		// Dismissing the dialog by back does not stop the clock: two more seconds change the
		// countdown text.
		d.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(left.equals(text(a.findViewById(R.id.btnMenu))));
		click(a, R.id.imgSubmit);
		d = dialog();
		used = text(d.findViewById(R.id.tv_text_2));
		d.findViewById(R.id.sure_button).performClick();
		assertEquals("提交试卷成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		Activity r = next(a);
		// 50 right out of 50 gives 100, two points each.
		assertEquals("100", text(r.findViewById(R.id.tvCount)));
		// substring(5) drops the five-character 本次用时: prefix, leaving the minutes and seconds.
		assertEquals("答题用时：" + used.substring(5) + "\n本次您答题得分如下：", text(r.findViewById(R.id.tvResult)));
		assertEquals(R.mipmap.activity_examresult_blue, res(r.findViewById(R.id.root_view).getBackground()));
		assertEquals(R.mipmap.activity_examresult_passed, res(((ImageView) r.findViewById(R.id.imgMsg)).getDrawable()));
		assertEquals(View.GONE, r.findViewById(R.id.btnOne).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.btnTwo).getVisibility());
		waitFor(() -> "恭喜你获取一张价值100优惠券！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject coupons = post("/api/action/my_coupon", "user_id=" + userId);
		assertEquals("100.00", coupons.getJSONArray("data").getJSONObject(0).getString("coupon_val"));
		// The stored result record spells its score key cound, as checked here.
		assertTrue(UserUtil.with(r).getResultRecord().contains("\"cound\":100"));

		click(r, R.id.btnshare);
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
	}

	@Test
	public void scoreCountsEachTypeAndReviewShowsRightWrongAndBlank() throws Exception {
		ExamActivity a = exam(4, true);
		// Two questions of each type, one right (even position) and one wrong (odd); three right
		// of 50 at two points each scores 6.
		int[] indexes = {0, 1, 22, 23, 45, 46};
		for (int i = 0; i < indexes.length; i++) {
			goTo(a, indexes[i]);
			answer(a, i % 2 == 0);
			assertEquals(i % 2 == 0 ? "恭喜，回答正确！" : "别灰心，再接再厉！", text(pageView(a, R.id.tvAnswer)));
		}
		click(a, R.id.imgSubmit);
		dialog().findViewById(R.id.sure_button).performClick();
		Activity r = next(a);
		assertEquals("6", text(r.findViewById(R.id.tvCount)));
		assertEquals(View.GONE, r.findViewById(R.id.btnshare).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.btnOne).getVisibility());

		click(r, R.id.btnTwo);
		Activity review = next(r);
		assertEquals("试题回顾", text(review.findViewById(R.id.tvTitle)));
		GridView grid = (GridView) review.findViewById(R.id.grid_info_common);
		assertEquals(50, grid.getAdapter().getCount());
		for (int p = 0; p < 50; p++) {
			View cell = grid.getAdapter().getView(p, null, grid).findViewById(R.id.tv_lable);
			// binarySearch needs indexes sorted, which it is; a hit's parity tells right from
			// wrong, a miss means the question was left blank.
			int k = java.util.Arrays.binarySearch(indexes, p);
			int expected = k < 0 ? R.mipmap.weidati : k % 2 == 0 ? R.mipmap.daandui : R.mipmap.daancuo;
			assertEquals("cell " + p, expected, res(cell.getBackground()));
			assertEquals(String.valueOf(p + 1), text(cell));
			if (p == 23) {
				// Question 24 was answered wrong; its cell opens the review copy of that question.
				cell.performClick();
			}
		}
		ExamActivity shown = (ExamActivity) next(review);
		waitFor(() -> page(shown) != null);
		assertEquals("题目[24]", text(shown.findViewById(R.id.tvTitle)));
		assertEquals(View.GONE, shown.findViewById(R.id.rl_bottom_content).getVisibility());
		assertEquals(View.GONE, shown.findViewById(R.id.btnMenu).getVisibility());
		assertEquals(View.VISIBLE, pageView(shown, R.id.layoutExplain).getVisibility());
		assertEquals(R.mipmap.answer_right, res(((ImageView) pageView(shown, MARKS[question(shown).getAnswerTrue() - 1])).getDrawable()));
		View recycled = grid.getAdapter().getView(23, null, grid);
		// Reusing cell 23's view as the convert view for cell 24 checks that a recycled cell takes
		// the blank question's behaviour.
		grid.getAdapter().getView(24, recycled, grid).findViewById(R.id.tv_lable).performClick();
		assertNull(shadowOf(review).getNextStartedActivity()); // a blank question's cell opens nothing
	}

	@Test
	public void reviewOfASubjectOnePaperPagesPastQuestionFifty() {
		// Subject 1's paper has 100 questions, so its review must page past question 50.
		ExamActivity a = exam(1, true);
		answer(a, true);
		click(a, R.id.imgSubmit);
		dialog().findViewById(R.id.sure_button).performClick();
		Activity r = next(a);
		click(r, R.id.btnTwo);
		Activity review = next(r);
		GridView grid = (GridView) review.findViewById(R.id.grid_info_common);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_lable).performClick();
		ExamActivity shown = (ExamActivity) next(review);
		waitFor(() -> page(shown) != null);
		goTo(shown, 49);
		click(shown, R.id.btnNext);
		assertEquals("题目[51]", text(shown.findViewById(R.id.tvTitle)));
	}

	@Test
	public void wrongAnswerLimitEndsThePaperAtFiveForSubjectFourAndTenForSubjectOne() throws Exception {
		// Pairs of subject and the number of wrong answers that ends the paper; only the last
		// paper's dialog is confirmed.
		int[][] limits = {{4, 5}, {1, 10}};
		ExamActivity a = null;
		for (int[] limit : limits) {
			a = exam(limit[0], true);
			Dialog before = dialog();
			for (int i = 0; i < limit[1]; i++) {
				// The latest dialog must stay the same until the last wrong answer, so the limit
				// is not reached early.
				assertEquals(before, dialog());
				if (i > 0) {
					click(a, R.id.btnNext);
				}
				answer(a, false);
			}
			assertEquals("错误" + limit[1] + "次,不及格", text(dialog().findViewById(R.id.tv_text_1)));
			assertTrue(text(dialog().findViewById(R.id.tv_text_2)).startsWith("本次用时:00分钟0"));
		}
		dialog().findViewById(R.id.sure_button).performClick();
		assertEquals("提交试卷成功！", ShadowToast.getTextOfLatestToast());
		Activity r = next(a);
		assertEquals("0", text(r.findViewById(R.id.tvCount)));
		click(r, R.id.btnOne);
		Intent again = shadowOf(r).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), again.getComponent().getClassName());
		// The retry button restarts the same subject in exam mode.
		assertEquals(1, again.getIntExtra("subject", 0));
		assertTrue(again.getBooleanExtra("isexam", false));
	}

	@Test
	public void timeRunsOutAfterFortyFiveMinutes() throws Exception {
		ExamActivity a = exam(1, true);
		// 2690 s is 45 minutes less ten, leaving 00:10 or 00:09; eleven more seconds pass the end
		// and open the result screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2690));
		assertTrue(text(a.findViewById(R.id.btnMenu)).matches("00:(09|10)"));
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("考试时间结束", ShadowToast.getTextOfLatestToast());
		Activity r = next(a);
		assertTrue(text(r.findViewById(R.id.tvResult)).startsWith("答题用时：44分钟5"));
	}

	/**
	 * Builds a true/false paper whose key is always 1: the first right questions are answered 1
	 * and the rest left at 0; 61000 ms of used time shows as 01分钟01秒.
	 */
	private Activity result(int subject, int right, int total) {
		List<SubjectData> paper = new ArrayList<>();
		for (int i = 0; i < total; i++) {
			SubjectData q = new SubjectData();
			q.setType(1);
			q.setAnswerTrue(1);
			q.setMyAnswer(i < right ? 1 : 0);
			paper.add(q);
		}
		SubjectSaveData save = new SubjectSaveData();
		save.setListData(paper);
		return start(ExamResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExamResultActivity.class)
				.putExtra("listDataString", JSON.toJSONString(save)).putExtra("usedtime", 61000L)
				.putExtra("subject", subject)).get();
	}

	@Test
	public void passMarkIsNinety() throws Exception {
		// Subject 1 scores one point per question: 90 of 100 passes and 89 fails. A pass by a
		// guest raises the toast about not being signed in; a fail raises none.
		int[][] papers = {{1, 90, 100, 90}, {1, 89, 100, 89}};
		for (int[] p : papers) {
			ShadowToast.reset();
			Activity r = result(p[0], p[1], p[2]);
			assertEquals(String.valueOf(p[3]), text(r.findViewById(R.id.tvCount)));
			boolean pass = p[3] >= 90;
			assertEquals(pass ? View.VISIBLE : View.GONE, r.findViewById(R.id.btnshare).getVisibility());
			assertEquals(pass ? View.GONE : View.VISIBLE, r.findViewById(R.id.btnTwo).getVisibility());
			assertEquals(pass ? "您没有登录不能获取红包" : null, ShadowToast.getTextOfLatestToast());
		}
		assertEquals("答题用时：01分钟01秒\n本次您答题得分如下：", text(result(1, 0, 100).findViewById(R.id.tvResult)));
	}

	@Test
	public void recordsOpenFromTheMeTabNewestFirst() throws Exception {
		FragmentActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
		click(home, R.id.ll_me);
		click(home, R.id.layoutAnswerHistory);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		signIn();
		// Each result screen saves a record; subject 4 with 40 of 50 scores 80分, and it is listed
		// first as the newest.
		result(1, 70, 100);
		result(4, 40, 50);
		click(home, R.id.layoutAnswerHistory);
		Activity records = next(home);
		assertEquals("答题记录", text(records.findViewById(R.id.tvTitle)));
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Header and footer views are left out so only record rows are counted.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		String[][] rows = {{"科目四", "80分"}, {"科目一", "70分"}};
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
			assertEquals(rows[i][0], text(row.findViewById(R.id.tvSubject)));
			assertEquals(rows[i][1], text(row.findViewById(R.id.tvScore)));
			assertEquals("用时 01:01", text(row.findViewById(R.id.tvUsedTime)));
		}
	}
}
