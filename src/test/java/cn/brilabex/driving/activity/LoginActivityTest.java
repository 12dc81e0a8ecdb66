/*
 * Exercises login, registration, password setup and password reset end to end against the backend
 * that post and signIn reach, with Robolectric driving each screen. Helpers fill fields and click
 * buttons. Outcomes are read from the latest toast, from isFinishing, from the activity started
 * next and from the user UserUtil stores. SMS codes are captured by copying System.out into an
 * in-memory log before each test and restoring the stream afterwards; smsCode then searches that
 * log for the code sent to a given number. The QQ and Weibo tests set system properties named
 * after those share platforms before clicking their icons, and clear them afterwards.
 */
package cn.brilabex.driving.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.util.UserUtil;

public class LoginActivityTest extends AppTestBase {
	/**
	 * Collects every array write to System.out during one test and is never cleared, so the
	 * pattern in smsCode must include the mobile to pick the right code.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private PrintStream out;

	/** The SMS gateway stand-in logs each code it sends: the test reads them there. */
	@Before
	public void keepLog() {
		// The real stream is kept both as the wrapper's target, so output still reaches the
		// console, and for restoreLog to put back.
		out = System.out;
		System.setOut(new PrintStream(out) {
			@Override
			public void write(byte[] b, int off, int len) {
				// Only the array form of write is copied into the log; single-byte writes reach
				// the console but not the log.
				super.write(b, off, len);
				log.write(b, off, len);
			}
		});
	}

	@After
	public void restoreLog() {
		System.setOut(out);
	}

	private String smsCode(String mobile) {
		// The mobile is spliced in as digits, and the lazy .*? means the first four-digit run
		// after "to <mobile> " is captured; find returns the earliest match, so a second code to
		// the same number in one test would not be picked up.
		Matcher m = Pattern.compile("to " + mobile + " .*?(\\d{4})").matcher("");
		// The matcher is reset to a fresh snapshot of the log on each check, and group(1) is then
		// read from the last successful find.
		waitFor(() -> m.reset(log.toString()).find());
		return m.group(1);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void toast(String text) {
		// Only the latest toast is compared, so each step checks its toast before the next click
		// can replace it.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void submitLogin(Activity login, String user, String pwd) {
		type(login, R.id.etUser, user);
		type(login, R.id.etPwd, pwd);
		click(login, R.id.btnLogin);
	}

	@Test
	public void logInWithPasswordFromTheMeTab() throws Exception {
		String mobile = newMobile();
		post("/api/user/register", "client_type=android&mobile=" + mobile + "&pwd=secret1");
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.ll_me);
		shadowOf(Looper.getMainLooper()).idle();
		TextView name = home.findViewById(R.id.tvUserName);
		// The same TextView reference is checked again after login, so the tab must update this
		// view in place.
		assertEquals("点击登陆", name.getText().toString());
		click(home, R.id.imgHead);
		Activity login = next(home);
		assertTrue(login instanceof LoginActivity);

		submitLogin(login, mobile, "secret1");
		toast("登陆成功！");
		assertTrue(login.isFinishing());
		assertEquals(mobile, UserUtil.with(login).getMobile());
		assertEquals("新手上路", name.getText().toString());
	}

	@Test
	public void loginChecksEachField() throws Exception {
		String mobile = newMobile();
		post("/api/user/register", "client_type=android&mobile=" + mobile + "&pwd=secret1");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submitLogin(login, "", "secret1");
		toast("请填写登陆账号！");
		// A lone space is expected to fail the password check just as an empty field would.
		submitLogin(login, mobile, " ");
		toast("请填写登陆密码！");
		assertTrue(!login.isFinishing());
		// A rejected login stores nothing, so the user ID stays empty.
		assertEquals("", UserUtil.with(login).getID());
	}

