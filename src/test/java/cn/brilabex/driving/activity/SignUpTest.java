/*
 * Tests the sign-up path from SchoolDetailActivity through the booking form to
 * BaomingSuccessActivity, plus the 所报驾校 page reached from HomeActivity's 我的 tab. openDetail opens
 * a school page once its address has loaded, fill types the four form fields and submits, and
 * order places an order directly through /api/order/add and reads it back from my_order. Server
 * state carries across the steps of each test: a coupon is posted before the form opens, an order
 * exists before the tab is opened, and after cancelling, both the server and the stored user data
 * must be empty.
 */
package cn.brilabex.driving.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.util.UserUtil;

import com.alibaba.fastjson.JSONObject;

public class SignUpTest extends AppTestBase {

	/** The detail page as a school row opens it, once its data has come. */
	static Activity openDetail(String id, String name) {
		// The intent is built by class name with a fixed distance of "1200", and is_training is
		// "0", so the page shows a school.
		Intent intent = new Intent().setClassName("cn.brilabex.driving", SchoolDetailActivity.class.getName())
				.putExtra("id", id).putExtra("title", name).putExtra("is_training", "0").putExtra("distance", "1200");
		final Activity detail = Robolectric.buildActivity(SchoolDetailActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.tvAddress).length() > 0);
		return detail;
	}

	private static void fill(Activity form, String name, String phone, String age, String card) {
		((EditText) form.findViewById(R.id.etName)).setText(name);
		((EditText) form.findViewById(R.id.etPhone)).setText(phone);
		((EditText) form.findViewById(R.id.etYears)).setText(age);
		((EditText) form.findViewById(R.id.etCardId)).setText(card);
		// Submit is tapped after all four fields are set, so any field passed as "" is empty at
		// the time of the check.
		form.findViewById(R.id.ibtnSubmit).performClick();
	}

	/** Places an order for the signed-in user as the form would; returns the server's order. */
	static JSONObject order(Context any, String drivingId) throws Exception {
		String uid = UserUtil.with(any).getID();
		// The order uses class_type 2 at 4480.00, with today's date as booking_time in yyyy-MM-dd;
		// the my-school test compares tvTime with that same date.
		post("/api/order/add", "user_id=" + uid + "&driving_id=" + drivingId + "&category_id=1&is_training=0"
				+ "&contact_name=王小明&contact_mobile=13812345678&gender=1&age=20&card_type=1"
				+ "&card_no=610102199001011234&is_local=1&class_type=2&amount=4480.00&booking_time="
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// my_order returns the user's single order as one object, not a list.
		return post("/api/order/my_order", "user_id=" + uid).getJSONObject("data").getJSONObject("order");
	}

	@Test
	public void signUpFromDetailPlacesOrderAndShowsSuccessWithCouponHint() throws Exception {
		Activity detail = openDetail("2", "雁塔驾校");
		detail.findViewById(R.id.btnBM).performClick();
		// Signing up while signed out goes to LoginActivity first.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		signIn();
		String uid = UserUtil.with(detail).getID();
		// A coupon of 200 is credited to the user before the form opens; it surfaces later as the
		// "200元" red-packet value.
		post("/api/action/coupon", "user_id=" + uid + "&coupon_val=200");
		detail = openDetail("2", "雁塔驾校");
		detail.findViewById(R.id.btnBM).performClick();
		final Activity form = next(detail);
		assertEquals("预约报名", text(form, R.id.tvTitle));
		assertEquals("雁塔驾校", text(form, R.id.tvSchool));
		// The form shows 3680.00, and the stored order must carry the same amount with class_type
		// "1".
		assertEquals("3680.00", text(form, R.id.tvPrice));
		fill(form, "王小明", "13812345678", "20", "610102199001011234");
		// The form finishes itself once the order succeeds, and the success page is the activity
		// it started.
		waitFor(form::isFinishing);

		final Activity done = next(form);
		JSONObject order = post("/api/order/my_order", "user_id=" + uid).getJSONObject("data").getJSONObject("order");
		assertEquals("王小明", order.getString("contact_name"));
		assertEquals("2", order.getString("driving_id"));
		assertEquals("1", order.getString("class_type"));
		assertEquals("3680.00", order.getString("amount"));
		assertEquals("提交成功", text(done, R.id.tvTitle));
		assertEquals("订单编号:" + order.getString("order_id"), text(done, R.id.dingdan));
		assertEquals(order.getString("check_code"), text(done, R.id.yanzhengma));
		assertTrue(text(done, R.id.date).startsWith("下单日期:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		waitFor(() -> done.findViewById(R.id.tv_tip_hongbao).getVisibility() == View.VISIBLE);
		assertEquals("200元", UserUtil.with(done).getHongbaoValua());
	}

	@Test
	public void formChecksRefuseBadValuesInOrder() throws Exception {
		signIn();
		Activity detail = openDetail("2", "雁塔驾校");
		detail.findViewById(R.id.btnBM).performClick();
		Activity form = next(detail);
		// Each case holds a field index, the value typed into it, and the toast expected; for
		// example, {"1","12812345678"} rejects a phone number starting with 128, and a 17-digit
		// card number is refused.
		String[][] cases = {{"0", "", "请填写姓名!"}, {"1", "", "请填写手机号码!"}, {"1", "12812345678", "请填写正确的手机号码!"},
				{"2", "", "请填写年龄!"}, {"2", "17", "请填写年龄18--99!"},
				{"3", "", "请填写证件号码!"}, {"3", "61010219900101123", "请填写正确的证件号码!"}};
		for (String[] c : cases) {
			// Every case starts again from valid values; an age of "99" is the upper edge the form
			// accepts.
			String[] v = {"王小明", "13812345678", "99", "610102199001011234"};
			int field = Integer.parseInt(c[0]);
			v[field] = c[1];
			// For example, in the case {"2","17"} the card field is blanked, so a form that
			// checked the card before the age would show the card toast instead.
			for (int later = field + 1; later < v.length; later++) {
				v[later] = ""; // a later field's check must not come first
			}
			fill(form, v[0], v[1], v[2], v[3]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// An age of 18, the lower edge, and a card number ending in a lowercase x are accepted and
		// lead to the success page.
		fill(form, "王小明", "13812345678", "18", "61010219900101123x");
		waitFor(form::isFinishing);
		assertTrue(next(form) instanceof BaomingSuccessActivity);
	}

	@Test
	public void mySchoolShowsTheOrderItsMapAndContactAndCancelsIt() throws Exception {
		signIn();
		final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		JSONObject order = order(home, "2");
		home.findViewById(R.id.ll_me).performClick();
		// Once the order exists, the 我的 tab shows the school's name, and this text is awaited
		// before the page is opened.
		waitFor(() -> "雁塔驾校".equals(text(home, R.id.tv_driving_name)));
		home.findViewById(R.id.layoutSuoBaoJiaXiao).performClick();
		final Activity mine = next(home);
		waitFor(() -> text(mine, R.id.tvSchool).length() > 0);
		assertEquals("雁塔驾校", text(mine, R.id.tvSchool));
		assertEquals("VIP班", text(mine, R.id.tvBanxing));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(mine, R.id.tvTime));
		assertEquals(order.getString("order_id"), text(mine, R.id.tvOrder));
		assertEquals(order.getString("check_code"), text(mine, R.id.tvMiyao));
		assertEquals("王小明", text(mine, R.id.tvName));
		assertEquals("13812345678", text(mine, R.id.tvPhone));
		assertEquals("可以使用", text(mine, R.id.tvState));

		mine.findViewById(R.id.tvCall).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The contact popup uses the same view ids as the detail page, here as Buttons with school
		// 2's numbers.
		assertEquals("13800029002", ((Button) popup.findViewById(R.id.contact_by_email)).getText().toString());
		assertEquals("029-88600002", ((Button) popup.findViewById(R.id.contact_by_tel)).getText().toString());
		mine.findViewById(R.id.seek_map).performClick();
		Activity map = next(mine);
		assertEquals("雁塔驾校", text(map, R.id.tvTitle));

		mine.findViewById(R.id.btnCancelOrder).performClick();
		waitFor(mine::isFinishing);
		assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(42003, post("/api/order/my_order", "user_id=" + UserUtil.with(mine).getID()).getIntValue("errcode"));
		// Cancelling also clears the driving data stored for the user.
		assertNull(UserUtil.with(mine).getDrivingData());

		home.findViewById(R.id.layoutSuoBaoJiaXiao).performClick(); // before the 我的 tab has learnt of it
		Activity none = next(home);
		// With no order, the page shows the no-order toast, and its call and map taps start
		// nothing.
		waitFor(() -> "无订单信息，请先预约!".equals(ShadowToast.getTextOfLatestToast()));
		none.findViewById(R.id.tvCall).performClick();
		none.findViewById(R.id.seek_map).performClick();
		assertNull(shadowOf(none).getNextStartedActivity());
	}
}
