/*
 * Covers the 我的 tab and the profile screens against the backend: viewing the profile with an order
 * and a coupon in place, logging out, editing fields, validation toasts, and changing the avatar
 * by camera or from the album. meTab and remark reach the screens the way a user would, profile
 * reads the stored record back through post, and crop completes the system crop round trip and
 * verifies the upload. Native graphics mode makes bitmaps hold real pixels, which the saved JPEGs,
 * the decoded picture size and the colour checks on the shown avatar all rely on.
 */
package cn.brilabex.driving.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.uploadwidget.ImageBucketActivity;

import com.alibaba.fastjson.JSONObject;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeActivityTest extends AppTestBase {

	private static Activity meTab(ActivityController<HomeActivity> home) {
		// setup takes home through create, start and resume; idling after the tab click applies
		// the fragment transaction, and the same activity is returned so the caller can keep the
		// controller for later lifecycle steps.
		home.setup().get().findViewById(R.id.ll_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home.get();
	}

	/** 我的 → 个人信息 → the edit button: the profile editor, as the user reaches it. */
	private static Activity remark(Activity home) {
		home.findViewById(R.id.layoutInfo).performClick();
		Activity me = next(home);
		me.findViewById(R.id.imgRemark).performClick();
		// The info screen finishes when it opens the editor, so leaving the editor does not return
		// to it.
		assertTrue(me.isFinishing());
		return next(me);
	}

	private static JSONObject profile(Activity a) throws Exception {
		// Uses the user ID that UserUtil holds for the given activity and returns the response's
		// data object.
		return post("/api/user/profile", "user_id=" + UserUtil.with(a).getID()).getJSONObject("data");
	}

	@Test
	public void viewProfileAndLogOut() throws Exception {
		String mobile = signIn();
		String id = UserUtil.with(RuntimeEnvironment.getApplication()).getID();
		// The order and the coupon are created before home is built, so the tab finds them on its
		// first load.
		post("/api/order/add", "user_id=" + id + "&driving_id=1&contact_name=张三&contact_mobile=" + mobile);
		post("/api/action/coupon", "user_id=" + id + "&coupon_val=100");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		Activity home = meTab(controller);
		// Both values arrive asynchronously, so the wait lasts until the coupon tip and the school
		// name are both filled.
		waitFor(() -> "100元红包".equals(text(home, R.id.tv_tip_youhuiquan)) && "长安驾校".equals(text(home, R.id.tv_driving_name)));

		home.findViewById(R.id.layoutInfo).performClick();
		Activity me = next(home);
		assertTrue(me instanceof MeActivity);
		assertEquals(mobile, text(me, R.id.tvPhone));
		assertEquals("长安驾校", text(me, R.id.tvSchool));
		assertEquals("100元", text(me, R.id.tvHongBao));

		me.findViewById(R.id.ibtnLogout).performClick();
		assertEquals("用户注销成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(me.isFinishing());
		// Pausing and resuming home is how the test returns to it, after which the tab is expected
		// to show the logged-out texts.
		controller.pause().resume();
		assertEquals("点击登陆", text(home, R.id.tvUserName));
		assertEquals("未预约驾校", text(home, R.id.tv_driving_name));
	}

	@Test
	public void editProfileAndBackOnTheMeTab() throws Exception {
		signIn();
		Activity home = meTab(Robolectric.buildActivity(HomeActivity.class));
		Activity remark = remark(home);
		assertEquals(1, ((TextView) remark.findViewById(R.id.tvQufen)).getLineCount()); // 如何区分？ whole on a 320 dp screen
		((EditText) remark.findViewById(R.id.etNickName)).setText("李四");
		((EditText) remark.findViewById(R.id.etPhone)).setText("13712345678");
		((EditText) remark.findViewById(R.id.etShenfen)).setText("610103199001011234");
		// These choices are stored as gender "2" and is_local "1", as the profile assertions below
		// require.
		remark.findViewById(R.id.rbNv).performClick();
		remark.findViewById(R.id.rbWaidi).performClick();
		remark.findViewById(R.id.btnSubmit).performClick();
		waitFor(remark::isFinishing);
		assertEquals("更新信息成功！", ShadowToast.getTextOfLatestToast());
		// Opened from the 我的 tab, the editor finishes without starting another screen; after
		// registration it opens home instead.
		assertNull(shadowOf(remark).getNextStartedActivity());
		assertEquals("李四", text(home, R.id.tvUserName));

		JSONObject p = profile(remark);
		assertEquals("李四", p.getString("user_name"));
		assertEquals("13712345678", p.getString("third_mobile"));
		assertEquals("610103199001011234", p.getString("card_no"));
		assertEquals("2", p.getString("gender"));
		assertEquals("1", p.getString("is_local"));
	}

	@Test
	public void nameWithZerosIsShownWhole() throws Exception {
		signIn();
		// The name is set directly on the backend with digits in it, and must appear unchanged
		// both on the info screen and in the editor's field.
		post("/api/user/update_profile", "user_id=" + UserUtil.with(RuntimeEnvironment.getApplication()).getID() + "&user_name=小明2020");
		Activity home = meTab(Robolectric.buildActivity(HomeActivity.class));
		home.findViewById(R.id.layoutInfo).performClick();
		Activity me = next(home);
		waitFor(() -> "小明2020".equals(text(me, R.id.tvNickName)));
		me.findViewById(R.id.imgRemark).performClick();
		assertEquals("小明2020", text(next(me), R.id.etNickName));
	}

	@Test
	public void profileChecksPhoneAndIdNumber() throws Exception {
		signIn();
		Activity remark = Robolectric.buildActivity(RemarkActivity.class).setup().get();
		// Each row holds a phone, an ID number and the expected toast; only one field is bad per
		// row, for example the last ID has 16 characters where the valid ones have 18.
		String[][] cases = {{"", "610103199001011234", "请填写手机号码!"},
				{"12345678901", "610103199001011234", "请填写正确的手机号码!"},
				{"13712345678", "", "请填写证件号码!"},
				{"13712345678", "6101031990010112", "请填写正确的证件号码!"}};
		for (String[] c : cases) {
			((EditText) remark.findViewById(R.id.etPhone)).setText(c[0]);
			((EditText) remark.findViewById(R.id.etShenfen)).setText(c[1]);
			remark.findViewById(R.id.btnSubmit).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// No rejected submit saved anything, so the screen stays open and card_no stays empty.
		assertFalse(remark.isFinishing());
		assertEquals("", profile(remark).getString("card_no"));
	}

	private static PopupWindow tapHead(Activity remark) {
		remark.findViewById(R.id.imgHead).performClick();
		// The photo menu is found as the latest popup the application has shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void save(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Written as JPEG at quality 90 so a real, decodable image sits at the path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Crops to the colour as the system's crop screen would, waits for the upload and for the 我的 tab's
	 * head to show the picture; returns the width of the picture served.
	 */
	private static int crop(Activity home, Activity remark, String picture, int color) throws Exception {
		// The crop request must be the next activity started for a result, and it must target the
		// same file the camera or album produced.
		ShadowActivity.IntentForResult crop = shadowOf(remark).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picture, crop.intent.getData().getPath());
		// A 300×300 bitmap in the given colour is returned inline under the "data" extra.
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(color);
		Intent result = new Intent().putExtra("data", cropped);
		// Recording the old head makes the wait require a new URL rather than any upload; this
		// matters for the second photo in the camera test.
		String before = UserUtil.with(remark).getHead();
		shadowOf(remark).receiveResult(crop.intent, Activity.RESULT_OK, result);
		String base = System.getProperty("driving.baseurl");
		waitFor(() -> UserUtil.with(remark).getHead().startsWith(base + "/uploads/") && !UserUtil.with(remark).getHead().equals(before));
		String head = UserUtil.with(remark).getHead();
		assertEquals(head, profile(remark).getString("user_avatar"));
		// inJustDecodeBounds reads only the dimensions of the served file, so the returned width
		// shows the crop was uploaded: 300, not the original's 640.
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		try (InputStream in = new URL(head).openStream()) {
			BitmapFactory.decodeStream(in, null, size);
		}
		// The home activity's head view on the 我的 tab is checked for the same colour through
		// shows.
		shows(home.findViewById(R.id.imgHead), color);
		return size.outWidth;
	}

	@Test
	public void changeAvatarWithTheCamera() throws Exception {
		// Storage is reported as mounted before any camera step runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn();
		Activity home = meTab(Robolectric.buildActivity(HomeActivity.class));
		Activity remark = remark(home);
		for (int color : new int[]{Color.BLUE, Color.RED}) { // a second photo in the same visit uploads its own crop
			tapHead(remark).getContentView().findViewById(R.id.btnCamera).performClick();
			ShadowActivity.IntentForResult camera = shadowOf(remark).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
			// The test writes a 640×480 photo to the app's chosen EXTRA_OUTPUT file, then returns
			// RESULT_OK with no data, because the picture travels through the file.
			String shot = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
			save(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), shot);
			shadowOf(remark).receiveResult(camera.intent, Activity.RESULT_OK, null);
			assertEquals(300, crop(home, remark, shot, color));
		}
	}

	@Test
	public void albumAvatarUploadsTheCrop() throws Exception {
		// Inserting a media row and querying its DATA column gives the file path the provider
		// assigned; the parent folders are created and the image is saved there.
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver(); // a picture in the photo album
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "album.jpg");
		Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		Cursor row = media.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		String picture = row.getString(0);
		new File(picture).getParentFile().mkdirs();
		save(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), picture);
		signIn();
		Activity home = meTab(Robolectric.buildActivity(HomeActivity.class));
		Activity remark = remark(home);
		tapHead(remark).getContentView().findViewById(R.id.btnPhoto).performClick();
		ShadowActivity.IntentForResult album = shadowOf(remark).getNextStartedActivityForResult();
		// Robolectric does not start the requested activity, so the album intent is fed into
		// ImageBucketActivity by hand.
		Activity buckets = Robolectric.buildActivity(ImageBucketActivity.class, album.intent).setup().get();
		GridView grid = buckets.findViewById(R.id.gridView);
		// Picks the first bucket, then the first picture through its imgImage view, then finishes
		// the selection.
		grid.performItemClick(null, 0, 0);
		Activity pictures = next(buckets);
		GridView pics = pictures.findViewById(R.id.gridView);
		pics.getAdapter().getView(0, null, pics).findViewById(R.id.imgImage).performClick();
		pictures.findViewById(R.id.btnFinish).performClick();
		assertTrue(pictures.isFinishing());
		// The album request comes back RESULT_CANCELED, yet the crop is still expected to target
		// the chosen picture.
		shadowOf(remark).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
		assertEquals(300, crop(home, remark, picture, Color.BLUE));
	}
}