	@Test
	public void logInThroughQqOrWeiboAndCancelWithoutAccount() {
		// The first QQ click creates and logs in a user with the property's name; after clearUser,
		// a second click with the same id must yield the same user ID, so one platform id maps to
		// one account.
		System.setProperty("driving.share.QQ.id", "qq" + newMobile());
		System.setProperty("driving.share.QQ.name", "小企鹅");
		Activity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(qq, R.id.ic_qq);
		toast("登陆成功！");
		assertTrue(qq.isFinishing());
		String userId = UserUtil.with(qq).getID();
		assertEquals("小企鹅", UserUtil.with(qq).getUsername());
		UserUtil.with(qq).clearUser();
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(again, R.id.ic_qq);
		waitFor(again::isFinishing);
		assertEquals(userId, UserUtil.with(again).getID());
		System.clearProperty("driving.share.QQ.id");

		// A fresh Weibo id must give a non-empty ID that differs from the QQ account's.
		System.setProperty("driving.share.SinaWeibo.id", "wb" + newMobile());
		UserUtil.with(again).clearUser();
		Activity weibo = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(weibo, R.id.ic_weibo);
		waitFor(weibo::isFinishing);
		assertTrue(UserUtil.with(weibo).getID().length() > 0 && !userId.equals(UserUtil.with(weibo).getID()));
		System.clearProperty("driving.share.SinaWeibo.id");

		// No WeChat property is set here, and the click is expected to show the auth_cancel string
		// and leave the screen open.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.ic_weixin);
		toast(login.getString(R.string.auth_cancel));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void registerSetPasswordAndCompleteProfile() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tvZhuCe);
		// Login finishes when it opens registration, so leaving registration does not land back on
		// login.
		assertTrue(login.isFinishing());
		Activity register = next(login);
		String mobile = newMobile();
		type(register, R.id.etPhoe, mobile);
		click(register, R.id.tv_verifycode);
		toast("验证码已发送，请注意查收!");
		// The code is not known in advance; it is read back from the logged output.
		type(register, R.id.etcode, smsCode(mobile));
		click(register, R.id.btnRegister);
		Activity setPwd = next(register);
		assertTrue(setPwd instanceof SetPwdActivity);

		type(setPwd, R.id.etpwd, "newpass");
		type(setPwd, R.id.etrepwd, "newpass");
		click(setPwd, R.id.btnSetPwd);
		waitFor(setPwd::isFinishing);
		Activity remark = next(setPwd);
		assertTrue(remark instanceof RemarkActivity);
		// The profile screen's phone field arrives filled with the registered mobile.
		assertEquals(mobile, ((TextView) remark.findViewById(R.id.etPhone)).getText().toString());
		type(remark, R.id.etNickName, "王五");
		type(remark, R.id.etShenfen, "61010319900101123X");
		click(remark, R.id.btnSubmit);
		waitFor(remark::isFinishing);
		assertEquals("更新信息成功！", ShadowToast.getTextOfLatestToast());
		Activity home = next(remark);
		assertTrue(home instanceof HomeActivity);
		assertEquals("王五", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());

