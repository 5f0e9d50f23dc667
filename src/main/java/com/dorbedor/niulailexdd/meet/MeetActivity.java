/*
 * Opens a lesson room as a chain of steps. onCreate shows the extras, loadProduct fetches the
 * server's copy of the lesson into mProduct, openRoom applies the purchase and password gates, and
 * startLesson picks countdown, live stream or replay by comparing the clock with the lesson's
 * start and end. A one-second Handler tick, mTimer calling updateTimes, keeps the time labels
 * current and switches a countdown to the live stream once the start passes. The flags locked,
 * unlocked, waiting, prepared and counted carry state between these steps and the callbacks of the
 * password page, the live view and the player helper. onDestroy stops the tick, the stream and the
 * player.
 */
package com.dorbedor.niulailexdd.meet;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.CourseAffirmOrderActivity;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.activity.PassWordMeetWindow;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.mediaplayer.MediaListerHelper;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.ProgressWebView;
import com.dorbedor.util.StringUtils;
import com.livestream.player.LiveStreamView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The live room of one lesson (a course product and its group). Opened with the extras "LiveInfo"
 * (room: groupid, name, dates), "courseInfo" (the course), "courseProductInfo" (the lesson, may be
 * absent) and "AudioVideo" (273 = live room). It asks the server for the lesson as the user sees it
 * (docourseproductlist by groupid, with "paid" for the logged-in user), then:
 * a paid lesson not yet bought stays closed, with the pay button; a room with a password
 * (courseInfo.invitation_code) first opens PassWordMeetWindow; then before the start a countdown,
 * during the lesson the live stream, after it the recorded lesson played with MediaPlayer through
 * MediaListerHelper (each play counted with dosavevideocount).
 */
public class MeetActivity extends BaseMeetActivity implements MediaListerHelper.CompletionCallBack {

	/** Request code for PassWordMeetWindow, which answers RESULT_PASSWORD_OK on the right password. */
	static final int REQUEST_PASSWORD = 10005;
	static final int RESULT_PASSWORD_OK = 10006;
	/**
	 * Request code for the order page; onActivityResult does not read its result, and the bought
	 * check runs again from onRestart instead.
	 */
	static final int REQUEST_PAY = 10007;

	private LiveInfo mLiveInfo;
	private CourseInfo mCourseInfo;
	private CourseProductInfo mCourseProductInfo;
	private int mAudioVideo;
	/** The lesson as the server gives it for this user (null until loaded). */
	private CourseProductInfo mProduct;

	private HeaderLayout mHeader;
	private SurfaceView meet_surface;
	private LiveStreamView meet_live;
	private View meet_progress;
	private TextView meet_state;
	private TextView meet_title;
	private TextView meet_time;
	private Button meet_play;
	private SeekBar meet_seekbar;

	private MediaPlayer mediaPlayer;
	private MediaListerHelper listerHelper;
	/**
	 * Holds only the single recorded-lesson URL; playRecorded clears it, adds the URL and hands
	 * the list to a new MediaListerHelper.
	 */
	private List<String> pathList = new ArrayList<String>();
	/**
	 * Set in OnPrepared and cleared by onError and releasePlayer; the play button, the seek bar
	 * and the time labels leave the player alone until it is true, because a MediaPlayer that is
	 * not prepared does not accept start, seekTo or position calls.
	 */
	private boolean prepared;
	/**
	 * Limits dosavevideocount to one call per activity instance, because nothing resets it after
	 * the first OnPrepared.
	 */
	private boolean counted;
	/**
	 * Carries the playing state from onPause to onResume, so a replay that was paused by the user
	 * stays paused on return.
	 */
	private boolean wasPlaying;
	/**
	 * Length of the replay in milliseconds from getDuration. It stays 0 until the player is
	 * prepared, and the seek and progress code checks it before dividing.
	 */
	private long videoLength;
	/** True while the lesson is closed because it is not bought. */
	private boolean locked;
	/** True once the room password was typed right. */
	private boolean unlocked;
	/** True while the countdown to the start is shown. */
	private boolean waiting;

