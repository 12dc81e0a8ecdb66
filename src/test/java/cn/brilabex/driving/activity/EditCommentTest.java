/*
 * Covers writing, editing and listing a user's own school review, from the 我的 tab through the
 * order screen to EditCommentActivity, MyPinglunActivity and the photo preview. Server data is
 * prepared first, either an order marked used (usedOrder) or a review posted straight to the API
 * (reviewWithPhotos), so each screen opens with known content. Photos come in through the Album
 * provider, the bucket picker and a crop result faked with a green bitmap; tiles mIv1 to mIv4 are
 * compared against the colour constants through shows, and the form's private mImageUrl list is
 * read by reflection to tell when an upload has finished.
 */
package cn.brilabex.driving.activity;

import static cn.brilabex.driving.activity.CommentsTest.row;
import static cn.brilabex.driving.activity.CommentsTest.rows;
import static cn.brilabex.driving.activity.SignUpTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;
import cn.brilabex.driving.util.UserUtil;
import cn.brilabex.driving.widget.uploadwidget.ImageBucketActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCommentTest extends AppTestBase {
	/** The colours of the server's photos s1, s2 and s4, and of the add-picture icon. */
	private static final int S1 = 0xFF3B7DD8, S2 = 0xFF2FC1C0, S4 = 0xFF8E44AD, ADD = 0xFFE0E0E0;

	/** The phone's photo album in the media store. */
	public static class Album extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Returns the same single row for every URI, selection and sort. MatrixCursor.addRow
		 * throws when the value count differs from the column count, so the caller's projection
		 * must name exactly four columns.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[]{1, "/sdcard/DCIM/Camera/IMG_1.jpg", "7", "Camera"});
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The signed-in user's order at the school, marked used by the school's side. */
	private static JSONObject usedOrder(Context a, String drivingId) throws Exception {
		// The order comes from SignUpTest.order; use_order with its check code marks it used on
		// the school's side, which is what brings up the 去评价 button.
		JSONObject o = order(a, drivingId);
		post("/api/school/use_order", "check_code=" + o.getString("check_code"));
		return o;
	}

	private static Activity meTab() {
		final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_me).performClick();
		// Waits until the me tab shows a real school name: neither empty nor the placeholder shown
		// when no school is booked.
		waitFor(() -> !text(home, R.id.tv_driving_name).equals("未预约驾校") && text(home, R.id.tv_driving_name).length() > 0);
		return home;
	}

	/** 我的 tab, my school, "去评价": the comment form and my school. */
	private static Activity[] openReview() {
		Activity home = meTab();
		home.findViewById(R.id.layoutSuoBaoJiaXiao).performClick();
		final Activity mine = next(home);
		waitFor(() -> "去评价".equals(text(mine, R.id.btnCancelOrder)));
		assertEquals("已使用", text(mine, R.id.tvState));
		mine.findViewById(R.id.btnCancelOrder).performClick();
		// The form is started for a result; building it from that same intent lets a test hand its
		// result back to mine later.
		Intent form = shadowOf(mine).getNextStartedActivityForResult().intent;
		// The order screen is returned as well, so tests can feed it the form's result and check
		// its button.
		return new Activity[]{Robolectric.buildActivity(EditCommentActivity.class, form).setup().get(), mine};
	}

	/** 我的 tab, my comments; the controller lets the screen be shown again. */
	private static ActivityController<MyPinglunActivity> openMyComments() {
		Activity home = meTab();
		home.findViewById(R.id.layoutPingLun).performClick();
		// The controller is kept so tests can pause and resume the screen and make it load the
		// list again.
		final ActivityController<MyPinglunActivity> c = Robolectric.buildActivity(MyPinglunActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		waitFor(() -> rows(c.get()) > 0);
		return c;
	}

	private static List<?> photos(Activity edit) {
		try {
			// A renamed field surfaces as an AssertionError in the test rather than as a
			// reflection exception.
			Field f = EditCommentActivity.class.getDeclaredField("mImageUrl");
			f.setAccessible(true);
			return (List<?>) f.get(edit);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Taps an empty tile, picks the album's first photo, crops it green; waits for the upload. */
	private static void addPhoto(Activity edit, int tile) {
		final int before = photos(edit).size();
		ShadowActivity form = shadowOf(edit);
		edit.findViewById(tile).performClick();
		Intent pick = form.getNextStartedActivityForResult().intent;
		Activity buckets = Robolectric.buildActivity(ImageBucketActivity.class, pick).setup().get();
		GridView bucketGrid = (GridView) buckets.findViewById(R.id.gridView);
		bucketGrid.performItemClick(null, 0, 0);
		Activity child = next(buckets);
		waitFor(() -> ((GridView) child.findViewById(R.id.gridView)).getChildCount() > 0);
		((GridView) child.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.imgImage).performClick();
		child.findViewById(R.id.btnFinish).performClick();
		// The form is answered with RESULT_CANCELED and no data, and must still go on to start the
		// crop, which the next line requires.
		form.receiveResult(pick, Activity.RESULT_CANCELED, null);
		Intent crop = form.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		// The crop result carries a 300 by 300 green bitmap under "data"; the wait then holds
		// until mImageUrl has grown by one, i.e. the upload finished.
		form.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> photos(edit).size() == before + 1);
	}

	/** Taps a tile holding a photo; returns the preview it opens. */
	private static Activity preview(Activity edit, int tile) {
		edit.findViewById(tile).performClick();
		Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
		// A tile that holds a photo must open the multi-image preview, not the picker.
		assertEquals(MultiImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MultiImagePreviewActivity.class, intent).setup().get();
	}

	private static JSONObject myReview(Context a) throws Exception {
		return post("/api/reviews/my_review", "user_id=" + UserUtil.with(a).getID()).getJSONObject("data").getJSONObject("comment");
	}

	@Test
	public void postCommentWithPhotosOnceTheOrderIsUsed() throws Exception {
		// Registers Album under the authority "media", so the picker's media-store queries are
		// answered by it.
		Robolectric.setupContentProvider(Album.class, "media");
		signIn();
		usedOrder(RuntimeEnvironment.getApplication(), "3");
		Activity[] screens = openReview();
		final Activity edit = screens[0], mine = screens[1];
		((RatingBar) edit.findViewById(R.id.rbLevel)).setRating(3.5f);
		// The mark is twice the star rating: 3.5 stars show as 7.0分, and the server later stores
		// 7.0.
		assertEquals("7.0分", text(edit, R.id.tv_mark));
		GridView tags = (GridView) edit.findViewById(R.id.grid_info_label);
		// One tap at position 3, yet key_tags comes back with two entries joined by a comma, so
		// the grid starts with a tag already selected.
		tags.performItemClick(null, 3, 3);
		((EditText) edit.findViewById(R.id.et_content)).setText("教练认真负责");
		addPhoto(edit, R.id.mIv1);
		shows(edit.findViewById(R.id.mIv1), Color.GREEN);
		preview(edit, R.id.mIv1);
		// mImageViews is static on the preview activity, so the newest preview's images are read
		// without keeping the activity.
		shows(MultiImagePreviewActivity.mImageViews[0], Color.GREEN);
		addPhoto(edit, R.id.mIv2);
		edit.findViewById(R.id.btnSubmit).performClick();
		waitFor(edit::isFinishing);
		assertEquals("发布评论成功！！！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// Robolectric does not route results between activities, so the form's OK result is handed
		// to the order screen by hand; its button must then read 已评论.
		shadowOf(mine).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> "已评论".equals(text(mine, R.id.btnCancelOrder)));
		JSONObject review = myReview(mine);
		assertEquals("教练认真负责", review.getString("content"));
		assertEquals("7.0", review.getString("score"));
		assertEquals("服务好,包接送", review.getString("key_tags"));
		JSONArray imgs = review.getJSONArray("imgs");
		// Two photos were added, so two images are stored, the uploaded one under /uploads/.
		assertEquals(2, imgs.size());
		assertTrue(imgs.getJSONObject(1).getString("image_path").contains("/uploads/"));
	}

	@Test
	public void commentNeedsTextAndATag() throws Exception {
		signIn();
		usedOrder(RuntimeEnvironment.getApplication(), "5");
		Activity edit = openReview()[0];
		// With nothing filled in, the content check fires first.
		edit.findViewById(R.id.btnSubmit).performClick();
		assertEquals("评价内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_content)).setText("不错");
		((GridView) edit.findViewById(R.id.grid_info_label)).performItemClick(null, 0, 0);
		edit.findViewById(R.id.btnSubmit).performClick();
		assertEquals("至少选择一个标签!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// Neither refusal may post anything to the server.
		assertEquals(43122, post("/api/reviews/my_review", "user_id=" + UserUtil.with(edit).getID()).getIntValue("errcode"));
	}

	/**
	 * Builds a comma list of the server's sample photos; n = 2 gives
	 * /files/photos/s1.png,/files/photos/s2.png. Score 8.0 shows as 4 stars, since the mark is
	 * twice the rating.
	 */
	private static void reviewWithPhotos(Context a, int n) throws Exception {
		JSONObject o = usedOrder(a, "4");
		StringBuilder imgs = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			imgs.append(i > 1 ? "," : "").append("/files/photos/s").append(i).append(".png");
		}
		post("/api/reviews/review", "user_id=" + UserUtil.with(a).getID() + "&order_id=" + o.getString("order_id")
				+ "&content=原来的评价&key_tags=服务好&score=8.0&imgs=" + imgs);
	}

	@Test
	public void myCommentsShowTheReviewOnceHoweverOftenShown() throws Exception {
		signIn();
		reviewWithPhotos(RuntimeEnvironment.getApplication(), 1);
		ActivityController<MyPinglunActivity> c = openMyComments();
		final MyPinglunActivity list = c.get();
		assertEquals("我的评论", text(list, R.id.tvTitle));
		assertEquals(View.VISIBLE, list.findViewById(R.id.tip).getVisibility());
		View row = row(list, 0);
		assertEquals("高新驾校", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertEquals("原来的评价", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.rbLevel)).getRating(), 0f);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_pic).getVisibility());
		for (int i = 0; i < 2; i++) {
			// Each pause and resume reloads the list; waiting 1.5 s of wall time lets the answer
			// arrive, and the list must still hold one row, not a duplicate.
			c.pause().resume();
			long answered = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > answered);
			assertEquals(1, rows(list));
		}
	}

	@Test
	public void editMyCommentOnceWithItsValuesFilledIn() throws Exception {
		Robolectric.setupContentProvider(Album.class, "media");
		signIn();
		reviewWithPhotos(RuntimeEnvironment.getApplication(), 2);
		ActivityController<MyPinglunActivity> c = openMyComments();
		final MyPinglunActivity list = c.get();
		row(list, 0).performClick();
		Activity edit = next(list);
		assertEquals("8.0分", text(edit, R.id.tv_mark));
		assertEquals(4f, ((RatingBar) edit.findViewById(R.id.rbLevel)).getRating(), 0f);
		assertEquals("原来的评价", text(edit, R.id.et_content));
		// The preview title is position over total, counting only tiles that hold photos.
		assertEquals("1/2", text(preview(edit, R.id.mIv1), R.id.tvTitle));
		assertEquals("2/2", text(preview(edit, R.id.mIv2), R.id.tvTitle));
		// With two photos, mIv3 is the first empty tile.
		addPhoto(edit, R.id.mIv3);
		shows(edit.findViewById(R.id.mIv1), S1);
		shows(edit.findViewById(R.id.mIv3), Color.GREEN);
		assertEquals("3/3", text(preview(edit, R.id.mIv3), R.id.tvTitle));
		shows(MultiImagePreviewActivity.mImageViews[1], S2);
		shows(MultiImagePreviewActivity.mImageViews[2], Color.GREEN);

		((EditText) edit.findViewById(R.id.et_content)).setText("修改后的评价");
		edit.findViewById(R.id.btnSubmit).performClick();
		waitFor(edit::isFinishing);
		assertEquals("发布评论成功！！！", ShadowToast.getTextOfLatestToast());
		JSONObject review = myReview(list);
		assertEquals("修改后的评价", review.getString("content"));
		assertEquals(3, review.getJSONArray("imgs").size());
		assertEquals("0", review.getString("is_edited"));

		c.pause().resume();
		waitFor(() -> "修改后的评价".equals(((TextView) row(list, 0).findViewById(R.id.tvContent)).getText().toString()));
		// Cleared so the assertNull below proves this tap started nothing and only toasted.
		shadowOf(list).clearNextStartedActivities();
		row(list, 0).performClick();
		assertEquals("您已经修改过一次了不能在修改了", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void previewPhotosAndDeleteThemFromTheLastTile() throws Exception {
		signIn();
		reviewWithPhotos(RuntimeEnvironment.getApplication(), 4);
		MyPinglunActivity list = openMyComments().get();
		row(list, 0).performClick();
		Activity edit = next(list);
		shows(edit.findViewById(R.id.mIv4), S4);
		Activity third = preview(edit, R.id.mIv3);
		assertEquals("3/4", text(third, R.id.tvTitle));
		// Opened from a middle tile, the preview hides its delete button.
		assertEquals(View.GONE, third.findViewById(R.id.iv_right_view).getVisibility());

		Activity all = preview(edit, R.id.mIv4);
		// Opened from the last tile, the preview starts at the first photo and shows the delete
		// button; deleting s1 leaves 1/3.
		assertEquals("1/4", text(all, R.id.tvTitle));
		all.findViewById(R.id.iv_right_view).performClick();
		assertEquals("1/3", text(all, R.id.tvTitle));
		all.findViewById(R.id.ibtnBack).performClick();
		assertTrue(all.isFinishing());
		// The preview's result is passed back by hand: the tiles shift up, so mIv1 shows s2's
		// colour and mIv4 shows the add icon again.
		shadowOf(edit).receiveResult(all.getIntent(), shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		shows(edit.findViewById(R.id.mIv1), S2);
		shows(edit.findViewById(R.id.mIv4), ADD);
		assertEquals("3/3", text(preview(edit, R.id.mIv3), R.id.tvTitle));

		edit.findViewById(R.id.btnSubmit).performClick();
		waitFor(edit::isFinishing);
		JSONArray imgs = myReview(edit).getJSONArray("imgs");
		assertEquals(3, imgs.size());
		// s1 was deleted, so the server's first stored image is s2.
		assertTrue(imgs.getJSONObject(0).getString("image_path").endsWith("/files/photos/s2.png"));
	}
}