		// Cross-checks the backend: logging in with the new password returns the same user ID, and
		// the profile holds the entered ID number.
		String id = UserUtil.with(remark).getID();
		assertEquals(id, post("/api/user/web_login", "mobile=" + mobile + "&pwd=newpass").getJSONObject("data")
				.getString("user_id"));
		assertEquals("61010319900101123X", post("/api/user/profile", "user_id=" + id).getJSONObject("data")
				.getString("card_no"));
	}

	@Test
	public void registerChecksPhoneCodeAndPasswords() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.tv_verifycode);
		toast("注册手机号不能为空！");
		// Seven digits, short of the eleven the check requires.
		type(register, R.id.etPhoe, "1391234");
		click(register, R.id.tv_verifycode);
		toast("请填写11位手机号！");
		// a short number with the right code ("0" before any code is sent) stops at the phone check
		type(register, R.id.etcode, "0");
		click(register, R.id.btnRegister);
		toast("请填写11位手机号！");
		type(register, R.id.etPhoe, newMobile()); // "0" is no code while none was sent
		click(register, R.id.btnRegister);
		toast("验证码不正确！");
		assertNull(shadowOf(register).getNextStartedActivity());

		// signIn returns a mobile that is already registered, which must be refused a code.
		String taken = signIn();
		type(register, R.id.etPhoe, taken);
		click(register, R.id.tv_verifycode);
		toast("该手机号已注册");
		String mobile = newMobile();
		type(register, R.id.etPhoe, mobile);
		click(register, R.id.tv_verifycode);
		toast("验证码已发送，请注意查收!");
		String code = smsCode(mobile);
		type(register, R.id.etcode, "");
		click(register, R.id.btnRegister);
		toast("请填写验证码！");
		// Guarantees a wrong code: if the real code happens to be 1234, then 4321 is typed
		// instead.
		type(register, R.id.etcode, code.equals("1234") ? "4321" : "1234");
		click(register, R.id.btnRegister);
		toast("验证码不正确！");
		type(register, R.id.etPhoe, newMobile()); // the right code, but for the number it was sent to
		type(register, R.id.etcode, code);
		click(register, R.id.btnRegister);
		assertNull(shadowOf(register).getNextStartedActivity());

		// SetPwdActivity is built directly from an intent carrying mobile and type "1", which
		// skips the code step.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPwdActivity.class)
				.putExtra("mobile", mobile).putExtra("type", "1");
		Activity setPwd = Robolectric.buildActivity(SetPwdActivity.class, intent).setup().get();
		click(setPwd, R.id.btnSetPwd);
		toast("密码不能为空");
		type(setPwd, R.id.etpwd, "abc123");
		type(setPwd, R.id.etrepwd, "abc124");
		click(setPwd, R.id.btnSetPwd);
		toast("两次密码不一致");
		// This number received a code but never set a password, and mobile_valid is expected to
		// report errcode 0 for it.
		assertEquals(0, post("/api/user/mobile_valid", "mobile=" + mobile).getIntValue("errcode"));
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		String mobile = signIn();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tvForget);
		Activity one = next(login);
		assertTrue(one instanceof FindPwdActivityOne);
		type(one, R.id.etPhoe, mobile);
		type(one, R.id.etcode, "0"); // no code sent yet
		click(one, R.id.btnRegister);
		toast("验证码不正确！");
		click(one, R.id.tv_verifycode);
		toast("验证码已发送，请注意查收!");
		type(one, R.id.etcode, smsCode(mobile));
		type(one, R.id.etPhoe, newMobile()); // another number than the code's
		click(one, R.id.btnRegister);
		// A code typed for a different number than it was sent to starts nothing.
		assertNull(shadowOf(one).getNextStartedActivity());
		type(one, R.id.etPhoe, mobile);
		click(one, R.id.btnRegister);
		Activity two = next(one);
		assertEquals("找回密码", ((TextView) two.findViewById(R.id.tvTitle)).getText().toString());
		type(two, R.id.etpwd, "fresh9");
		type(two, R.id.etrepwd, "fresh9");
		click(two, R.id.btnSetPwd);
		waitFor(two::isFinishing);

		Activity again = next(two);
		assertTrue(again instanceof LoginActivity);
		// The password signIn registered is now rejected and the new one accepted, which shows the
		// reset reached the backend.
		submitLogin(again, mobile, "secret1");
		toast("密码错误");
		submitLogin(again, mobile, "fresh9");
		toast("登陆成功！");
	}

	@Test
	public void resetChecksPasswordsAndChecksum() throws Exception {
		String mobile = signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPwdActivityTwo.class)
				.putExtra("mobile", mobile).putExtra("type", "2");
		Activity two = Robolectric.buildActivity(FindPwdActivityTwo.class, intent).setup().get();
		type(two, R.id.etpwd, "fresh9");
		// With only the first field filled, the empty-password toast is expected, so both fields
		// are required.
		click(two, R.id.btnSetPwd);
		toast("密码不能为空");
		type(two, R.id.etrepwd, "fresh8");
		click(two, R.id.btnSetPwd);
		toast("两次密码不一致");
	}
}
