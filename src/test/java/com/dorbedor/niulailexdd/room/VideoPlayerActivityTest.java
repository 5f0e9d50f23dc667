/*
 * Tests of the video player (VideoPlayerActivity, MediaListerHelper, SurfaceOnTouchListener), started with the intents
 * its two callers build: CourseProductActivity (one lecture: url, videoCode, courseProductInfo) and
 * MeWholeOrderActivity (a bought course: videoCode, mCourseProductInfoList). Clips are 60 s on the phone.
 */
package com.dorbedor.niulailexdd.room;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.mediaplayer.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import standin.phone.PhoneTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayerActivityTest extends PhoneTest {

	/**
	 * Builds a course item with only its name, price and relative video path set. The course tests
	 * use price "0" for free items and "30" for the paid one the player passes over.
	 */
	static CourseProductInfo item(String name, String price, String videourl) {
		CourseProductInfo d = new CourseProductInfo();
		d.productname = name;
		d.price = price;
		d.videourl = videourl;
		return d;
	}

	/** As CourseProductActivity opens one lecture. */
	private void lecture() {
		CourseProductInfo info = item("街舞热身课回放", "0", "Public/video/203.mp4");
		info.video_info = "热身课字幕";
		info.video_QR_code = "Public/img/course1.png";
		// The url extra is CommonValue.UPLOAD_URL_FILE plus the relative path, which is the same
		// prefix assertPlays adds when it compares data sources.
		start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("url", CommonValue.UPLOAD_URL_FILE + info.videourl).putExtra("videoCode", "10002")
				.putExtra("courseProductInfo", info));
	}

	/** As MeWholeOrderActivity opens a bought course: a free item, a paid one, a free one. */
	private void course() {
		List<CourseProductInfo> list = new ArrayList<CourseProductInfo>();
		list.add(item("街舞热身课回放", "0", "Public/video/203.mp4"));
		list.add(item("水彩入门回放", "30", "Public/video/207.mp4"));
		list.add(item("钢琴公开课回放", "0", "Public/video/205.mp4"));
		// The cast picks the putExtra(String, Serializable) overload, because Intent has no
		// overload taking a List.
		start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("videoCode", "11100")
				.putExtra("mCourseProductInfoList", (Serializable) list));
	}

	private MediaPlayer player() {
		// Reads the current activity's private field "mediaPlayer" by reflection, so renaming that
		// field breaks every test at run time rather than at compile time.
		return ReflectionHelpers.getField(phone.current(), "mediaPlayer");
	}

	private void assertPlays(String path) {
		// The path is wrapped with DataSource.toDataSource so it compares equal to the data source
		// the shadow player recorded; the next line also requires that playback has started.
		assertEquals(DataSource.toDataSource(CommonValue.UPLOAD_URL_FILE + path), shadowOf(player()).getDataSource());
		assertTrue(player().isPlaying());
	}

	/** Puts a finger down at the first point and moves it through the others (lift() ends the gesture). */
	private void press(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		// xy holds x,y pairs, so its length must be even. The first pair is sent as ACTION_DOWN
		// and the rest as ACTION_MOVE, with event times t + i*20: for pairs at i = 0, 2 and 4 that
		// gives 0, 40 and 80 ms.
		for (int i = 0; i < xy.length; i += 2)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					xy[i], xy[i + 1], 0));
	}

	/** A tap on the picture: shows the controls when hidden. */
	private void tapPicture() {
		View surface = phone.findView("mSurfaceView");
		// A single pair at the centre is a down with no move, so lift() turns it into a tap rather
		// than a drag.
		press(surface, surface.getWidth() / 2f, surface.getHeight() / 2f);
		lift(surface);
	}

	private void lift(View v) {
		long t = SystemClock.uptimeMillis();
		// The up event carries (0,0) and only ends the gesture. The 100 ms wait gives the player
		// time to act on the finished gesture before the next assertion.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		phone.waitFor(100);
	}

	@Test
	public void oneLecturePlaysWithCaptionAndTimes() {
		lecture();
		assertPlays("Public/video/203.mp4");
		assertEquals("热身课字幕", phone.text("subtitles"));
		// end_time shows the clip length as mm:ss.
		assertEquals("01:00", phone.text("end_time"));
		phone.waitFor(4000);
		// After 4000 ms of playback the elapsed time reads 00:04.
		assertEquals("00:04", phone.text("start_time"));
		// Tapping play while the clip is playing pauses it.
		phone.tap("play");
		assertTrue(!player().isPlaying());
		tapPicture();
		// The back button finishes the player, so no activity is left current.
		phone.tap("video_btn_back");
		assertNull(phone.current());
	}

	@Test
	public void gesturesToggleControlsSeekAndSetVolumeAndBrightness() {
		lecture();
		phone.waitFor(6000); // the controls hide after 5 s
		View surface = phone.findView("mSurfaceView");
		float w = surface.getWidth(), h = surface.getHeight();
		tapPicture();
		assertNotNull(phone.find("layout_seekBar"));
		// A rightward drag across half the surface width. Starting from about 6 s, the test
		// expects it to add half of the 60 s clip: the tip reads 00:3x during the drag, and the
		// position is at least 36000 ms after lift.
		press(surface, w / 4, h / 2, w / 2, h / 2, w * 3 / 4, h / 2);
		assertTrue(phone.text("activity_edumedia_text_tips").startsWith("进度：00:3"));
		lift(surface);
		assertTrue(player().getCurrentPosition() >= 36000);
		// An upward drag on the right quarter column changes the volume.
		press(surface, w * 3 / 4, h * 3 / 4, w * 3 / 4, h / 2, w * 3 / 4, h / 4);
		assertTrue(phone.text("activity_edumedia_text_tips").startsWith("声音："));
		lift(surface);
		// A downward drag on the left quarter column lowers the brightness, which the window
		// attributes show below 0.5 afterwards.
		press(surface, w / 4, h / 4, w / 4, h / 2, w / 4, h * 3 / 4);
		assertTrue(phone.text("activity_edumedia_text_tips").startsWith("亮度："));
		lift(surface);
		assertTrue(phone.current().getWindow().getAttributes().screenBrightness < 0.5f);
		// The tip view is gone once the finger is lifted.
		assertNull(phone.find("activity_edumedia_text_tips"));
	}

	@Test
	public void boughtCourseIntroThenItemsSkippingPaidOnes() {
		course();
		// A bought course opens with the head.mp4 intro, before any item and without the seek bar.
		assertPlays("Public/video/head.mp4");
		assertNull(phone.find("layout_seekBar"));
		// Each 61 s wait runs past a 60 s clip so that completion moves playback on. After 203.mp4
		// comes 205.mp4, because 207.mp4 (price "30") is passed over.
		phone.waitFor(61000);
		assertPlays("Public/video/203.mp4");
		phone.waitFor(61000);
		assertPlays("Public/video/205.mp4");
	}

	@Test
	public void sideListRefusesPaidItemsAndJumpsToFreeOnes() {
		course();
		phone.waitFor(66000); // the first item plays after the intro; its controls hide after 5 s
		tapPicture();
		phone.tap("activity_edumedia_img_check");
		// A paid row only raises the "收费讲座" toast, and 203.mp4 keeps playing.
		phone.tap("水彩入门回放");
		assertEquals("收费讲座", phone.toast());
		assertPlays("Public/video/203.mp4");
		tapPicture();
		phone.tap("activity_edumedia_img_check");
		// A free row in the side list switches playback straight to its clip.
		phone.tap("钢琴公开课回放");
		assertPlays("Public/video/205.mp4");
	}

	@Test
	public void playbackResumesWhereItWasAfterLeavingTheApp() {
		lecture();
		// Eight seconds of playback, then 3 s in the background, before relaunching.
		phone.waitFor(8000);
		phone.current().moveTaskToBack(true);
		phone.waitFor(3000);
		assertTrue(phone.inBackground());
		phone.relaunch();
		assertPlays("Public/video/203.mp4");
		// The relaunched player continues from at least the 8000 ms reached before leaving.
		assertTrue(player().getCurrentPosition() >= 8000);
	}
}
