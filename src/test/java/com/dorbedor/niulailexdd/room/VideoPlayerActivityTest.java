package com.dorbedor.niulailexdd.room;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.mediaplayer.VideoPlayerActivity;
import com.lidroid.xutils.HttpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	static StandInServer server;

	@BeforeClass
	public static void up() {
		server = StandInServer.start(0);
		CommonValue.BASE_URL = "http://localhost:" + server.port() + "/";
		CommonValue.UPLOAD_URL_FILE = CommonValue.BASE_URL;
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (HttpUtils.pendingCount() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(20);
		}
	}

	@Test
	public void single() throws Exception {
		String url = CommonValue.UPLOAD_URL_FILE + "Public/video/203.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 100));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CommonValue.UPLOAD_URL_FILE + "Public/video/head.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 100));
		CourseProductInfo info = new CourseProductInfo();
		info.video_info = "caption";
		info.video_QR_code = "Public/img/course1.png";
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("videoCode", "10002");
		intent.putExtra("courseProductInfo", info);
		ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		VideoPlayerActivity a = c.get();
		System.out.println("END " + ((TextView) a.findViewById(R.id.end_time)).getText() + " start=" + ((TextView) a.findViewById(R.id.start_time)).getText() + " cur=" + a.getCurrentTime());
		c.pause();
		c.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("AFTER pro=" + a.isProFlag() + " pb=" + a.findViewById(R.id.pb).getVisibility() + " " + a.getCurrentTime() + " " + ((TextView) a.findViewById(R.id.start_time)).getText());
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
