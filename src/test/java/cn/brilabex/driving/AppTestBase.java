/*
 * Gives every test subclass a server address in the system property driving.baseurl, clears
 * app-wide static instances before each test, and supplies helpers that drive screens or post
 * forms straight to the server. waitFor is the common wait; shows and signIn use it so work the
 * app hands to the main looper is actually run. review and signIn build accounts with newMobile,
 * so their numbers differ within a run.
 */
package cn.brilabex.driving;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brilabex.driving.activity.HomeActivity;
import cn.brilabex.driving.activity.LoginActivity;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;

/**
 * Base of the app's Robolectric tests: one replacement server for the whole JVM, started before the
 * app's classes read driving.baseurl, a wait that runs the main looper while requests are out, and
 * the steps many jobs begin with (the next screen, a signed-in user).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Added to the clock in newMobile so that two calls within the same microsecond still differ.
	 */
	private static final AtomicInteger MOBILES = new AtomicInteger();

	static {
		// The static block runs once per JVM, when this class is first loaded; a driving.baseurl
		// that is already set is kept, and no server starts.
		if (System.getProperty("driving.baseurl") == null) {
			try {
				StubServer server = StubServer.start(0);
				// The address uses the port the server reports, so it points at the server this
				// JVM started.
				System.setProperty("driving.baseurl", "http://127.0.0.1:" + server.getPort());
			} catch (Exception e) {
				// A failed start aborts class initialisation, so every test in the run fails
				// instead of running with no server.
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The app's singletons outlive a test: UserUtil keeps the first context it is given, and screens
	 * of earlier tests, never destroyed, stay on the EventBus and in AppManager. Each test starts anew.
	 */
	@Before
	public void resetSingletons() throws Exception {
		// Fields are found by name, so renaming any of them in the app makes every test here fail
		// in setup.
		clear(UserUtil.class, "singleton");
		clear(EventBus.class, "defaultInstance");
		clear(AppManager.class, "instance");
	}

	/**
	 * Writes null through reflection with no target object, so the named field must be static.
	 */
	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper, its clock going on, until the condition holds; fails after ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) {
		// The deadline is wall-clock time, while idleFor moves the looper's own clock separately.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// Each round advances the main looper's clock 50 ms and runs whatever falls due,
				// so delayed posts and timed work make progress.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				if (condition.call()) {
					return;
				}
				// The condition is checked before the deadline, so one met on the last round still
				// passes; the short sleep gives background threads such as network calls time to
				// deliver.
				assertTrue("condition not met in time", System.currentTimeMillis() < end);
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Exceptions from the condition, and interrupts, become AssertionError; the failure
			// from assertTrue is an Error, not an Exception, so it passes through unwrapped.
			throw new AssertionError(e);
		}
	}

	/**
	 * Draws the view (with native graphics) until its centre shows the colour: Ion fetches a picture
	 * when its view is drawn, and JPEG shifts a colour a little.
	 */
	protected static void shows(View view, int color) {
		// The view must already be laid out, since createBitmap rejects a zero width or height.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		waitFor(() -> {
			view.draw(new Canvas(shown));
			// The mask keeps the top four bits of each channel and of alpha, so 0xFF3A7BC2 drawn
			// as 0xFF3C79C5 still matches, while a shift across a multiple of 16, such as 0x3F to
			// 0x41, does not.
			return (shown.getPixel(view.getWidth() / 2, view.getHeight() / 2) & 0xF0F0F0F0) == (color & 0xF0F0F0F0);
		});
	}

	/** Starts the activity that the given one started, as the system would. */
	protected static Activity next(Activity from) {
		// getNextStartedActivity takes the intent off Robolectric's record, so each started screen
		// can be followed only once; with nothing started it is null and getComponent fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup runs the screen through create, start, resume and visible as the system would,
			// and the built activity receives the original intent with its extras.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The home screen as the launcher opens it, switched to the given tab. */
	protected static Activity tab(int tabId) {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The click runs directly; idle then runs the main-looper work it posted before the screen
		// is returned.
		home.findViewById(tabId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Runs the steps with the location stand-in reporting the given address, then puts the setting back. */
	protected static void locatedAt(String address, Runnable steps) {
		// The previous value is kept so that nested calls and later tests get back the setting
		// they had.
		String old = System.getProperty("driving.location.addr");
		System.setProperty("driving.location.addr", address);
		try {
			steps.run();
		} finally {
			// setProperty rejects a null value, so an absent previous value is restored by
			// clearing the key.
			if (old == null) {
				System.clearProperty("driving.location.addr");
			} else {
				System.setProperty("driving.location.addr", old);
			}
		}
	}

	/** A mobile number no test has used in this run. */
	protected static String newMobile() {
		// Eight digits come from the microsecond clock plus the counter modulo 10^8, zero-padded:
		// a sum of 123456789 gives "13923456789".
		return String.format("139%08d", (System.nanoTime() / 1000 + MOBILES.incrementAndGet()) % 100000000);
	}

	/** Posts a form to the replacement server, as the app's register step or the school's side would. */
	protected static JSONObject post(String path, String form) throws Exception {
		// Goes straight to the server without the app's request code, so test setup does not
		// depend on the screens under test.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("driving.baseurl") + path)
				.openConnection();
		c.setDoOutput(true);
		// The form string is written as its UTF-8 bytes without further encoding.
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// getInputStream throws on an error status, so a failing call ends the test with an
		// IOException rather than returning an error body.
		try (InputStream in = c.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
		}
		// The reply must be a JSON object; callers read its data field.
		return JSON.parseObject(body.toString("UTF-8"));
	}

	/** A review of the school by a new user, as the app posts it once the school has used the order. */
	protected static void review(String drivingId, String tags, String content) throws Exception {
		// Each step feeds the next: the new user's id places an order, its checkcode is redeemed
		// as the school would redeem it, and the resulting order id lets the review be posted.
		String mobile = newMobile();
		String uid = post("/api/user/register", "mobile=" + mobile + "&pwd=secret1").getJSONObject("data").getString("user_id");
		String code = post("/api/order/add", "user_id=" + uid + "&driving_id=" + drivingId + "&is_training=0&contact_name=王"
				+ "&contact_mobile=" + mobile + "&booking_time=2026-01-01").getJSONObject("data").getString("checkcode");
		String order = post("/api/school/use_order", "check_code=" + code).getJSONObject("data").getString("order_id");
		post("/api/reviews/review", "user_id=" + uid + "&order_id=" + order + "&content=" + content + "&score=8.0&key_tags=" + tags);
	}

	/** Registers a new account on the server and signs in through the login screen; returns the mobile. */
	protected static String signIn() throws Exception {
		String mobile = newMobile();
		// Registration goes straight to the server; only the sign-in passes through the app's
		// screen.
		post("/api/user/register", "client_type=android&mobile=" + mobile + "&pwd=secret1");
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etUser)).setText(mobile);
		((EditText) login.findViewById(R.id.etPwd)).setText("secret1");
		login.findViewById(R.id.btnLogin).performClick();
		// The login screen finishing itself is taken as the sign-in having completed.
		waitFor(login::isFinishing);
		return mobile;
	}
}
