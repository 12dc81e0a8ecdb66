/*
 * Tests the subject popup menus on HomeActivity's 答题 tab. menu taps a subject image and takes the
 * latest popup, press taps one of its buttons and returns the started intent, and assertStarts
 * checks the target screen, an int extra and the isexam flag. Subject 1's and subject 4's menus
 * swap which button starts StartExamActivity and which starts ExamActivity.
 */
package cn.brilabex.driving.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.activity.ExamActivity;
import cn.brilabex.driving.activity.HomeActivity;
import cn.brilabex.driving.activity.StartExamActivity;

public class AnswerFragmentTest extends AppTestBase {

	private static PopupWindow menu(Activity home, int subject) {
		home.findViewById(subject).performClick();
		return shadowOf(home.getApplication()).getLatestPopupWindow();
	}

	private static Intent press(Activity home, PopupWindow menu, int button) {
		menu.getContentView().findViewById(button).performClick();
		// Each press must dismiss the popup, which is why every new press first reopens a menu.
		assertFalse(menu.isShowing());
		return shadowOf(home).getNextStartedActivity();
	}

	private static void assertStarts(Intent intent, Class<?> screen, String key, int value, boolean isExam) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getIntExtra(key, 0));
		// The default is the opposite of the expected value, so a missing isexam extra fails the
		// check.
		assertEquals(isExam, intent.getBooleanExtra("isexam", !isExam));
	}

	@Test
	public void subjectMenusOfferTheirOwnButtons() {
		FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_dati).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		PopupWindow one = menu(home, R.id.imgKeMu1);
		for (int id : new int[] {R.id.imgMoNiKaoShi, R.id.imgSuiJiLianXi, R.id.imgJiaoTongBiaoZhi, R.id.imgXueCheMiJi}) {
			assertEquals(View.VISIBLE, one.getContentView().findViewById(id).getVisibility());
		}
		assertStarts(press(home, one, R.id.imgMoNiKaoShi), StartExamActivity.class, "type", 1, true);
		Intent practice = press(home, menu(home, R.id.imgKeMu1), R.id.imgSuiJiLianXi);
		assertStarts(practice, ExamActivity.class, "subject", 1, false);
		// The practice intent is run through to its first question to check that the title is
		// "题目[1]".
		ActivityController<ExamActivity> c = Robolectric.buildActivity(ExamActivity.class, practice).setup();
		waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.flContent) != null);
		assertEquals("题目[1]", ((TextView) c.get().findViewById(R.id.tvTitle)).getText().toString());
		c.destroy();

		PopupWindow four = menu(home, R.id.imgKeMu4);
		View content = four.getContentView();
		assertEquals(View.GONE, content.findViewById(R.id.imgJiaoTongBiaoZhi).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.imgXueCheMiJi).getVisibility());
		ImageView practiceButton = (ImageView) content.findViewById(R.id.imgMoNiKaoShi);
		// Subject 4's imgMoNiKaoShi shows the practice image, and its roles are swapped:
		// imgSuiJiLianXi starts StartExamActivity with type 4.
		assertEquals(R.mipmap.popupwindow_suijilianxi, shadowOf(practiceButton.getDrawable()).getCreatedFromResId());
		assertStarts(press(home, four, R.id.imgSuiJiLianXi), StartExamActivity.class, "type", 4, true);
		assertStarts(press(home, menu(home, R.id.imgKeMu4), R.id.imgMoNiKaoShi), ExamActivity.class, "subject", 4, false);

		PopupWindow closing = menu(home, R.id.imgKeMu4);
		// Tapping the popup's outside layout must close it without starting anything.
		closing.getContentView().findViewById(R.id.layoutOutSide).performClick();
		assertFalse(closing.isShowing());
	}
}