	private final Handler mHandler = new Handler();
	/**
	 * One-second tick. Every place that starts it first removes any pending copy, so at most one
	 * chain of ticks is scheduled at a time.
	 */
	private final Runnable mTimer = new Runnable() {
		@Override
		public void run() {
			updateTimes();
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The extras may be missing. Empty LiveInfo and CourseInfo objects let later code read
		// their fields without null checks, while mCourseProductInfo can stay null and is checked
		// where it is used.
		if (bundle != null) {
			mLiveInfo = (LiveInfo) bundle.getSerializable("LiveInfo");
			mCourseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
			mCourseProductInfo = (CourseProductInfo) bundle.getSerializable("courseProductInfo");
			mAudioVideo = bundle.getInt("AudioVideo", 0);
		}
		if (mLiveInfo == null) {
			mLiveInfo = new LiveInfo();
		}
		if (mCourseInfo == null) {
			mCourseInfo = new CourseInfo();
		}
		// PassWordMeetWindow's back closes every activity on this list: the room it guards too.
		mApplication.activities.add(this);
		// showLesson fills the views from the extras at once, and loadProduct later replaces the
		// title and dates with the server's values when its answer arrives.
		showLesson();
		loadProduct();
	}

	@Override
	protected void initViews() {
		mHeader = (HeaderLayout) findViewById(R.id.meet_header);
		remote_preview_main = (RelativeLayout) findViewById(R.id.remote_preview_main);
		meet_surface = (SurfaceView) findViewById(R.id.meet_surface);
		meet_live = (LiveStreamView) findViewById(R.id.meet_live);
		meet_progress = findViewById(R.id.meet_progress);
		meet_state = (TextView) findViewById(R.id.meet_state);
		btn_pay = (ImageView) findViewById(R.id.btn_pay);
		layout_meet = (LinearLayout) findViewById(R.id.layout_meet);
		meet_play = (Button) findViewById(R.id.meet_play);
		before_time = (TextView) findViewById(R.id.before_time);
		meet_seekbar = (SeekBar) findViewById(R.id.meet_seekbar);
		total_time = (TextView) findViewById(R.id.total_time);
		meet_title = (TextView) findViewById(R.id.meet_title);
		meet_time = (TextView) findViewById(R.id.meet_time);
		meet_webView = (ProgressWebView) findViewById(R.id.meet_webView);
		mHeader.init(HeaderLayout.HeaderStyle.TITLE_DOWNLOAD_AGREEMENT);
		mHeader.download_agreement.setText("关注");
	}

	@Override
	protected void initEvents() {
		mHeader.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHeader.download_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusRoom();
			}
		});
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyLesson();
			}
		});
		meet_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until OnPrepared has run; during a live lesson or a countdown
				// the button is hidden and mediaPlayer is null.
				if (mediaPlayer == null || !prepared) {
					return;
				}
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					meet_play.setBackgroundResource(R.drawable.meet_play);
				} else {
					mediaPlayer.start();
					meet_play.setBackgroundResource(R.drawable.meet_stop);
					meet_state.setText("");
					// Removing before posting keeps a second timer chain from starting when play
					// is tapped again.
					mHandler.removeCallbacks(mTimer);
					mHandler.post(mTimer);
				}
			}
		});
		meet_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser skips the setProgress calls made by updateTimes and playNext. For
				// example, a drag to 50 of max 100 on a 120000 ms video seeks to 120000 * 50 / 100
				// = 60000 ms. The product is computed in long because videoLength is long.
				if (fromUser && mediaPlayer != null && prepared && videoLength > 0) {
					// The progress overlay stays up until OnSeekCommit hides it.
					meet_progress.setVisibility(View.VISIBLE);
					mediaPlayer.seekTo((int) (videoLength * progress / seekBar.getMax()));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		meet_live.setOnStateListener(new LiveStreamView.OnStateListener() {
			@Override
			public void onPlaying(String url) {
				meet_progress.setVisibility(View.GONE);
				meet_state.setText("");
			}

			@Override
			public void onStopped() {
			}

			@Override
			public void onError(String reason) {
				meet_progress.setVisibility(View.GONE);
				meet_state.setText("直播无法连接");
			}
		});
	}

	/** Name, time and description of the lesson from the extras. */
	private void showLesson() {
		// The first non-empty name wins: room name, then lesson name, then course product name,
		// then course name.
		String name = firstOf(mLiveInfo.groupname, mCourseProductInfo != null ? mCourseProductInfo.productname : null,
				mCourseInfo.productname, mCourseInfo.coursename);
		mHeader.setDefaultTitle(name, mCourseInfo.realname);
		meet_title.setText(name);
		showDates(mLiveInfo.date_start, mLiveInfo.date_end);
		if (!StringUtils.isEmpty(mCourseInfo.course_info)) {
			meet_webView.loadDataWithBaseURL(CommonValue.UPLOAD_URL_FILE, mCourseInfo.course_info, "text/html", "utf-8", null);
		}
	}

	private void showDates(String start, String end) {
		// Both values must be numeric, otherwise the time text is left as it was.
		if (StringUtils.isNumeric(start) && StringUtils.isNumeric(end)) {
			meet_time.setText(StringUtils.timestampToDate(start) + " - " + StringUtils.timestampToDate(end));
		}
	}

	private String roomId() {
		// The room id comes from the room extra first, then the lesson extra, then the course.
		return firstOf(mLiveInfo.groupid, mCourseProductInfo != null ? mCourseProductInfo.groupid : null,
				mCourseInfo.groupid);
	}

	/** The lesson as the server knows it for this user: price, paid, dates, stream and video. */
	private void loadProduct() {
		String groupid = roomId();
		// Without any room id no request is made, and the room shows as missing.
		if (StringUtils.isEmpty(groupid)) {
			showState("直播间不存在");
			return;
		}
		meet_progress.setVisibility(View.VISIBLE);
		meet_state.setText("");
		BaseApiClient.docourseproductlist(mApplication, mApplication.getLoginApiKey(), "", "", groupid, "", "", "1",
				"1", mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						CourseProductEntity entity = (CourseProductEntity) data;
						// Only the first lesson of a successful answer (status 1) is used; an
						// empty list is treated like a missing room.
						if (entity != null && entity.status == 1 && entity.data != null && entity.data.size() > 0) {
							mProduct = entity.data.get(0);
							openRoom();
						} else {
							showState("直播间不存在");
						}
					}

					@Override
					public void onFailure(String message) {
						showState("网络异常，请稍后重试");
					}

					@Override
					public void onError(Exception e) {
						showState("网络异常，请稍后重试");
					}
				});
	}

	/** Closed until bought; then the password, if the room has one; then the lesson. */
	private void openRoom() {
		// The answer can arrive after the activity has started to close; the views are then not
		// touched.
		if (isFinishing()) {
			return;
		}
		// The server's lesson name replaces the title, unless it is empty, in which case the
		// current title is kept.
		meet_title.setText(firstOf(mProduct.productname, meet_title.getText().toString()));
		showDates(mProduct.date_start, mProduct.date_end);
		// The lesson is closed when it has a price and is not marked paid. For example, price
		// "9.9" with paid "0" gives locked; price "0", or a price that does not parse, falls back
		// to 0 and leaves the lesson open.
		locked = StringUtils.toDouble(mProduct.price, 0) > 0 && !"1".equals(mProduct.paid);
		if (locked) {
			showState("需购买才能观看");
			btn_pay.setVisibility(View.VISIBLE);
			return;
		}
		btn_pay.setVisibility(View.GONE);
		// A password sent by the server counts when the course extra carried none.
		if (StringUtils.isEmpty(mCourseInfo.invitation_code)) {
			mCourseInfo.invitation_code = mProduct.invitation_code;
		}
		// unlocked stops the password page from opening again when openRoom runs after a later
		// reload.
		if (!StringUtils.isEmpty(mCourseInfo.invitation_code) && !unlocked) {
			Intent intent = new Intent(this, PassWordMeetWindow.class);
			intent.putExtra("courseInfo", mCourseInfo);
			startActivityForResult(intent, REQUEST_PASSWORD);
			return;
		}
		startLesson();
	}

	private void startLesson() {
		// Times are compared in whole seconds, so date_start and date_end are read as seconds
		// since the epoch. A missing value becomes 0.
		long now = System.currentTimeMillis() / 1000;
		long start = (long) StringUtils.toDouble(mProduct.date_start, 0);
		long end = (long) StringUtils.toDouble(mProduct.date_end, 0);
		mHandler.removeCallbacks(mTimer);
		// updateTimes reads waiting to switch from the countdown to the live stream when the start
		// arrives.
		waiting = now < start;
		// For example, with start 1000 and end 4600: now 900 gives the countdown, now 2000 the
		// live stream, and now 5000 the replay, or "暂无回放" when there is no video URL.
		if (now < start) {
			showState("直播未开始");
		} else if (now <= end) {
			meet_progress.setVisibility(View.VISIBLE);
			meet_state.setText("正在连接直播…");
			meet_live.setVisibility(View.VISIBLE);
			meet_live.play(fileUrl(mProduct.stream_url));
		} else if (StringUtils.isEmpty(mProduct.videourl)) {
			showState("暂无回放");
			return;
		} else {
			playRecorded(fileUrl(mProduct.videourl));
			return;
		}
		// Only the countdown and live branches reach this point. They hide the play button and
		// keep the seek bar's space with INVISIBLE, because neither can be paused or sought.
		layout_meet.setVisibility(View.VISIBLE);
		meet_play.setVisibility(View.GONE);
		meet_seekbar.setVisibility(View.INVISIBLE);
		mHandler.post(mTimer);
	}

	/** Before the start: time left; during the live: time since the start / length; replay: player times. */
	private void updateTimes() {
		// Ticks can arrive before the server's lesson is loaded.
		if (mProduct == null) {
			return;
		}
		// In replay mode only the player's times are shown. The early return also keeps the live
		// and countdown branches from running while the player is still preparing.
		if (mediaPlayer != null) {
			if (prepared) {
				long pos = mediaPlayer.getCurrentPosition();
				before_time.setText(StringUtils.videoDate((int) pos));
				total_time.setText(StringUtils.videoDate((int) videoLength));
				if (videoLength > 0) {
					meet_seekbar.setProgress((int) (meet_seekbar.getMax() * pos / videoLength));
				}
			}
			return;
		}
		long now = System.currentTimeMillis() / 1000;
		long start = (long) StringUtils.toDouble(mProduct.date_start, 0);
		long end = (long) StringUtils.toDouble(mProduct.date_end, 0);
		if (now < start) {
			// Under a day, videoDate formats the remaining milliseconds. At a day or more the
			// hours are written out: for example left = 90000 s gives "25:" followed by
			// videoDate(0).
			long left = start - now;
			before_time.setText("距开始 " + (left < 86400 ? StringUtils.videoDate((int) (left * 1000))
					: left / 3600 + ":" + StringUtils.videoDate((int) (left % 3600 * 1000))));
		} else if (now <= end) {
			if (waiting) {
				waiting = false;
				// startLesson is posted rather than called here because run() schedules the next
				// tick after updateTimes returns. When posted, startLesson removes that tick and
				// posts a fresh one, which leaves a single timer.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						startLesson();
					}
				});
				return;
			}
			// Shows the time since the start next to the full lesson length set below.
			before_time.setText(StringUtils.videoDate((int) ((now - start) * 1000)));
		} else {
			mHandler.removeCallbacks(mTimer);
			meet_live.stop();
			meet_live.setVisibility(View.GONE);
			showState("直播已结束");
			return;
		}
		total_time.setText(StringUtils.videoDate((int) ((end - start) * 1000)));
	}

	private void playRecorded(String url) {
		// The URL is stored even when the network check below fails.
		pathList.clear();
		pathList.add(url);
		if (!StringUtils.isNetworkConnected(this)) {
			showState("当前网络不可用！");
			return;
		}
		// Any earlier player is released before a new one is made, so only one holds the surface.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		listerHelper = new MediaListerHelper(this, pathList, meet_seekbar);
		mediaPlayer.setOnCompletionListener(listerHelper);
		mediaPlayer.setOnErrorListener(listerHelper);
		mediaPlayer.setOnSeekCompleteListener(listerHelper);
		mediaPlayer.setOnBufferingUpdateListener(listerHelper);
		mediaPlayer.setOnPreparedListener(listerHelper);
		// Errors from setDataSource or setDisplay go to onError, which shows the failure state.
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.setDisplay(meet_surface.getHolder());
			mediaPlayer.prepareAsync();
			meet_progress.setVisibility(View.VISIBLE);
			meet_state.setText("");
			layout_meet.setVisibility(View.VISIBLE);
			meet_play.setVisibility(View.VISIBLE);
			meet_seekbar.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			onError();
		}
	}

	/** Listener interface callbacks (MediaListerHelper) */

	@Override
	public void OnPrepared(MediaPlayer mp) {
		// The duration is only valid once prepared, and playback starts right away without waiting
		// for the play button.
		prepared = true;
		videoLength = mp.getDuration();
		mp.start();
		meet_play.setBackgroundResource(R.drawable.meet_stop);
		meet_progress.setVisibility(View.GONE);
		meet_state.setText("");
		mHandler.removeCallbacks(mTimer);
		mHandler.post(mTimer);
		// The play is reported the first time any player is prepared in this activity. The
		// callbacks ignore the result, so a failed count is not retried.
		if (!counted) {
			counted = true;
			BaseApiClient.dosavevideocount(mApplication, mProduct.id, new BaseApiClient.ClientCallback() {
				@Override
				public void onSuccess(Object data) {
				}

				@Override
				public void onFailure(String message) {
				}

				@Override
				public void onError(Exception e) {
				}
			});
		}
	}

	@Override
	public void OnSeekCommit() {
		// Ends the progress overlay shown when the seek bar is dragged.
		meet_progress.setVisibility(View.GONE);
	}

	/** The recorded lesson is one clip: at its end the bar is full and play starts it again. */
	@Override
	public void playNext() {
		mHandler.removeCallbacks(mTimer);
		// The bar is filled and the timer stopped, so the last tick cannot pull the position back.
		// A tap on play then calls start on the finished player.
		meet_seekbar.setProgress(meet_seekbar.getMax());
		before_time.setText(StringUtils.videoDate((int) videoLength));
		meet_play.setBackgroundResource(R.drawable.meet_play);
		showState("播放结束");
		meet_progress.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		// reset puts the player back to its idle state, and with prepared false the play and seek
		// controls do nothing until playRecorded builds a new player.
		prepared = false;
		mHandler.removeCallbacks(mTimer);
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		showState("视频无法播放");
	}

	// ---------------------------------------------------------------- header and pay button

	private void focusRoom() {
		// Following a room needs a logged-in user. After login, a new tap is needed to follow.
		if (!mApplication.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		BaseApiClient.addFocusMeet(mApplication, mApplication.getLoginApiKey(), mApplication.getLoginUid(), roomId(),
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						CommonEntity entity = (CommonEntity) data;
						showCustomToast(entity.msg);
					}

					@Override
					public void onFailure(String message) {
						showCustomToast("网络异常，请稍后重试");
					}

					@Override
					public void onError(Exception e) {
						showCustomToast("网络异常，请稍后重试");
					}
				});
	}

	/** Opens the order page for this one lesson ("pay": the lesson list comes with the intent). */
	private void buyLesson() {
		// The order page needs the server's lesson, so taps before it has loaded do nothing.
		if (mProduct == null) {
			return;
		}
		if (!mApplication.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// The order page gets the course id from the lesson when the course extra lacks it. The
		// lesson's user_id becomes the seller.
		if (StringUtils.isEmpty(mCourseInfo.course_id)) {
			mCourseInfo.course_id = mProduct.course_id;
		}
		UserInfo seller = new UserInfo();
		seller.user_id = mProduct.user_id;
		seller.realname = mCourseInfo.realname;
		List<CourseProductInfo> list = new ArrayList<CourseProductInfo>();
		list.add(mProduct);
		Intent intent = new Intent(this, CourseAffirmOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", mCourseInfo);
		bundle.putSerializable("mUserInfo", seller);
		bundle.putSerializable("mCourseProductInfoList", (Serializable) list);
		bundle.putString("type", "detailtype");
		bundle.putString("pay", "1");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PASSWORD) {
			// Only RESULT_PASSWORD_OK opens the lesson. Any other result, including going back,
			// closes the room.
			if (resultCode == RESULT_PASSWORD_OK) {
				unlocked = true;
				startLesson();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from buying (or logging in): ask again whether the lesson is bought.
		if (locked || mProduct == null) {
			loadProduct();
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// Only a playing, prepared player is paused here and marked for restart in onResume.
		wasPlaying = mediaPlayer != null && prepared && mediaPlayer.isPlaying();
		if (wasPlaying) {
			mediaPlayer.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		if (wasPlaying && mediaPlayer != null) {
			mediaPlayer.start();
			wasPlaying = false;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback, both the timer and a posted startLesson, so
		// none of them runs after the views are gone.
		mHandler.removeCallbacksAndMessages(null);
		meet_live.stop();
		releasePlayer();
		// Balances the add in onCreate.
		mApplication.activities.remove(this);
		super.onDestroy();
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// The flag is cleared even when there was no player, so a later OnPrepared is needed
		// before the controls act.
		prepared = false;
	}

	private void showState(String text) {
		meet_progress.setVisibility(View.GONE);
		meet_state.setText(text);
	}

	private static String fileUrl(String path) {
		// Null, empty and absolute http, https or rtmp URLs pass through unchanged. A relative
		// path such as "video/a.mp4" becomes CommonValue.UPLOAD_URL_FILE + "video/a.mp4".
		if (StringUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")
				|| path.startsWith("rtmp://")) {
			return path;
		}
		return CommonValue.UPLOAD_URL_FILE + path;
	}

	private static String firstOf(String... values) {
		// Returns the first value that is not empty, for example firstOf(null, "", "A") gives "A",
		// and "" when every value is empty.
		for (String v : values) {
			if (!StringUtils.isEmpty(v)) {
				return v;
			}
		}
		return "";
	}
}
