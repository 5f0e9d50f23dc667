/*
 * Shows and edits a user's profile (avatar, name, age, gender, region, category, intro and contact
 * rows) and submits it to the server. init reads the profile from the launching intent or fetches
 * it, then posts LOAD_DATA_FINISH so mHandler binds it to the views. Each row click opens a picker
 * or an edit screen. onActivityResult copies returned values into the info object and the views,
 * and the crop result sets the avatar file path. The submit button fills gaps in info from
 * mUserInfo, validates by user type and mode, and uploads; the header button instead stores the
 * login state locally and opens the main tabs.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.dialog.ActionSheetDialog;
import com.dorbedor.niulailexdd.entity.City;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.maintabs.MainTabActivity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.AESCrypt;
import com.dorbedor.util.ImageUtils;
import com.dorbedor.util.StringUtils;
import com.dorbedor.util.UpdateManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Implements three listener interfaces, but only View.OnClickListener does work; both
 * onCheckedChanged methods have empty bodies.
 */
public class SpaceIdentifyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private HeaderLayout mHeaderLayout;
	private Button btn_space_apply,btn_space_enter_home;
	private View info_view,video_view;
	private RelativeLayout layout_sex,layout_logo,layout_name, layout_domain,layout_info,layout_address,layout_detailAddress,layout_telephone,layout_address_t
	,layout_schoolname;
	private TextView tv_detail_address,tv_schoolname,tv_name,tv_domain,tv_info,tv_address,tv_detailAddress,tv_telephone,tv_sex,tv_detail_address_t
	,tv_spcae,tv_schoolname_depict;
	private EditText course_taocan,my_cate;
	/**
	 * file holds the path of the cropped avatar sent with the submit call and stays empty until a
	 * crop result produces img.JPEG; video_id is written only by the 10088 result.
	 */
	private String file = "",video_id = "";
	/**
	 * Category id passed to the submit call; only the 10001 result from FiltersActivity sets it,
	 * so it is null until that screen returns.
	 */
	private String good_cat;
	/**
	 * Copied from the launching intent's usertype extra; the header button uses it to override
	 * mUserInfo.usertype.
	 */
	private String usertype;
	private ACache mACache;
	/**
	 * Profile as loaded from the intent or the server; submit falls back to its values for
	 * anything not edited here, and the handler and submit dereference it without a null check.
	 */
	private UserInfo mUserInfo;
	String recruit = "";
	private View space_view1;
	private ImageView img_logo;
	private TextView tv_logo_depict,tv_name_depict,tv_info_depict,tv_address_depict,
	tv_contacts_depict,tv_telephone_depict,tv_addrss_t1;
	/**
	 * Message code for mHandler meaning mUserInfo is ready to be bound to the views.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	
	/**
	 * Holds the intent's setting extra; null or empty means the first-setup flow, non-empty means
	 * the screen was opened from settings. It changes the header, the back button, the row editors
	 * and the submit validation.
	 */
	private String mFrom = "";
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_space_identify);
		addSwipeFinishLayout();
		// initViews must run before initEvents and init, because both dereference the view fields
		// it fills.
		initViews();
		initEvents();
		init();

		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	@Override
	protected void initViews() {
		layout_logo = (RelativeLayout) findViewById(R.id.layout_logo);
		layout_name = (RelativeLayout) findViewById(R.id.layout_name);
		layout_domain = (RelativeLayout) findViewById(R.id.layout_domain);
		layout_info = (RelativeLayout) findViewById(R.id.layout_info);
		layout_address = (RelativeLayout) findViewById(R.id.layout_address);
		layout_detailAddress = (RelativeLayout) findViewById(R.id.layout_detailAddress);
		layout_telephone = (RelativeLayout) findViewById(R.id.layout_telephone);
		layout_address_t = (RelativeLayout) findViewById(R.id.layout_address_t);
		layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
		layout_schoolname = (RelativeLayout) findViewById(R.id.layout_schoolname);
		tv_spcae = (TextView) findViewById(R.id.tv_spcae);
		tv_schoolname_depict = (TextView) findViewById(R.id.tv_schoolname_depict);

		
		tv_logo_depict = (TextView) findViewById(R.id.tv_logo_depict);
		tv_name_depict = (TextView) findViewById(R.id.tv_name_depict);
		tv_info_depict = (TextView) findViewById(R.id.tv_info_depict);
		tv_address_depict = (TextView) findViewById(R.id.tv_address_depict);
		tv_contacts_depict = (TextView) findViewById(R.id.tv_contacts_depict);
		tv_telephone_depict = (TextView) findViewById(R.id.tv_telephone_depict);
		tv_detail_address_t = (TextView) findViewById(R.id.tv_detail_address_t);
		tv_addrss_t1 = (TextView) findViewById(R.id.tv_addrss_t1);
		
		space_view1 = findViewById(R.id.space_view1);
		
		info_view = findViewById(R.id.info_view);
		video_view = findViewById(R.id.video_view);
		
		tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);
		tv_schoolname = (TextView) findViewById(R.id.tv_schoolname);
		img_logo = (ImageView) findViewById(R.id.img_logo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_domain = (TextView) findViewById(R.id.tv_domain);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// tv_detailAddress and tv_detail_address are both looked up from R.id.tv_detail_address,
		// so they are the same view and the category result and the 30003/30007 results all write
		// to it.
		tv_detailAddress = (TextView) findViewById(R.id.tv_detail_address);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.space_identify_header);
		btn_space_apply = (Button) findViewById(R.id.btn_space_apply);
		btn_space_enter_home = (Button) findViewById(R.id.btn_space_enter_home);
		// The header style set here is replaced in init(), which picks the style from mFrom.
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOWNLOAD_AGREEMENT);
		btn_space_apply.setText(getResources().getString(R.string.submit));
		
	}

	@Override
	protected void initEvents() {
		layout_logo.setOnClickListener(this);
		layout_name.setOnClickListener(this);
		layout_domain.setOnClickListener(this);
		layout_info.setOnClickListener(this);
		layout_schoolname.setOnClickListener(this);
		layout_address_t.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		layout_detailAddress.setOnClickListener(this);
		layout_telephone.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		// download_agreement is the header's secondary button; in the first-setup flow init() sets
		// its visibility from the profile's user type.
		mHeaderLayout.download_agreement.setOnClickListener(this);
		btn_space_apply.setOnClickListener(this);
		btn_space_enter_home.setOnClickListener(this);
	}
	

	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper and the view
	 * updates it performs run there even when the message comes from the server callback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Binds mUserInfo into the rows; each row shows the stored value in the course_info
			// colour, or the not-filled text with its colour left unchanged when the value is
			// empty.
			case LOAD_DATA_FINISH:
				ImageLoader imageLoader = ImageLoader.getInstance();
				// mFrom is null when the intent had no setting extra; in that case only avatar and
				// name are bound, and the break below ends the handling before the other rows.
				if (mFrom == null) {
					if (!StringUtils
							.isEmpty(mApplication.getLoginUserHead())) {
						// The avatar URL is CommonValue.UPLOAD_URL_FILE followed by the stored
						// head path; with no stored head the default drawable is shown.
						imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE
								+ mApplication.getLoginUserHead(), img_logo,
								mApplication.options);
					} else {
						img_logo.setImageResource(R.drawable.ic_shezhi_img);
					}
					// The class's own isEmpty is true for non-empty text, so this check behaves
					// like the StringUtils check in the other branch; the empty case shows
					// R.string.not_filled instead of a literal.
					if(isEmpty(mUserInfo.realname)){
						tv_name.setText(mUserInfo.realname);
						tv_name.setTextColor(getResources().getColor(
								R.color.course_info));
					}else{
						tv_name.setText(getResources().getString(
										R.string.not_filled));
					}
					break;
				} else {
					if (!StringUtils
							.isEmpty(mApplication.getLoginUserHead())) {
						imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE
								+ mApplication.getLoginUserHead(), img_logo,
								mApplication.options);
					} else {
						img_logo.setImageResource(R.drawable.ic_shezhi_img);
					}
					if (!StringUtils.isEmpty(mUserInfo.realname)) {
						tv_name.setText(mUserInfo.realname);
						tv_name.setTextColor(getResources().getColor(
								R.color.course_info));
					} else {
						tv_name.setText("未填写");
					}
				}
				if (!StringUtils.isEmpty(mUserInfo.user_age)) {
					tv_domain.setText(mUserInfo.user_age);
					tv_domain.setTextColor(getResources().getColor(
							R.color.course_info));
				} else {
					tv_domain.setText("未填写");
				}
				if (!StringUtils.isEmpty(mUserInfo.nickname)) {
					tv_schoolname.setText(mUserInfo.nickname);
					tv_schoolname.setTextColor(getResources().getColor(
							R.color.course_info));
				} else {
					tv_schoolname.setText("未填写");
				}
				// "0" is shown as male; any other non-empty value, e.g. "1", is shown as female.
				if (!StringUtils.isEmpty(mUserInfo.user_gender)) {
					if (mUserInfo.user_gender.equals("0")) {
						tv_sex.setText("男");
						tv_sex.setTextColor(getResources().getColor(R.color.course_info));
					} else {
						tv_sex.setText("女");
						tv_sex.setTextColor(getResources().getColor(R.color.course_info));
					}
				} else {
					tv_sex.setText("未填写");
				}
				
				// Both parts must be present; they are joined without a separator, so province "A"
				// and region "B" show as "AB".
				if (!StringUtils.isEmpty(mUserInfo.province)&&!StringUtils.isEmpty(mUserInfo.region)) {
					tv_address.setText(mUserInfo.province+mUserInfo.region);
					tv_address.setTextColor(getResources().getColor(R.color.course_info));
				} else {
					tv_address.setText("未填写");
				}
				
				// Presence is tested on goods_cat_id while the text shown is catname.
				if (!StringUtils.isEmpty(mUserInfo.goods_cat_id)) {
					tv_detail_address.setText(mUserInfo.catname); 
					tv_detail_address.setTextColor(getResources().getColor(R.color.course_info));
				} else {
					tv_detail_address.setText("未填写");
				}
				
				if (!StringUtils.isEmpty(mUserInfo.user_info)) {
					tv_info.setText(mUserInfo.user_info);
					tv_info.setTextColor(getResources().getColor(R.color.course_info));
				} else {
					tv_info.setText("未填写");
				}
				// tv_detail_address_t shows parent_name here; the 30012 result writes parent_name
				// to the same view.
				if (!StringUtils.isEmpty(mUserInfo.parent_name)) {
					tv_detail_address_t.setText(mUserInfo.parent_name);
					tv_detail_address_t.setTextColor(getResources().getColor(R.color.course_info));
				} else {
					tv_detail_address_t.setText("未填写");
				}
				
				if (!StringUtils.isEmpty(mUserInfo.parent_tel)) {
					tv_telephone.setText(mUserInfo.parent_tel);
					tv_telephone.setTextColor(getResources().getColor(R.color.course_info));
				} else {
					tv_telephone.setText("未填写"); 
				}
			
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the profile, mode and user type from the intent extras; getExtras must return a
	 * bundle, since it is dereferenced without a check. With no mUserInfo extra the profile is
	 * fetched from the server first, otherwise binding is posted at once.
	 */
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		mUserInfo = (UserInfo) bundle.getSerializable("mUserInfo");
		mFrom = bundle.getString("setting");
		usertype = bundle.getString("usertype");
		// Back finishes with result 12088 only when opened from settings; in the first-setup flow
		// this listener does nothing.
		mHeaderLayout.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(mFrom)) {
					SpaceIdentifyActivity.this.setResult(
							12088, null);
					SpaceIdentifyActivity.this.finish();
				}
			}
		});
		if (!StringUtils.isEmpty(mFrom)) {
			mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
			mHeaderLayout.setDefaultTitle("个人设置", null);
		} else {
			mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOWNLOAD_AGREEMENT);
			mHeaderLayout.setDefaultTitle("个人设置", null);
			mHeaderLayout.download_agreement.setVisibility(View.GONE);
			
			// In the first-setup flow the header button is shown only for user type "0"; usertype
			// must be non-null whenever mUserInfo is present.
			if(mUserInfo != null && mUserInfo.usertype.equals("0")){
				mHeaderLayout.download_agreement.setVisibility(View.VISIBLE);
				mHeaderLayout.download_agreement.setText("跳过");
			}else{
				mHeaderLayout.download_agreement.setVisibility(View.GONE);
			}
			
		}
		// A progress dialog covers the fetch, and each callback path closes it.
		if (mUserInfo == null) {
			initProgressDialog("正在加载,请稍等...", true);
			BaseApiClient.getUserSetting(mApplication,
					mApplication.getLoginUid(), "", "",
					new BaseApiClient.ClientCallback() {
						@Override
						public void onSuccess(Object data) {
							UserEntity entity = (UserEntity) data;
							close();
							// Only status 1 stores the returned profile and posts the bind
							// message; any other status, a failure or an error leaves the rows
							// unbound.
							switch (entity.status) {
							case 1:
								mUserInfo = (UserInfo) entity.data;
								// The Integer argument is not read by handleMessage; only the what
								// code matters.
								Message msg = mHandler.obtainMessage(
										LOAD_DATA_FINISH, Integer.valueOf(0));
								mHandler.sendMessage(msg);
								close();
								break;
							default:
								close();
								break;
							}
						}
						@Override
						public void onFailure(String message) {
							close();
						}

						@Override
						public void onError(Exception e) {
							close();
						}
					});
		} else {
			// Even when the profile came from the intent, binding goes through mHandler, so the
			// rows are filled after the message is processed rather than inside init.
			Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH,
					Integer.valueOf(0));
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Returns true when the string is NOT empty
	private boolean isEmpty(String str) {
		return !StringUtils.isEmpty(str);
	}

	/**
	 * Collects only the values changed on this screen; submit copies missing ones from mUserInfo
	 * before sending.
	 */
	UserInfo info = new UserInfo();
	String shares = "";
	String funds = "";
	String wealth_management = "";

	/**
	 * Returns true only when neither the mobile nor the Wi-Fi network is CONNECTED; a null
	 * NetworkInfo for a type counts as not connected.
	 */
	public boolean isNetworkDown() {
		ConnectivityManager conn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile_info = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi_info = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mobile_info == null || (mobile_info.getState() != NetworkInfo.State.CONNECTED))
				&& (wifi_info == null || wifi_info.getState() != NetworkInfo.State.CONNECTED);
	}

	/**
	 * Runs the update check only when some network is connected; offline, nothing happens and the
	 * user gets no message.
	 */
	public void btnUpdate(View v) {
		if (!isNetworkDown()) {
			UpdateManager manager = UpdateManager.getUpdateManager();
			manager.checkAppUpdate(this, true);
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		// Each profile row launches a picker or UserEditActivity with a request code, but
		// onActivityResult matches edit results by result code, so the child screen must return
		// that same number as its result code for the value to be applied.
		switch (v.getId()) {
		case R.id.layout_address:// 选择地址
			Intent in_address = new Intent(mApplication, CityActivity.class);
			startActivityTransitionForResult(in_address, this, 40001);
			break;

		// Gender is kept as "0" or "1" in info and shown at once; nothing is sent until submit.
		case R.id.layout_sex:
			new ActionSheetDialog(this).builder().setTitle("选择性别")
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem("男", ActionSheetDialog.SheetItemColor.Block,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									info.user_gender = "0";
									tv_sex.setText("男");
									tv_sex.setTextColor(getResources().getColor(R.color.course_info));
								}
							})
					.addSheetItem("女", ActionSheetDialog.SheetItemColor.Block,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									info.user_gender = "1";
									tv_sex.setText("女");
									tv_sex.setTextColor(getResources().getColor(R.color.course_info));
								}
							}).show();
			break;
		case R.id.layout_name: // 昵称
			// In the first-setup flow the editor opens with empty content; from settings it is
			// prefilled with the current row text, which may be the not-filled placeholder.
			if(StringUtils.isEmpty(mFrom)){
				Intent name = new Intent(mApplication,
						UserEditActivity.class);
				name.putExtra("name", "修改用户名称");
				name.putExtra("name1", tv_name_depict.getText().toString());
				name.putExtra("content", "");
				name.putExtra("type","user");
				startActivityTransitionForResult(name, this,
						30006);
				
			}else{
				Intent name = new Intent(mApplication,
						UserEditActivity.class);
				name.putExtra("type","user");
				name.putExtra("name", "修改用户名称");
				name.putExtra("name1", tv_name_depict.getText().toString());
				name.putExtra("content", tv_name.getText().toString());
				startActivityTransitionForResult(name, this,
						30006);
			}
			
			break;
		case R.id.layout_info:
			Intent in_info = new Intent(mApplication,
					UserEditActivity.class);
			in_info.putExtra("name", "修改简介");
			in_info.putExtra("name1", tv_info_depict.getText().toString());
			in_info.putExtra("content", tv_info.getText().toString());
			startActivityTransitionForResult(in_info, this,
					30002);
			break;
		// Both sources need mounted external storage, where the camera temp file and the cropped
		// avatar are written; onActivityResult treats request code 0 as a picked image, 1 as the
		// camera file and 2 as the crop output.
		case R.id.layout_logo: // 头像
			new ActionSheetDialog(this)
					.builder()
					.setTitle("选择头像")
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Block,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									if (Environment.getExternalStorageState()
											.equals("mounted")) {
										ImageUtils.gallery(SpaceIdentifyActivity.this);
									} else {
										showCustomToast("无法保存上传的头像，请检查SD卡是否挂载");
									}
								}
							})
					.addSheetItem("手机拍照", ActionSheetDialog.SheetItemColor.Block,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									if (Environment.getExternalStorageState()
											.equals("mounted")) {
										ImageUtils.camera(SpaceIdentifyActivity.this);
									} else {
										showCustomToast("无法保存上传的头像，请检查SD卡是否挂载");
									}
								}
							}).show();
			break;
		// The age editor is captioned with the name row's label (tv_name_depict); its result code
		// 30026 stores info.user_age.
		case R.id.layout_domain: // 年龄
			if(StringUtils.isEmpty(mFrom)){
				Intent in_domain = new Intent(mApplication,
						UserEditActivity.class);
				in_domain.putExtra("name","修改年龄");
				in_domain.putExtra("name1", tv_name_depict.getText().toString());
				in_domain.putExtra("content", "");
				in_domain.putExtra("type","user");
				startActivityTransitionForResult(in_domain, this,
						30026);
				
			}else{
				Intent name = new Intent(mApplication,
						UserEditActivity.class);
				name.putExtra("type","user");
				name.putExtra("name","修改年龄");
				name.putExtra("name1", tv_name_depict.getText().toString());
				name.putExtra("content", tv_domain.getText().toString());
				startActivityTransitionForResult(name, this,
						30026);
			}
			break;
		// FiltersActivity's result code 10001 sets both the row text and good_cat, the category
		// sent on submit.
		case R.id.layout_detailAddress: //从业范围
			Intent in = new Intent(mApplication,
					FiltersActivity.class);
			startActivityTransitionForResult(in, this, 10001);
			break;
		// Edits the telephone row; the 30009 result stores info.telephone.
		case R.id.layout_telephone: // 电话
			Intent telephone = new Intent(mApplication,
					UserEditActivity.class);
			telephone.putExtra("name1", tv_telephone_depict.getText().toString());
			telephone.putExtra("name", "修改投顾简介");
			telephone.putExtra("content", tv_telephone.getText().toString());
			startActivityTransitionForResult(telephone, this,
					30009);
			break;
		// Validation depends on mUserInfo.usertype and mFrom; each failed requirement shows a
		// toast and returns before any network call.
		case R.id.btn_space_apply:
			MobclickAgent.onEvent(this, "rg_st_2131100414");
			// Types other than "2" and "-2" land here, and only type "0" gets fallbacks; other
			// types go straight to the region and name checks below.
			if (!mUserInfo.usertype.equals("2")&&!mUserInfo.usertype.equals("-2")) {
				if (mUserInfo.usertype.equals("0")) {

					// realname is required: an edit made here wins, otherwise the stored name is
					// reused, and with neither the submit stops.
					if (StringUtils.isEmpty(info.realname)) {
						if (StringUtils.isEmpty(mUserInfo.realname)) {
							showCustomToast("请输入真实姓名");
							return;
						} else {
							info.realname = mUserInfo.realname;
						}
					}
						
					// When the category row still shows R.string.not_filled an empty string is
					// sent; otherwise the stored user_info is reused.
					if (StringUtils.isEmpty(info.user_info)) {
						if(tv_detailAddress.getText().toString().equals(
								getResources().getString(
										R.string.not_filled))){
							info.user_info = "";
						}else{
							if (StringUtils.isEmpty(info.user_info)) {
								info.user_info = mUserInfo.user_info;
							}
						}
					}
					if (StringUtils.isEmpty(info.address)) {
						if(tv_detail_address_t.getText().toString().equals(
								getResources().getString(
										R.string.not_filled))){
							info.address = "";
						}else{
							if (StringUtils.isEmpty(info.address)) {
								info.address = mUserInfo.address;
							}
						}
					}
					if (StringUtils.isEmpty(info.user_gender)) {
						info.user_gender = "";
					}
				}
			} else {
				// Types "2" and "-2" in the first-setup flow must choose gender and category on
				// this screen; stored values do not satisfy these checks.
				if (StringUtils.isEmpty(mFrom)) {
					if (StringUtils.isEmpty(info.realname)) {
						if (StringUtils.isEmpty(mUserInfo.realname)) {
							showCustomToast("请输入昵称");
							return;
						} else {
							info.realname = mUserInfo.realname;
						}
					}
					
					if (StringUtils.isEmpty(info.user_gender)) {
						showCustomToast("请选择性别");
						return;
					}
					if (StringUtils.isEmpty(info.goods_cat_id)) {
						showCustomToast("请选择从业范围");
						return;
					}
					
					if (StringUtils.isEmpty(info.user_info)) {
						if(tv_telephone.getText().toString().equals(
								getResources().getString(
										R.string.not_filled))){
							info.user_info = "";
						}else{
							if (StringUtils.isEmpty(info.user_info)) {
								info.user_info = mUserInfo.user_info;
							}
						}
					}
					if (StringUtils.isEmpty(info.address)) {
						if(tv_addrss_t1.getText().toString().equals(
								getResources().getString(
										R.string.not_filled))){
							info.address = "";
						}else{
							if (StringUtils.isEmpty(info.address)) {
								info.address = mUserInfo.address;
							}
						}
					}
				} else {
					// From settings, category falls back to the stored goods_cat_id and gender may
					// be sent empty.
					if (StringUtils.isEmpty(info.realname)) {
						if (StringUtils.isEmpty(mUserInfo.realname)) {
							showCustomToast("请输入昵称");
							return;
						} else {
							info.realname = mUserInfo.realname;
						}
					}
					
					if (StringUtils.isEmpty(info.user_info)) {
						if(tv_telephone.getText().toString().equals(
								getResources().getString(
										R.string.not_filled))){
							info.user_info = "";
						}else{
							if (StringUtils.isEmpty(info.user_info)) {
								info.user_info = mUserInfo.user_info;
							}
						}
						
					}
					
					if (StringUtils.isEmpty(info.address)) {
						if(tv_detail_address_t.getText().toString().equals(
								getResources().getString(
										R.string.not_filled))){
							info.address = "";
						}else{
							if (StringUtils.isEmpty(info.address)) {
								info.address = mUserInfo.address;
							}
						}
					}
					
					if (StringUtils.isEmpty(info.user_gender)) {
						info.user_gender = "";
					}
					
					if (StringUtils.isEmpty(info.goods_cat_id)) {
						if (StringUtils.isEmpty(mUserInfo.goods_cat_id)) {
							showCustomToast("请选择从业范围");
							return;
						} else {
							info.goods_cat_id = mUserInfo.goods_cat_id;
						}
					}
				}
			}
			// Region falls back to the stored province and region only when neither was picked
			// here; picking a city sets both, so the fallback is skipped.
			if (StringUtils.isEmpty(info.provinceid)
					&& StringUtils.isEmpty(info.cityid)) {
				info.provinceid = mUserInfo.province;
				info.cityid = mUserInfo.region;
			}
			// The length check applies only when no name is stored; lengths 2 to 21 pass, so a
			// 2-character name is accepted and a 1- or 22-character name is refused.
			if (StringUtils.isEmpty(mUserInfo.realname)) {
				if (info.realname.length() < 2 || info.realname.length() > 21) {
					showCustomToast("用户名大于2位并且小于21位");
					return;
				}
			}
			initProgressDialog("正在提交数据,请稍后...", true);
			// Uploads the avatar path (empty when none was cropped) with the collected fields; the
			// category argument is good_cat, not info.goods_cat_id.
			BaseApiClient.getdobasic_settings(mApplication,
					mApplication.getLoginApiKey(), file,
					mApplication.getLoginUid(), 
					info.user_gender,
					info.provinceid,
					info.cityid, 
					good_cat, 
					info.address,
					info.nickname, 
					info.realname,
					info.parent_name,
					info.telephone, 
					info.user_age,
					info.block,
					info.user_info,
					new BaseApiClient.ClientCallback() {
						@Override
						public void onSuccess(Object data) {
							close();
							// On status 1 the cache is cleared and both local avatar files are
							// deleted before result 12088 with the tabme extra goes back to the
							// caller; other statuses only show the server message, and null data
							// leaves just the dialog closed.
							if (data != null) {
								UserEntity d = (UserEntity) data;
								switch (d.status) {
								case 1:
									mACache = ACache.get(mApplication);
									mACache.clear();
									File f = new File(ImageUtils.FILE_SAVEPATH + "/img.JPEG");
									if (f.exists()) {
										f.delete();
									}
									File file = new File(
											Environment.getExternalStorageDirectory()
													+ "/ketwangwai_temp.jpg");
									if (file.exists()) {
										file.delete();
									}
									Intent in = new Intent();
									in.putExtra("tabme", "1111");
									SpaceIdentifyActivity.this.setResult(
											12088, in);

									SpaceIdentifyActivity.this.finish();
									showCustomToast(d.msg);
									break;
								default:
									close();
									showCustomToast(d.msg);
									break;
								}
							}
						}
						@Override
						public void onFailure(String message) {
							close();
						}

						@Override
						public void onError(Exception e) {
							close();
						}
					});
			break;
		  // Edits the organisation row; result code 30045 stores the text as info.nickname.
		  case R.id.layout_schoolname:
			  Intent schoolIntent = new Intent(mApplication, UserEditActivity.class);
				schoolIntent.putExtra("name", "所属机构");
				schoolIntent.putExtra("name1",tv_schoolname_depict.getText().toString());
				schoolIntent.putExtra("content", tv_schoolname.getText().toString());
				startActivityTransitionForResult(schoolIntent, this,
						30045);
				break;
			
		  // Edits the parent address row; result code 30012 stores it as info.parent_name.
		  case R.id.layout_address_t:
			  Intent addressf = new Intent(mApplication, UserEditActivity.class);
			  addressf.putExtra("name", "客户个人地址");
			  addressf.putExtra("name1",tv_addrss_t1.getText().toString());
			  addressf.putExtra("content", tv_detail_address_t.getText().toString());
			  startActivityTransitionForResult(addressf, this,
					  30012);
			  break;	
		  // Skips submitting: the profile is stored locally as the logged-in user and the main
		  // tabs open, with no server call.
		  case R.id.download_agreement:
				// Only user types "0", "1" and "2" from the intent overwrite mUserInfo.usertype;
				// any other value leaves the loaded type.
				if (usertype != "") {
					if (usertype.equals("0")) {
						mUserInfo.usertype = "0";
					} else if (usertype.equals("1")) {
						mUserInfo.usertype = "1";
					} else if (usertype.equals("2")) {
						mUserInfo.usertype = "2";
					}
				}
				
				UserEntity mUserEntity = new UserEntity();
				
				mUserEntity.data = mUserInfo;
				
				
				// If decryption throws, the password stays empty and the save below still runs
				// with it; the saveLoginConfig inside the try runs before saveLoginInfo, and the
				// later call gets whatever getLoginInfo returns after the new entity is saved.
				String mPassword = "";
				try {
					AESCrypt mAESCrypt = new AESCrypt(
							"YOUR_AES_KEY");
					mPassword = mAESCrypt
							.decrypt(mUserEntity.data.real_password);
					mPassword = mPassword.trim();
					saveLoginConfig(mApplication.getLoginInfo());
				} catch (Exception e) {
					e.printStackTrace();
				}
				mApplication.saveLoginInfo(mUserEntity, mPassword);
				saveLoginConfig(mApplication.getLoginInfo());
				// finish() removes this screen, so going back from the main tabs does not return
				// here.
				Intent intent = new Intent(mApplication, MainTabActivity.class);
				
				startActivityTransition(intent, this);
				finish();
			  
			  break;
		default:
			break;
		}
	}

	/**
	 * Edit results are matched on resultCode, with every branch tested in turn, and image steps on
	 * requestCode afterwards. In the edit branches the class's isEmpty is true for non-empty text:
	 * a value is stored in info and shown, an empty one resets the row to R.string.not_filled in
	 * the group_no colour.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (10088 == resultCode) {
			video_id = data.getExtras().getString("videoId");
		}
		// info.goods_cat_id and good_cat get the same catid, so the submit checks and the uploaded
		// category agree.
		if (10001 == resultCode) {
			tv_detail_address.setText(data.getExtras().getString("catname"));
			good_cat = info.goods_cat_id = data.getExtras().getString("catid");
			tv_detail_address.setTextColor(getResources().getColor(R.color.course_info));
		}
		
		if (10002 == resultCode) {
			course_taocan.setText(data.getExtras().getString("selectTaocan"));
		}
		// Age result: "30" sets info.user_age and the row, while an empty string clears both.
		if (30026 == resultCode) {
			String name = data.getExtras().getString("name");
			if (isEmpty(name)) {
				info.user_age = name;
				tv_domain.setText(name);
				tv_domain.setTextColor(getResources().getColor(R.color.course_info));
			} else {
				tv_domain.setText(getResources().getString(R.string.not_filled));
				tv_domain.setTextColor(getResources().getColor(R.color.group_no));
				info.user_age = "";
			}
		}
		// Result code 12003 is handled like 30009 and writes the telephone row too.
		if (12003 == resultCode) {
			String name = data.getExtras().getString("name");
			if (isEmpty(name)) {
				info.telephone = name;
				tv_telephone.setText(name);
				tv_telephone.setTextColor(getResources().getColor(R.color.course_info));
			} else {
				tv_telephone.setText(getResources().getString(R.string.not_filled));
				tv_telephone.setTextColor(getResources().getColor(R.color.group_no));
				info.telephone="";
			}
		}
		if (30045 == resultCode) {
			String name = data.getExtras().getString("name");
			if (isEmpty(name)) {
				info.nickname = name;
				tv_schoolname.setText(name);
				tv_schoolname.setTextColor(getResources().getColor(R.color.course_info));
			} else {
				tv_schoolname.setText(getResources().getString(R.string.not_filled));
				tv_schoolname.setTextColor(getResources().getColor(R.color.group_no));
				info.nickname = "";
			}
		}
		
		// Taken when either the stored realname or the returned name is non-empty; only when both
		// are empty is the row reset, and info.realname is then left as it was.
		if(30001 == resultCode){
				String name = data.getExtras().getString("name");
				
				if (isEmpty(mUserInfo.realname) || isEmpty(name)) {
					info.realname = name;
					tv_name.setText(name);
					tv_name.setTextColor(getResources().getColor(R.color.course_info));
				} else {
					tv_name.setText(getResources().getString(R.string.not_filled));
					tv_name.setTextColor(getResources().getColor(R.color.group_no));
					
				}
		}
		
		
		// A kept value goes to info.user_info but is shown in the parent address row; the empty
		// case clears info.address rather than user_info.
		if (30011 == resultCode) {
			String name = data.getExtras().getString("name");
			if (isEmpty(name)) {
				info.user_info = name;
				tv_detail_address_t.setText(name);
				tv_detail_address_t.setTextColor(getResources().getColor(R.color.course_info));
			} else {
				tv_detail_address_t.setText(getResources().getString(R.string.not_filled));
				tv_detail_address_t.setTextColor(getResources().getColor(R.color.group_no));
				info.address = "";
			}
		}
		
		if (30012 == resultCode) {
			String name = data.getExtras().getString("name");
			if (isEmpty(name)) {
				info.parent_name = name;
				tv_detail_address_t.setText(name);
				tv_detail_address_t.setTextColor(getResources().getColor(R.color.course_info));
			} else {
				tv_detail_address_t.setText(getResources().getString(R.string.not_filled));
				tv_detail_address_t.setTextColor(getResources().getColor(R.color.group_no));
				info.parent_name = "";
			}
		}
	
		if (30002 == resultCode) {
			String name = data.getExtras().getString("name");
			if (isEmpty(name)) {
				info.user_info = name;
				tv_info.setText(name);
				tv_info.setTextColor(getResources().getColor(R.color.course_info));
			} else {
				tv_info.setText(getResources().getString(R.string.not_filled));
				tv_info.setTextColor(getResources().getColor(R.color.group_no));
				info.user_info = "";
			}
		}
		
		// Uses the negated form: when both the stored address and the returned name are empty the
		// row is reset; otherwise the returned name, even an empty one, becomes info.address.
		if (30003 == resultCode) {
			String name = data.getExtras().getString("name");
			if (!isEmpty(mUserInfo.address) && !isEmpty(name)) {
				tv_detailAddress.setText(getResources().getString(R.string.not_filled));
				tv_detailAddress.setTextColor(getResources().getColor(R.color.group_no));
			} else {
				tv_detailAddress.setText(name);
				info.address = name;
				tv_detailAddress.setTextColor(getResources().getColor(R.color.course_info));
			}
		}

		// Every occurrence of the suffix characters is removed: province 浙江省, city 杭州市 and
		// district 西湖区 become 浙江, 杭州 and 西湖, and the row shows "浙江 杭州 " because 市 is replaced by a
		// space in the display text.
		if (40001 == resultCode) {
			City city = (City) data.getExtras().getSerializable("city");
			if (city != null) {
				
				info.provinceid = city.getProvince().replace("省","");
				info.cityid = city.getCity().replace("市","");
				info.block = city.getDistrict().replace("区","").replace("县","");
				
				tv_address.setText(city.getProvince().replace("省","")
						+ " " + city.getCity().replace("市"," "));
				tv_address.setTextColor(getResources().getColor(R.color.course_info));
				
				
			} else {
				tv_address.setText(getResources().getString(R.string.not_filled));
				tv_address.setTextColor(getResources().getColor(R.color.group_no));
			}

		}
		// When the stored realname and the returned name are both empty the row is reset;
		// otherwise the returned name is stored, so an empty result clears info.realname when a
		// stored name exists.
		if (30006 == resultCode) {
			String name = data.getExtras().getString("name");
			if (!isEmpty(mUserInfo.realname) && !isEmpty(name)) {
				tv_name.setText(getResources().getString(R.string.not_filled));
				tv_name.setTextColor(getResources().getColor(R.color.group_no));
			} else {
				info.realname = name;
				tv_name.setText(name);
				tv_name.setTextColor(getResources().getColor(R.color.course_info));
			}
		}
		if (30007 == resultCode) {
			String name = data.getExtras().getString("name");
			if (isEmpty(name)) {
				info.address = name;
				tv_detailAddress.setText(name);
				tv_detailAddress.setTextColor(getResources().getColor(R.color.course_info));
			} else {
				tv_detailAddress.setText(getResources().getString(R.string.not_filled));
				tv_detailAddress.setTextColor(getResources().getColor(R.color.group_no));
			}
		}
		// A kept value is written to info.realname while shown in the intro row; the reset case
		// clears info.user_info.
		if (30008 == resultCode) {
			String name = data.getExtras().getString("name");
			if (!isEmpty(mUserInfo.realname) && !isEmpty(name)) {
				tv_info.setText(getResources().getString(R.string.not_filled));
				tv_info.setTextColor(getResources().getColor(R.color.group_no));
				info.user_info = "";
			} else {
				info.realname = name;
				tv_info.setText(name);
				tv_info.setTextColor(getResources().getColor(R.color.course_info));
			}
		}
		if (30009 == resultCode) {
			String name = data.getExtras().getString("name");
			if (isEmpty(name)) {
				info.telephone = name;
				tv_telephone.setText(name);
				tv_telephone.setTextColor(getResources().getColor(R.color.course_info));
			} else {
				tv_telephone.setText(getResources().getString(R.string.not_filled));
				tv_telephone.setTextColor(getResources().getColor(R.color.group_no));
				info.telephone = "";
			}
		}
		
		// Category result carrying cat_id and cat_name; it is shown in the age row (tv_domain) and
		// sets info.goods_cat_id but not good_cat.
		if(50001 == resultCode){
			String catid = data.getExtras().getString("cat_id");
			String catname = data.getExtras().getString("cat_name");
			if(isEmpty(mUserInfo.range) || isEmpty(catname)){
				info.goods_cat_id = catid;
				tv_domain.setText(catname);
				 tv_domain.setTextColor(getResources()
							.getColor(R.color.course_info));
			}else{
				 tv_domain.setText(getResources().getString(R.string.not_filled));
			}
		}
		
		// Request code 0 carries a picked image URI to crop, 1 crops the camera file at external
		// storage /ketwangwai_temp.jpg, and 2 receives the cropped bitmap in the data extra.
		switch (requestCode) {
		case 0:

			if (data != null) {
				Uri uri = data.getData();
				ImageUtils.crop(uri, this);
			}
			break;

		case 1:
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/ketwangwai_temp.jpg");
			ImageUtils.crop(Uri.fromFile(temp), this);
			break;

		case 2:
			if (data != null) {
				Bundle extras = data.getExtras();
				Bitmap photo = extras != null ? (Bitmap) extras.getParcelable("data") : null;
				if (extras != null && photo != null) {
					img_logo.setImageBitmap(photo);
					

					// The bitmap is saved to FILE_SAVEPATH/img.JPEG, and file is set only if that
					// file then exists, so submit uploads an avatar only after a successful save.
					ImageUtils.saveBitmap2file(photo);
					
					File f = new File(ImageUtils.FILE_SAVEPATH + "/img.JPEG");
					if (f.exists()) {
						file = f.getPath();
					}
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Present for the RadioGroup listener interface; no group in this class is registered with it.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * The switch has no cases, so a checked change does nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		
		}
	}

}
