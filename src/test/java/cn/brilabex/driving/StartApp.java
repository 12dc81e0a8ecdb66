/*
 * Runs the app under Robolectric from a plain main method: main runs the nested JUnit class
 * through JUnitCore, prints each failure's trace and exits with 0 on success or 1 otherwise. The
 * test moves from splash to welcome to home, waits until the home list has loaded, dumps the
 * visible texts through print, then draws the decor view into one bitmap several times so late
 * images are painted before the PNG is written.
 */
package cn.brilabex.driving;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import cn.brilabex.driving.activity.SplashActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The start: runs the app in Robolectric from its launcher as a person opening it (the splash, the
 * first-run screen, then the home screen with the school list from the server), prints the screen on
 * show with its visible texts and saves a screenshot to
 * the path in the system property start.shot (default target/start.png).
 */
public class StartApp {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics mode makes View.draw paint real pixels into the Bitmap, which the screenshot
	 * depends on.
	 */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run extends AppTestBase {
		@Test
		public void start() throws Exception {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Advances the main looper's clock by two seconds so messages the splash posts with a
			// delay run before the next screen is taken.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Activity welcome = next(splash);
			welcome.findViewById(R.id.btnEnter).performClick();
			final Activity home = next(welcome);
			waitFor(() -> {
				PullToRefreshListView list = home.findViewById(R.id.pullToRefreshListView);
				// The null check covers the list not being laid out yet; more than two adapter
				// items is taken as the school list having arrived.
				return list != null && list.getRefreshableView().getAdapter().getCount() > 2;
			});
			System.out.println("On screen: " + home.getClass().getName());
			print(home.getWindow().getDecorView());
			View decor = home.getWindow().getDecorView();
			// The decor must already be laid out: createBitmap throws on a width or height of
			// zero.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			// Ion fetches an image when its view is first drawn: draw, let the photos come, draw again
			for (int i = 0; i < 3; i++) {
				decor.draw(new Canvas(bitmap));
				// Each round polls for one wall-clock second, idling the looper in 50 ms steps and
				// sleeping 20 ms so background threads can deliver images.
				long end = System.currentTimeMillis() + 1000;
				while (System.currentTimeMillis() < end) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
					Thread.sleep(20);
				}
			}
			// One more draw after the last wait, so images that came in during the third round are
			// in the shot.
			decor.draw(new Canvas(bitmap));
			String shot = System.getProperty("start.shot", "target/start.png");
			// getAbsoluteFile is needed because a bare relative name such as start.png has no
			// parent and getParentFile would return null.
			new File(shot).getAbsoluteFile().getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(shot)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + shot);
		}
	}

	/**
	 * Depth-first walk that stops at any view that is not shown, so hidden subtrees print nothing;
	 * Buttons and EditTexts print too, being TextViews.
	 */
	static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
