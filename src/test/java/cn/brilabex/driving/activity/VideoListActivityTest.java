/*
 * Tests the subject 2 and 3 video lists reached from HomeActivity's 答题 tab, the fullscreen toggle
 * of VideoPlayActivity, and the subject 3 voice prompt grid that speaks through TextToSpeech. Time
 * moves only when idle or idleFor advances the main looper, so the delays inside the light
 * sequences run in virtual time. speech() reads the latest TextToSpeech instance, and spokenSince
 * cuts its list from a size recorded before a tap, so each check sees only phrases spoken since
 * then.
 */
package cn.brilabex.driving.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import cn.brilabex.driving.AppTestBase;
import cn.brilabex.driving.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VideoListActivityTest extends AppTestBase {

	/** Taps a subject image of the 答题 tab and starts the video list it asks for, once its rows came in. */
	private static ActivityController<VideoListActivity> videos(int subjectImage) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ll_dati).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(subjectImage).performClick();
		ActivityController<VideoListActivity> videos = Robolectric
				.buildActivity(VideoListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		ListView rows = rows(videos.get());
		// The wrapped adapter's count leaves out header views, so the wait ends at the first data
		// row.
		waitFor(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 0);
		return videos;
	}

	private static ListView rows(VideoListActivity videos) {
		return ((PullToRefreshListView) videos.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
	}

	/** Taps a row of the list and starts the player it opens. */
	private static VideoPlayActivity play(VideoListActivity videos, int position) {
		// The position is a list position, with headers included, so it matches the positions used
		// by getView in the tests.
		shadowOf(rows(videos)).performItemClick(position);
		return (VideoPlayActivity) next(videos);
	}

	private static ShadowTextToSpeech speech() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps a cell of the voice prompt grid above the subject 3 list. */
	private static void tap(VideoListActivity videos, int cell) {
		AdapterView<?> grid = (AdapterView<?>) videos.findViewById(R.id.grid_info_common);
		shadowOf(grid).performItemClick(cell);
	}

	private static List<String> spokenSince(int count) {
		List<String> spoken = speech().getSpokenTextList();
		// count must be a size recorded before the tap, or subList would fail or return old
		// phrases.
		return spoken.subList(count, spoken.size());
	}

	@Test
	public void subjectTwoAndThreeListsShowTheServersVideos() {
		VideoListActivity two = videos(R.id.imgKeMu2).get();
		assertEquals("科目二教学视频", text(two, R.id.tvTitle));
		ListView rows = rows(two);
		assertEquals(5, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		// For subject 2, position 1 is the first video, after one header.
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("倒车入库", text(first, R.id.tvName));
		assertEquals("从两侧倒入车库，车身不出线、不压线。", text(first, R.id.tvDescription));

		VideoListActivity three = videos(R.id.imgKeMu3).get();
		assertEquals("科目三教学视频", text(three, R.id.tvTitle));
		rows = rows(three);
		// Subject 3 has two headers, one of them the prompt grid, so its six videos sit at
		// positions 2 to 7 and position 7 is the last one.
		assertEquals(2, rows.getHeaderViewsCount());
		assertEquals(6, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		View last = rows.getAdapter().getView(7, null, rows);
		assertEquals("靠边停车", text(last, R.id.tvName));
		assertEquals("开右转向灯，平稳停在路边30厘米内。", text(last, R.id.tvDescription));
		assertEquals(R.drawable.image_6, shadowOf(((ImageView) last.findViewById(R.id.imgHead)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aLessonPlaysGoesFullScreenAndBack() throws Exception {
		VideoPlayActivity play = play(videos(R.id.imgKeMu2).get(), 2);
		assertEquals("侧方停车", text(play, R.id.tvTitle));
		assertEquals("一次倒入右侧车位，中途不停车。", text(play, R.id.tvContent));
		assertEquals(View.GONE, play.findViewById(R.id.video_loading).getVisibility());

		View titleBar = play.findViewById(R.id.layoutTitleBar);
		View player = play.findViewById(R.id.layoutPlayer);
		// The player's portrait height is saved here to check that leaving fullscreen restores it.
		int height = player.getLayoutParams().height;
		play.findViewById(R.id.imgFullScreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
		assertEquals(View.GONE, titleBar.getVisibility());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
		assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		play.findViewById(R.id.imgFullScreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		assertEquals(height, player.getLayoutParams().height);
		assertEquals(0, play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		play.findViewById(R.id.ibtnBack).performClick();
		assertTrue(play.isFinishing());
	}

	@Test
	public void eachRowOpensItsOwnLesson() {
		VideoListActivity two = videos(R.id.imgKeMu2).get();
		assertEquals("倒车入库", text(play(two, 1), R.id.tvTitle));
		VideoListActivity three = videos(R.id.imgKeMu3).get();
		assertEquals("靠边停车", text(play(three, 7), R.id.tvTitle));
		shadowOf(rows(three)).performItemClick(1); // the voice prompt grid's row
		// Tapping the grid's header row starts no player.
		assertNull(shadowOf(three).getNextStartedActivity());
	}

	@Test
	public void voicePromptsSpeakTheirPhrasesAndLightSequences() {
		VideoListActivity three = videos(R.id.imgKeMu3).get();
		String[] phrases = {"现在开始考试请考生做好准备", "请起步按照考试指令驾驶", "前方路口直行", "前方路口左转",
				"前方路口右转", "前方请选择合适地点掉头", "通过学校区域", "通过公共汽车站", "前方通过人行横道",
				"前方请变更车道", "前方一百米直行路段 请保持直行", "请靠边停车"};
		for (int i = 0; i < phrases.length; i++) {
			// Grid cells 4 to 15 each speak one phrase; cells 0 to 3 start the light sequences
			// tested below.
			tap(three, 4 + i);
			idle(100);
			assertEquals(phrases[i], speech().getLastSpokenText());
		}

		// The sequences of light cells 0 to 3 speak 9, 9, 9 and 8 phrases; each opens with the
		// same intro and ends with the same closing line, trimmed of spaces.
		int[] lengths = {9, 9, 9, 8};
		for (int light = 0; light < 4; light++) {
			int before = speech().getSpokenTextList().size();
			tap(three, light);
			idle(60000);
			List<String> sequence = spokenSince(before);
			assertEquals(lengths[light], sequence.size());
			assertEquals("下面将进行模拟夜间行使场景灯光使用的考试", sequence.get(0));
			assertEquals("请起步继续完成考试", sequence.get(sequence.size() - 1).trim());
		}
		int before = speech().getSpokenTextList().size();
		tap(three, 0);
		idle(2500);
		tap(three, 3); // another sequence while the first one's next prompt waits
		idle(60000);
		// Cell 0 adds 3 phrases before cell 3's sequence runs its full 8, for 11 new phrases in
		// all.
		assertEquals(3 + 8, spokenSince(before).size());
	}

	@Test
	public void aLightSequenceKeepsItsGapsAndStopsForAPromptOrOnLeaving() {
		ActivityController<VideoListActivity> controller = videos(R.id.imgKeMu3);
		VideoListActivity three = controller.get();
		int before = speech().getSpokenTextList().size();
		tap(three, 0);
		idle(999);
		// After 999 ms only the intro has been spoken; the next two phrases follow by 5999 ms and
		// the fourth at 6000 ms, so the gaps are fixed.
		assertEquals(1, spokenSince(before).size());
		idle(5000);
		assertEquals(Arrays.asList("下面将进行模拟夜间行使场景灯光使用的考试", " 请安语音指令在5秒内做出相应的灯光操作",
				"夜间在没有路灯照明不良条件下行使"), spokenSince(before));
		idle(1);
		assertEquals("请将前照灯变换成远光 ", speech().getLastSpokenText());

		tap(three, 15);
		idle(60000);
		// Single prompt cell 15 ends the running sequence: only the four sequence phrases plus the
		// prompt itself are spoken.
		assertEquals(5, spokenSince(before).size());
		assertEquals("请靠边停车", speech().getLastSpokenText());

		before = speech().getSpokenTextList().size();
		tap(three, 1);
		idle(100);
		three.findViewById(R.id.ibtnBack).performClick();
		// Going back and then running the lifecycle to destroy must stop the sequence after its
		// first phrase and leave the speech engine stopped.
		controller.pause().stop().destroy();
		idle(60000);
		assertEquals(1, spokenSince(before).size());
		assertTrue(speech().isStopped());
	}
}
