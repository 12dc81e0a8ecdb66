/*
 * Drives the launch flow and the home tabs under Robolectric, with the main looper paused so
 * timing is advanced by hand. The launch test idles the looper two seconds so the splash finishes,
 * then follows the started activities: the first launch passes through the welcome screen's enter
 * button to home, and a second splash built in the same test goes straight home. Whatever the
 * welcome step records must therefore survive between the two builds. The tab test clicks each tab
 * in turn and checks which fragment fills the container and that its tab is selected.
 */
package cn.brilabex.driving.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.fragment.AnswerFragment;
import cn.brilabex.driving.fragment.MeFragment;
import cn.brilabex.driving.fragment.MoreFragment;
import cn.brilabex.driving.fragment.SchoolFragment;

public class HomeActivityTest extends AppTestBase {

	private static void pastSplash(Activity splash) {
		// Advancing the looper 2000 ms runs every delayed post due within that time, so a splash
		// delay longer than two seconds would fail the assert below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstStartGoesThroughWelcomeAndLaterStartsGoHome() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		pastSplash(splash);
		Activity welcome = next(splash);
		assertTrue(welcome instanceof WelcomeActivity);
		welcome.findViewById(R.id.btnEnter).performClick();
		assertTrue(next(welcome) instanceof HomeActivity);

		Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		pastSplash(again);
		assertTrue(next(again) instanceof HomeActivity);
	}

	@Test
	public void eachTabShowsItsFragment() {
		FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTab(home, SchoolFragment.class);
		// tabs and fragments are parallel arrays, so clicking tabs[i] must show fragments[i]; the
		// loop ends on the school tab, which is also the startup tab, so returning to the first
		// tab is checked too.
		int[] tabs = {R.id.ll_dati, R.id.ll_setting, R.id.ll_me, R.id.ll_jiaxiao};
		Class<?>[] fragments = {AnswerFragment.class, MoreFragment.class, MeFragment.class, SchoolFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			assertTab(home, fragments[i]);
			assertTrue(home.findViewById(tabs[i]).isSelected());
		}
	}

	private static void assertTab(FragmentActivity home, Class<?> type) {
		// Fragment transactions commit on the main looper, so idling first lets findFragmentById
		// see the newly shown fragment rather than the previous one.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals(type, shown.getClass());
		// isShown also requires every ancestor to be visible, so a fragment that is attached but
		// hidden fails here.
		assertTrue(shown.getView().isShown());
	}
}
