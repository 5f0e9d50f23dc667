/*
 * Creates a new live course product, or edits an existing one when the launching intent carries a
 * "courseInfo" extra. Clicks on the form rows open sub-activities: a name editor, a category
 * filter, and view-type and series pickers. Their results come back through onActivityResult,
 * keyed by result code, and fill the shared info object, mCatid and the row labels. The cover
 * image comes from the gallery or from a camera shot that is then cropped; it is saved to a file
 * whose path is kept in course_file. The create button checks these fields, then sends an add or a
 * save request, chosen by the button's label.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.dialog.AlertDialog;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.util.ImageUtils;
import com.dorbedor.util.StringUtils;
import com.dorbedor.util.timewheel.TimeWheelPicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

public class CourseAddActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private ImageView course_img;
	private Button btn_1v1, btn_video, btn_scene;
	private TextView course_btn_back, course_heade_name;
	private Button course_btn_create;
	private RelativeLayout layout_end_time, layout_start_time, layout_series,
			layout_img, layout_name, layout_type, layout_present, layout_course;
	/**
	 * Path of the saved cover image. It stays null until an image is picked and is passed
	 * unchanged to both the add and the save request.
	 */
	private String course_file = null;
	private String mTaocanid = "";
	/**
	 * Category id taken from the filter result (result code 10001). In edit mode an empty value is
	 * replaced by mCourseInfo.pid just before saving.
	 */
	private String mCatid = "";
	/**
	 * Set to "0", "1" or "2" by the 1v1, scene and video buttons; the initial "1" is the scene
	 * value.
	 */
	private String coursetype = "1";
	/**
	 * Values picked during this session. In edit mode, fields still empty are copied from
	 * mCourseInfo just before saving, so an untouched field is resent with its stored value.
	 */
	CourseInfo info = new CourseInfo();
	private TextView tv_type_end_time, tv_type_start_time, tv_look_series,
			tv_name, tv_type, tv_info, tv_info_present, tv_name_present,tv_look_present;
	private TextView course_introduce;
	private ImageView img_course;
	/**
	 * Non-null means edit mode. It comes from the "courseInfo" serializable extra read in init.
	 */
	private CourseInfo mCourseInfo;
	/**
	 * Id returned by the server in a successful or rejected add/save response.
	 */
	private String newid;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);

		// Stops a touch outside the window from closing the activity and dropping the half-filled
		// form.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_course_add);
		addSwipeFinishLayout();
		// initViews must run before initEvents and init, because both use the view fields it
		// assigns.
		initViews();
		initEvents();

		init();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}

	/**
	 * Fills the form from the stored course in edit mode. The cover is loaded from UPLOAD_URL_FILE
	 * plus coverpic, and the timestamps are turned into date text. viewtype "0" shows 公开, "2"
	 * shows 付费, and anything else, including empty, shows 不公开. Without the extra, only the start
	 * time is set, to now.
	 */
	protected void init() {

		mCourseInfo = (CourseInfo) getIntent().getSerializableExtra(
				"courseInfo");

		ImageLoader imageLoader = ImageLoader.getInstance();
		if (mCourseInfo != null) {
			imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + mCourseInfo.coverpic,
					course_img, mApplication.options);
			tv_type_start_time.setText(StringUtils
					.timestampToDate(mCourseInfo.date_start));
			tv_type_end_time.setText(StringUtils
					.timestampToDate(mCourseInfo.date_end));
			tv_name.setText(mCourseInfo.productname);
			tv_type.setText(mCourseInfo.catname);
			if (!StringUtils.isEmpty(mCourseInfo.coursename)) {
				tv_look_series.setText(mCourseInfo.coursename);
			}
			if (!StringUtils.isEmpty(mCourseInfo.viewtype)
					&& mCourseInfo.viewtype.equals("0")) {
				tv_look_present.setText("公开");
			} else if (!StringUtils.isEmpty(mCourseInfo.viewtype)
					&& mCourseInfo.viewtype.equals("2")) {
				tv_look_present.setText("付费");
			} else{
				tv_look_present.setText("不公开");
			}  
			// The create handler compares this label against "创 建" to pick add or save, so
			// changing either text changes which request is sent.
			course_btn_create.setText("修 改");
			course_heade_name.setText("编辑直播");
		} else {
			tv_type_start_time.setText(StringUtils.DateToStr(new Date()));
		}

	}

	@Override
	protected void onDestroy() {
		coursetype = null;
		mTaocanid = null;
		mCatid = null;
		newid = null;
		mCourseInfo = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * Paired with the MobclickAgent.onResume call in onResume so the analytics session for this
	 * screen is opened and closed.
	 */
	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void initViews() {
		course_btn_back = (TextView) findViewById(R.id.course_btn_back);
		course_heade_name = (TextView) findViewById(R.id.course_heade_name);
		// Default header; init runs afterwards and replaces it with the edit title when a course
		// was passed in.
		course_heade_name.setText("创建直播");
		course_btn_create = (Button) findViewById(R.id.course_btn_create);

		layout_start_time = (RelativeLayout) findViewById(R.id.layout_start_time);
		layout_end_time = (RelativeLayout) findViewById(R.id.layout_end_time);
		layout_series = (RelativeLayout) findViewById(R.id.layout_series);
		layout_img = (RelativeLayout) findViewById(R.id.layout_img);
		layout_name = (RelativeLayout) findViewById(R.id.layout_name);
		layout_present = (RelativeLayout) findViewById(R.id.layout_present);
		layout_type = (RelativeLayout) findViewById(R.id.layout_type);

		tv_type_end_time = (TextView) findViewById(R.id.tv_type_end_time);
		tv_type_start_time = (TextView) findViewById(R.id.tv_type_start_time);
		tv_look_series = (TextView) findViewById(R.id.tv_look_series);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info_present = (TextView) findViewById(R.id.tv_info_present);
		tv_name_present = (TextView) findViewById(R.id.tv_name_present);

		btn_1v1 = (Button) findViewById(R.id.btn_1v1);
		btn_video = (Button) findViewById(R.id.btn_video);
		btn_scene = (Button) findViewById(R.id.btn_scene);
		course_img = (ImageView) findViewById(R.id.course_img);
		layout_course = (RelativeLayout) findViewById(R.id.layout_course);
		img_course = (ImageView) findViewById(R.id.img_course);
		course_introduce = (TextView) findViewById(R.id.course_introduce);
		tv_look_present = (TextView) findViewById(R.id.tv_look_present);
	}

	@Override
	protected void initEvents() {
		course_btn_create.setOnClickListener(this);
		layout_img.setOnClickListener(this);
		layout_name.setOnClickListener(this);
		layout_type.setOnClickListener(this);
		course_img.setOnClickListener(this);
		btn_1v1.setOnClickListener(this);
		btn_video.setOnClickListener(this);
		btn_scene.setOnClickListener(this);
		img_course.setOnClickListener(this);
		layout_present.setOnClickListener(this);
		layout_start_time.setOnClickListener(this);
		layout_end_time.setOnClickListener(this);
		layout_series.setOnClickListener(this);
		// Uses the same confirmation as the hardware back key. Only the positive button finishes;
		// the negative listener does nothing.
		course_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog(CourseAddActivity.this).builder()
						.setMsg("确认取消创建直播？")
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CourseAddActivity.this.finish();
							}
						})
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Each row either changes local state or starts a
		// sub-activity whose answer arrives in onActivityResult.
		switch (v.getId()) {
		case R.id.course_img:
			CharSequence[] items = { getString(R.string.img_from_album),
					getString(R.string.img_from_camera) };
			imageChooseItem(items);
			break;
		case R.id.img_course:
			layout_course.setVisibility(View.GONE);
			break;
		// Each of the three type buttons gives its own text the highlight colour, resets the other
		// two to white background and header colour, shows the matching intro text and sets
		// coursetype.
		case R.id.btn_1v1:
			btn_video.setBackgroundColor(getResources()
					.getColor(R.color.white));
			btn_scene.setBackgroundColor(getResources()
					.getColor(R.color.white));

			btn_1v1.setTextColor(getResources().getColor(
					R.color.order_detail_name));
			btn_video.setTextColor(getResources().getColor(
					R.color.public_header));
			btn_scene.setTextColor(getResources().getColor(
					R.color.public_header));

			course_introduce.setText(getResources().getString(R.string.v_info));
			coursetype = "0";
			break;
		case R.id.btn_scene:

			btn_1v1.setBackgroundColor(getResources()
					.getColor(R.color.white));
			btn_video.setBackgroundColor(getResources().getColor(
					R.color.white));

			btn_1v1.setTextColor(getResources().getColor(
					R.color.public_header));
			btn_video.setTextColor(getResources().getColor(
					R.color.public_header));
			btn_scene.setTextColor(getResources().getColor(
					R.color.order_detail_name));
			course_introduce.setText(getResources().getString(
					R.string.scene_info));
			coursetype = "1";
			break;
		case R.id.btn_video:
			btn_1v1.setBackgroundColor(getResources()
					.getColor(R.color.white));
			btn_scene.setBackgroundColor(getResources().getColor(
					R.color.white));

			btn_1v1.setTextColor(getResources().getColor(
					R.color.public_header));
			btn_video.setTextColor(getResources().getColor(
					R.color.order_detail_name));
			btn_scene.setTextColor(getResources().getColor(
					R.color.public_header));

			course_introduce.setText(getResources().getString(
					R.string.video_info));

			coursetype = "2";
			break;
		case R.id.layout_name:
			// The editor's answer is expected with result code 10003, which sets tv_name and
			// info.productname.
			Intent mIntent4 = new Intent(mApplication, UserEditActivity.class);
			mIntent4.putExtra("name", "未设置");
			mIntent4.putExtra("name1", tv_name_present.getText().toString());
			mIntent4.putExtra("content", tv_name.getText().toString());
			mIntent4.putExtra("type", "course");
			startActivityTransitionForResult(mIntent4, this, 10003);
			break;
		case R.id.layout_type:
			// The filter's answer is expected with result code 10001, carrying "catid" and
			// "catname".
			Intent mIntent5 = new Intent(mApplication, FiltersActivity.class);
			startActivityTransitionForResult(mIntent5, this, 10011);
			break;
		case R.id.layout_start_time:
			// The picker writes the chosen time into the given TextView; validation and the
			// requests later read the time back from that text.
			TimeWheelPicker.OpenPicker(this, tv_type_start_time);
			break;
		case R.id.layout_end_time:
			TimeWheelPicker.OpenPicker(this, tv_type_end_time);
			break;
		case R.id.layout_present:
			// Both branches open the picker with look_type "1", expecting result code 20009; edit
			// mode also passes mCourseInfo.
			if (mCourseInfo != null) {
				Intent mIntent8 = new Intent(mApplication, Activity_Look_Type.class);
				mIntent8.putExtra("look_type", "1");
				mIntent8.putExtra("mCourseInfo", mCourseInfo);
				startActivityTransitionForResult(mIntent8, this, 20009);
			}else{
				Intent mIntent6 = new Intent(mApplication, Activity_Look_Type.class);
				mIntent6.putExtra("look_type", "1");
				startActivityTransitionForResult(mIntent6, this, 20009);
			}
			break;
		case R.id.layout_series:

			if (mCourseInfo != null) {
				Intent mIntent9 = new Intent(mApplication, Activity_Look_Type.class);
				mIntent9.putExtra("look_type", "2");
				mIntent9.putExtra("mCourseInfo", mCourseInfo);
				// The current series goes along only when the row holds a real name, not the "未设置"
				// placeholder.
				if (!tv_look_series.getText().toString().equals("未设置")) {
					mIntent9.putExtra("series", tv_look_series.getText()
							.toString());
				}
				startActivityTransitionForResult(mIntent9, this, 20010);
			}else{
				Intent mIntent7 = new Intent(mApplication, Activity_Look_Type.class);
				mIntent7.putExtra("look_type", "2");
				if (!tv_look_series.getText().toString().equals("未设置")) {
					mIntent7.putExtra("series", tv_look_series.getText()
							.toString());
				}
				startActivityTransitionForResult(mIntent7, this, 20010);
			}
			
			break;
		case R.id.course_btn_create:

			// Create mode needs a series name or id, an end time that is neither blank nor the
			// placeholder, a view type, a category and a title, in that order. Each failure shows
			// a toast and returns before any request. Times are compared as integer timestamps: a
			// start of 10:00 with an end of 09:00 the same day, or two equal times, is rejected.
			if (mCourseInfo == null) {
				if (StringUtils.isEmpty(info.coursename)
						&& StringUtils.isEmpty(info.id)) {
					showCustomToast("系列名称未设置哦!");
					return;
				}

				if (StringUtils
						.isEmpty(tv_type_end_time.getText().toString().trim())
						|| tv_type_end_time.getText().toString()
								.equals("选择结束时间")) {
					showCustomToast("活动时间未设置哦!");
					return;
				}

				if (StringUtils.isEmpty(info.viewtype)) {
					showCustomToast("活动观看类型未设置哦!");
					return;
				}

				if (StringUtils.isEmpty(mCatid)) {
					showCustomToast("活动分类未设置哦!");
					return;
				}

				if (StringUtils.isEmpty(info.productname)) {
					showCustomToast("活动标题未设置哦!");
					return;
				}
				int start_time = Integer.valueOf(StringUtils
						.dateToTimestamp(tv_type_start_time.getText()
								.toString()));
				int end_time = Integer.valueOf(StringUtils
						.dateToTimestamp(tv_type_end_time.getText()
								.toString()));

				if (start_time >= end_time) {
					showCustomToast("活动时间设置不正确");
					return;
				}
			} else {
				// Edit mode accepts a field if it was picked now or is stored in mCourseInfo. The
				// category is not checked because it falls back to pid. Times are compared only
				// when both texts are non-empty.
				if (StringUtils.isEmpty(info.coursename)&&StringUtils.isEmpty(mCourseInfo.coursename)) {
					showCustomToast("系列名称未设置哦!");
					return;
				}
				if (StringUtils.isEmpty(info.viewtype)&&StringUtils.isEmpty(mCourseInfo.viewtype)) {
					showCustomToast("活动观看类型未设置哦!");
					return;
				}
				if (StringUtils.isEmpty(info.productname)&&StringUtils.isEmpty(mCourseInfo.productname)) {
					showCustomToast("活动标题未设置哦!");
					return;
				}
				if (!StringUtils.isEmpty(tv_type_start_time.getText()
						.toString().trim())
						&& !StringUtils.isEmpty(tv_type_end_time.getText()
								.toString().trim())) {

					int start_time = Integer.valueOf(StringUtils
							.dateToTimestamp(tv_type_start_time.getText()
									.toString()));
					int end_time = Integer.valueOf(StringUtils
							.dateToTimestamp(tv_type_end_time.getText()
									.toString()));

					if (start_time >= end_time) {
						showCustomToast("活动时间设置不正确");
						return;
					}
				}
			}

			// Only the exact label "创 建" sends an add request. Any other label, including "修 改"
			// set by init, goes to the save branch, which reads mCourseInfo.
			if (course_btn_create.getText().toString().equals("创 建")) {
				// Sends the title, the series name and id, the start and end times as displayed,
				// the cover path, the view type with its code, and the category.
				BaseApiClient.dotv_addproduct(mApplication, mApplication.getLoginApiKey(),
						mApplication.getLoginUid(), info.productname,
						info.coursename, info.id,
						tv_type_start_time.getText().toString(), tv_type_end_time.getText().toString(), course_file,
						info.viewtype, info.code, mCatid, new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						CommonEntity entity = (CommonEntity) data;
						newid = entity.newid;
						// Status 1 means the server accepted the course and the screen closes. Any
						// other status shows the server's msg and keeps the form open for
						// correction.
						switch (entity.status) {
						case 1:
							showCustomToast("创建成功,等待审核");
							finish();
							break;
						default:
							showCustomToast(entity.msg);
							break;
						}
					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
						showCustomToast(message);
					}

					@Override
					public void onError(Exception e) {
						dismissLoadingDialog();
					}
				});
			} else {
				// Fills gaps from the stored course before saving. For a stored viewtype "0" the
				// code is cleared; otherwise the stored invitation_code is reused with it.
				if (StringUtils.isEmpty(info.productname)) {
					info.productname = mCourseInfo.productname;
				}
				if (StringUtils.isEmpty(info.viewtype)) {
					if (mCourseInfo.viewtype.equals("0")) {
						info.code = "";
						info.viewtype = mCourseInfo.viewtype;
					}else{
						info.viewtype = mCourseInfo.viewtype;
						info.code = mCourseInfo.invitation_code;
					}
				}
				if (StringUtils.isEmpty(info.coursename)) {
					info.coursename = mCourseInfo.coursename;
				}
				if (StringUtils.isEmpty(mCatid)) {
					mCatid = mCourseInfo.pid;
				}
				if (StringUtils.isEmpty(info.id)) {
					info.id = mCourseInfo.course_id;
				}
				// Same fields as the add request, plus product_id to identify the record being
				// changed.
				BaseApiClient.dotv_saveproduct(mApplication, mApplication.getLoginApiKey(),
						mApplication.getLoginUid(), info.productname,
						info.coursename, info.id,
						tv_type_start_time.getText().toString(),
						tv_type_end_time.getText().toString(), course_file,
						info.viewtype, info.code, mCatid,
						mCourseInfo.product_id, new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						CommonEntity entity = (CommonEntity) data;
						newid = entity.newid;
						switch (entity.status) {
						case 1:
							showCustomToast("修改成功,等待审核");

							Intent mIntent8 = new Intent();
							// Result code 20001, with an empty intent, tells the launching
							// activity that the course was modified.
							CourseAddActivity.this.setResult(20001, mIntent8);

							finish();

							break;
						default:
							showCustomToast(entity.msg);
							break;
						}
					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
						// Unlike the add path, a failure here shows a fixed network message rather
						// than the message passed in.
						showCustomToast("网络连接失败");
					}

					@Override
					public void onError(Exception e) {
						dismissLoadingDialog();
					}
				});
			}

			break;
		}
	}

	/**
	 * Index 0 opens the gallery and index 1 the camera, matching the order of the items built in
	 * onClick. The save directory is created first. If external storage is not mounted, only a
	 * toast is shown and nothing is launched.
	 */
	public void imageChooseItem(CharSequence[] items) {

		android.app.AlertDialog imageDialog = new android.app.AlertDialog.Builder(
				this).setTitle("上传课程封面")
				.setIcon(android.R.drawable.btn_star)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							File file = new File(CommonValue.FILE_SAVEPATH);
							if (!file.exists()) {
								file.mkdirs();
							}
							switch (item) {
							case 0:
								ImageUtils.gallery(CourseAddActivity.this);
								break;
							case 1:
								ImageUtils.camera(CourseAddActivity.this);
								break;
							default:
								break;
							}
						} else {
							showCustomToast("无法保存上传的头像，请检查SD卡是否挂载");
						}
					}
				}).create();
		imageDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only through the dialog's
		// confirm button; other keys keep default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog(this).builder().setMsg("确认取消创建直播？")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CourseAddActivity.this.finish();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/**
	 * Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes both
	 * streams; for example, a 2500-byte stream may arrive as 1024, 1024 and 452. Exceptions reach
	 * the caller, which catches them.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Returns null for null bytes; the options are applied only when given. BitmapFactory also
	 * returns null for data it cannot decode, which callers check.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String name;
    	// A non-empty course_name is preferred over coursename for both the label and
    	// info.coursename. info.id is always overwritten, with course_id or "", so an earlier
    	// series id does not linger.
    	if (20010 == resultCode) {
			name = data.getExtras().getString("coursename");
			String course_id = data.getExtras().getString("course_id");
			String course_name = data.getExtras().getString("course_name");
			if (!StringUtils.isEmpty(name)) {
				if (!StringUtils.isEmpty(course_name)) {
					tv_look_series.setText(course_name);
					info.coursename = course_name;
				} else {
					tv_look_series.setText(name);
					info.coursename = name;
				}
			} else {
				tv_look_series.setText("");
				info.coursename = "";
				if (!StringUtils.isEmpty(course_name)) {
					tv_look_series.setText(course_name);
					info.coursename = course_name;
				} else {
					// The placeholder layout_series filters out.
					tv_look_series.setText("未设置");
				}
			}
			if (!StringUtils.isEmpty(course_id)) {
				info.id = course_id;
			} else {
				info.id = "";
			}
		}
    	
    	if (20009 == resultCode) {
			name = data.getExtras().getString("viewtype");
			String code = data.getExtras().getString("code");
			// "0" clears the code. "2" keeps the returned code. Any other value, including a
			// missing one, is stored as viewtype "1" together with the returned code.
			if (!StringUtils.isEmpty(name) && name.equals("0")) {
				tv_look_present.setText("公开");
				info.viewtype = "0";
				info.code = "";
			} else if (!StringUtils.isEmpty(name) && name.equals("2")) {
				tv_look_present.setText("付费");
				info.viewtype = "2";
				info.code = code;
			}else{
				tv_look_present.setText("不公开");
				info.viewtype = "1";
				info.code = code;
			}
			
		}
    	
    	// Stores the category id checked by the create validation and sent as the category.
    	if(10001 == resultCode){
    		mCatid=data.getExtras().getString("catid");
    		tv_type.setText(data.getExtras().getString("catname"));
    	}
    	
    	if(10002 == resultCode){
    		String name1 = data.getExtras().getString("name");
			// An empty answer resets the intro text to its hint and clears info.course_info.
			if (!StringUtils.isEmpty(name1)) {
				tv_info.setText(name1);
				info.course_info = name1;
			}else{
				tv_info.setText("简介(选填)");
				info.course_info = "";
			}
    	}
    	
    	if(10003 == resultCode){
    		String name1 = data.getExtras().getString("name");
			// An empty answer shows the placeholder but leaves info.productname as it was.
			if (!StringUtils.isEmpty(name1)) {
				tv_name.setText(name1);
				info.productname = name1;
			}else{
				tv_name.setText("填写名称");
			}
    	}
    	
    	ContentResolver resolver = getContentResolver();
		Bitmap bitmap = null;
		// Request code 0 is treated as a gallery pick, 1 as a camera shot and 2 as a crop result.
		switch (requestCode) {
		// 从相册选取
		case 0:
			if (data != null) {
				Uri uri = data.getData();
				// Starts as an empty array, so if reading fails the decode returns null and the
				// current cover is kept.
				byte[] mContent = new byte[] {};
				try {
					mContent = readStream(resolver.openInputStream(Uri
							.parse(uri.toString())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mContent != null) {
					Bitmap bitmap1 = getPicFromBytes(mContent, null);
					if (bitmap1 != null) {
						// The picked image is scaled to 300 by 300 before it is shown and saved.
						// course_file is set only if img.JPEG then exists under FILE_SAVEPATH.
						bitmap = ImageUtils.zoomImage(bitmap1, 300, 300);
						course_img.setImageBitmap(bitmap);
						ImageUtils.saveBitmap2file(bitmap);
						File file = new File(ImageUtils.FILE_SAVEPATH
								+ "/img.JPEG");
						if (file.exists()) {
							course_file = file.getPath();
						}
					}
				}
			}
			break;
		case 1:// 如果是直接从相机获取
			// Only a successful shot is used. The photo is read from ketwangwai_temp.jpg at the
			// storage root and sent to cropping, whose result returns with request code 2.
			if (resultCode == RESULT_OK) {
				File picture = new File(Environment.getExternalStorageDirectory()
						+ "/ketwangwai_temp.jpg");
				ImageUtils.crop(Uri.fromFile(picture), this);
			}
			break;
		case 2:// 取得裁剪后的图片
			if (data != null) {
				// 放弃裁剪时 data 可能为空
				Bundle extras = data.getExtras();
				// The cropped bitmap comes from the "data" extra and is saved like a gallery pick,
				// without the 300 by 300 scaling.
				bitmap = (Bitmap) extras.getParcelable("data");
				if (bitmap != null) {
					course_img.setImageBitmap(bitmap);
					ImageUtils.saveBitmap2file(bitmap);
					File file = new File(ImageUtils.FILE_SAVEPATH + "/img.JPEG");
					if (file.exists()) {
						course_file = file.getPath();
					}
				}
			}
			break;
		default:
			break;
		}
    	
    }
	
}
