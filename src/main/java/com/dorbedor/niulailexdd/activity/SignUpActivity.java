/*
 * Shows a course sign-up form whose fields are defined by the server, checks the answers and
 * submits the application. init reads the course, and an optional package, from the launching
 * intent and calls loadApplyForm. Whatever the outcome, its callback posts message 10 to mHandler,
 * which builds one row in layout_add for each field descriptor in courseProductInfos, in list
 * order. The descriptor index, the child index in layout_add and the view id set to that index are
 * what link each row back to its field in onActivityResult and onClick. Answers are collected into
 * the shared info object, and the count box edit_text supplies the headcount sent with the
 * application.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApiClient.ClientCallback;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.City;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.CourseProductEntity;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.CourseTaocanBaseInfo;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout.HeaderStyle;
import com.dorbedor.util.StringUtils;

import java.util.List;

/**
 * 功能:报名资料
 */
public class SignUpActivity extends BaseActivity implements
		OnClickListener {
	public static final int ids = 1;
    private HeaderLayout mHeaderLayout;
    
    /**
     * Container for the generated form rows. Lookups use getChildAt(i) for descriptor i, so each
     * descriptor must add exactly one child here, in list order.
     */
    private LinearLayout layout_add;
    private TextView btn_sginup;
    private RelativeLayout minus;
    private RelativeLayout plus;
    /**
     * Count box for the number of applicants. minus and plus change it, it must be non-empty
     * before submitting, and its raw text is sent with the application.
     */
    private EditText edit_text;
    private ScrollView scrollview;
    /**
     * The course being applied for, read from the "courseInfo" intent extra. Both the form request
     * and the submit read its course_id.
     */
    private CourseInfo courseInfo;
    /**
     * Optional package from the "baseInfo" extra. When it is present, its tc_price is sent instead
     * of the course's course_priceBetween.
     */
    private CourseTaocanBaseInfo baseInfo;
    /**
     * Field descriptors returned by the server. It stays null until a load answers with status 1.
     * While it is null, no rows are built and submit skips every per-field check.
     */
    private List<CourseProductInfo> courseProductInfos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_sign_up);
		addSwipeFinishLayout();
		// initViews must run before initEvents, because initEvents attaches listeners to the views
		// it looks up. init runs last, so the form request starts only after layout_add and
		// scrollview exist.
		initViews();
		initEvents();
		init();
		// translucent status bar
		WindowManager.LayoutParams localLayoutParams = getWindow()
		.getAttributes();
		// OR-ing into the existing flags adds the translucent status bar and keeps every flag
		// already set on the window.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	/**
	 * Requests the field list for the current course. With no courseInfo, nothing is sent and
	 * message 10 is never posted, so the form stays empty.
	 */
	private void loadApplyForm() {
		if(courseInfo != null){
			BaseApiClient.dotv_course_apply(mApplication, "1", courseInfo.course_id, new ClientCallback() {
				
				@Override
				public void onSuccess(Object data) {
					CourseProductEntity entity = (CourseProductEntity) data;
					// Only status 1 replaces the descriptor list. Any other status keeps the
					// previous value, which is null on the first load.
					switch (entity.status) {
					case 1:
						courseProductInfos = entity.data;
						break;
					default:
						break;
					}
					
					// Message 10 is posted on success, failure and error alike. The handler
					// ignores msg.obj and reads courseProductInfos directly, so a failed load
					// simply builds no rows.
					Message message = mHandler.obtainMessage(10, courseProductInfos);
					mHandler.sendMessage(message);
				}
				
				@Override
				public void onFailure(String message) {
					Message message1 = mHandler.obtainMessage(10, courseProductInfos);
					mHandler.sendMessage(message1);
				}
				
				@Override
				public void onError(Exception e) {
					Message message = mHandler.obtainMessage(10, courseProductInfos);
					mHandler.sendMessage(message);
				}
			});
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switches on the result code, not the request code, so only a picker that finishes
		// with result code 40001 and a "city" extra fills in anything.
		switch (resultCode) {
		case 40001:
			if(data != null && data.getSerializableExtra("city") != null)
			{
				City city = (City) data.getSerializableExtra("city");
				// Every single-line box keyed app_city1 or app_city2 receives the same picked
				// place. The picker does not track which box opened it.
				for(int i = 0;i < courseProductInfos.size();i++){
					if(courseProductInfos.get(i).kd_htmltag.equals("2")){
						// Child i is the box built for descriptor i. findViewById(i) on it returns
						// the box itself, because the handler set its id to i.
						EditText editText = (EditText) layout_add.getChildAt(i).findViewById(i);
						if(courseProductInfos.get(i).kd_key.equals("app_city2")){
							// The three parts are joined with no separator. For example, province
							// "P", city "C" and district "D" give "PCD".
							editText.setText(city.getProvince()+city.getCity()+city.getDistrict());
						}else if(courseProductInfos.get(i).kd_key.equals("app_city1")){
							editText.setText(city.getProvince()+city.getCity()+city.getDistrict());
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A Handler created without a Looper binds to the thread that constructs the activity, the UI
	 * thread, so the rows are built there whatever thread the API callback runs on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 10:
				if(courseProductInfos != null){
					// Each descriptor's kd_htmltag selects its row type: "2" gives a single-line
					// box, "1" gives a two-choice radio row, and "3" gives a tall multi-line box.
					// One child is appended for each of these tags.
					for(int i = 0;i < courseProductInfos.size();i++){
						if(courseProductInfos.get(i).kd_htmltag.equals("2")){
							EditText editText = new EditText(SignUpActivity.this);
							LayoutParams editTextParms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							// Margins are raw pixels, not dp, so the spacing changes with screen
							// density.
							editTextParms.setMargins(30, 20, 30, 0);
							editText.setLayoutParams(editTextParms);
							editText.setHint(courseProductInfos.get(i).kd_name);
							editText.setTextSize(14.0f);
							// The id is just the descriptor index. It only needs to be unique
							// inside its own row, because every later lookup first takes
							// getChildAt(i) and then searches within that child.
							editText.setId(i);
							editText.setCursorVisible(true);
							editText.requestFocus();
							editText.setBackgroundResource(R.drawable.editsharp);
							editText.setHintTextColor(getResources().getColor(
									R.color.course_time));
							editText.setTextColor(getResources().getColor(
									R.color.content_color));
							// Age and the two telephone fields open the phone keypad. All other
							// single-line fields keep the default text input.
							if(courseProductInfos.get(i).kd_key.equals("app_age")){
								editText.setInputType(InputType.TYPE_CLASS_PHONE);
							}else if(courseProductInfos.get(i).kd_key.equals("app_parent_tel")){
								editText.setInputType(InputType.TYPE_CLASS_PHONE);
							}else if(courseProductInfos.get(i).kd_key.equals("app_linktel")){
								editText.setInputType(InputType.TYPE_CLASS_PHONE);
							}

							layout_add.addView(editText);
							
							// City fields cannot be typed into. TYPE_NULL together with disabling
							// focus in touch mode turns a tap into a click that opens
							// CityActivity, and the chosen place comes back through
							// onActivityResult.
							if(courseProductInfos.get(i).kd_key.equals("app_city2")){
								editText.setInputType(InputType.TYPE_NULL);
								editText.setFocusableInTouchMode(false);
								
								editText.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mApplication,
												CityActivity.class);
										// The request code is 40001, but onActivityResult matches
										// the result code, so CityActivity has to finish with that
										// same value.
										startActivityForResult(intent, 40001);
										
									}
								});
							}else if(courseProductInfos.get(i).kd_key.equals("app_city1")){
								
								editText.setInputType(InputType.TYPE_NULL);
								editText.setFocusableInTouchMode(false);
								editText.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mApplication,
												CityActivity.class);
										startActivityForResult(intent, 40001);
									}
								});
							}
						}else if(courseProductInfos.get(i).kd_htmltag.equals("1")){
							// Lays out a label on the left with a horizontal RadioGroup to its
							// right inside one RelativeLayout, which counts as the single child
							// for this descriptor.
							RelativeLayout.LayoutParams relativeLayoutParms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							RelativeLayout.LayoutParams textViewParms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							RelativeLayout.LayoutParams radioGroupParms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							RelativeLayout.LayoutParams manParms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							RelativeLayout.LayoutParams womanParms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							
							RelativeLayout relativeLayout = new RelativeLayout(SignUpActivity.this);
							relativeLayout.setLayoutParams(relativeLayoutParms);
							relativeLayoutParms.addRule(RelativeLayout.CENTER_VERTICAL);
		
							TextView textView = new TextView(SignUpActivity.this);
							// The label needs a real id because the RadioGroup is positioned
							// RIGHT_OF it. A generated id keeps this rule from matching some other
							// view.
							textView.setId(StringUtils.generateViewId());
							
							RadioGroup radioGroup = new RadioGroup(SignUpActivity.this);
							radioGroup.setLayoutParams(radioGroupParms);
							radioGroupParms.addRule(RelativeLayout.RIGHT_OF, textView.getId());
							radioGroup.setOrientation(RadioGroup.HORIZONTAL);
							textViewParms.addRule(RelativeLayout.CENTER_VERTICAL);
							textView.setPadding(38, 20, 50, 0);
							RadioButton man = new RadioButton(SignUpActivity.this);
							RadioButton woman = new RadioButton(SignUpActivity.this);
							relativeLayout.addView(radioGroup);
							man.setLayoutParams(manParms);
							woman.setLayoutParams(womanParms);
							
							
							man.setGravity(Gravity.CENTER_VERTICAL);
							textView.setTextColor(getResources().getColor(
									R.color.content_color));
							man.setTextColor(getResources().getColor(
									R.color.content_color));
							woman.setTextColor(getResources().getColor(
									R.color.content_color));
							woman.setGravity(Gravity.CENTER_VERTICAL);
							// The first button takes id i and the second takes i+1, and the second
							// is placed RIGHT_OF the first. i+1 may repeat the next row's box id,
							// but lookups are scoped to each row, so the clash has no effect.
							man.setId(i);
							woman.setId(i+1);
							womanParms.addRule(RelativeLayout.RIGHT_OF, i);
							man.setGravity(Gravity.CENTER);
							// The first button starts checked before the change listener is
							// attached, so no callback reports it. That is why the matching
							// default is written into info directly below.
							man.setChecked(true);
							man.setButtonDrawable(R.drawable.pay_selector);
							woman.setButtonDrawable(R.drawable.pay_selector);
							woman.setGravity(Gravity.CENTER);
							man.setPadding(20, 0, 40, 0);
							man.setCompoundDrawablePadding(20);
							woman.setCompoundDrawablePadding(20);
							woman.setPadding(20, 0, 40, 0);
							radioGroup.setPadding(0, 20, 0, 0);
							radioGroup.addView(man);
							radioGroup.addView(woman);
							textView.setLayoutParams(textViewParms);
							// kd_radio "2" makes a yes/no originality question with a default of
							// app_origin "1". kd_radio "1" makes a gender question with a default
							// of app_gender "0", which matches the pre-checked first button. Any
							// other kd_radio leaves the labels and the info defaults unset.
							if(courseProductInfos.get(i).kd_radio!= null && courseProductInfos.get(i).kd_radio.equals("2")){
								info.app_origin = "1";
								man.setText("是");
								woman.setText("否");
								textView.setText("是否原创");
							}else if(courseProductInfos.get(i).kd_radio!= null &&courseProductInfos.get(i).kd_radio.equals("1")){
								info.app_gender = "0";
								man.setText("男");
								woman.setText("女");
								textView.setText("孩子性别");
							}
							
							// The checked button's label is mapped back to a stored value: 是 gives
							// app_origin "1", 否 gives "0", 男 gives app_gender "0", and 女 gives
							// "1". Changing the label text means changing this mapping as well.
							radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {		
								// 监听
								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
									RadioButton radioButton = (RadioButton)radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
									if(radioButton.getText().toString().equals("是")){
										info.app_origin = "1";
									}else if(radioButton.getText().toString().equals("否")){
										info.app_origin = "0";
									}else if(radioButton.getText().toString().equals("男")){
										info.app_gender = "0";
									}else if(radioButton.getText().toString().equals("女")){
										info.app_gender = "1";
									}
								}
							});
		
							relativeLayout.addView(textView);
							layout_add.addView(relativeLayout);
						}else if(courseProductInfos.get(i).kd_htmltag.equals("3")){
							// Multi-line box with a fixed height of 220 pixels and up to 5 visible
							// lines, top-left aligned. Its id is the index i, like the single-line
							// boxes.
							EditText editText = new EditText(SignUpActivity.this);
							LayoutParams editTextParms = new LayoutParams(LayoutParams.MATCH_PARENT, 220);
							editTextParms.setMargins(30, 20, 30, 0);
							editText.setLayoutParams(editTextParms);
							editText.setHint(courseProductInfos.get(i).kd_name);
							editText.setId(i);
							editText.setPadding(50, 0, 0, 0);
							editText.setCursorVisible(true);
							editText.setTextSize(14.0f);
							editText.setMaxLines(5);
							editText.setBackgroundResource(R.drawable.editsharp);
							editText.setHintTextColor(getResources().getColor(
									R.color.course_time));
							editText.setTextColor(getResources().getColor(
									R.color.content_color));
							editText.setGravity(Gravity.LEFT);
							layout_add.addView(editText);
						}
					}
					// Each new box calls requestFocus, which can leave the view scrolled down.
					// Posting the scroll runs it after the new rows are laid out, so the form
					// opens at the top.
					scrollview.post(new Runnable() {
						
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_UP);
						}
					});
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Accumulates the answers for one submission and keeps them across repeated taps on the
	 * button. Radio rows write into it as soon as the choice changes, and text boxes are copied
	 * into it only when submitting.
	 */
	CourseProductInfo info = new CourseProductInfo();
	private void init() {
		// courseInfo is required for anything to load. Without it loadApplyForm sends no request and the
		// form stays empty. baseInfo may be absent.
		courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
		baseInfo = (CourseTaocanBaseInfo) getIntent().getSerializableExtra("baseInfo");
		loadApplyForm();
		
	}
	
	@Override
    protected void initViews()
    {
		// Looks up the fixed views from activity_sign_up and sets the header title. initEvents and
		// the handler depend on these fields being non-null.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.layout_signup);
        mHeaderLayout.setDefaultTitle("报名资料",null);
        mHeaderLayout.init(HeaderStyle.TITLE_MAIN_TEXT);
        layout_add = (LinearLayout) findViewById(R.id.layout_add);
        btn_sginup= (TextView) findViewById(R.id.btn_sginup);
        minus = (RelativeLayout) findViewById(R.id.minus);
        plus = (RelativeLayout) findViewById(R.id.plus);
        edit_text = (EditText) findViewById(R.id.edit_signup);
        scrollview = (ScrollView)findViewById(R.id.scrollview);
    }

    @Override
    protected void initEvents()
    {
    	// The activity itself handles back, submit, minus and plus clicks, so onClick dispatches
    	// on the view id.
    	mHeaderLayout.btn_back.setOnClickListener(this);
    	btn_sginup.setOnClickListener(this);
    	minus.setOnClickListener(this);
    	plus.setOnClickListener(this);
        edit_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!StringUtils.isEmpty(s.toString())){
				}
				
				
			}
		});
    }
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id. The generated form rows have small index ids and
		// their own listeners, so they do not route through here.
		switch (view.getId()) {
		case R.id.minus:
			// minus keeps the count at 1 or more. For example, "3" becomes "2", while "1" leaves
			// the text unchanged and shows a toast. An empty box shows a prompt and is not
			// changed.
			if(!StringUtils.isEmpty(edit_text.getText().toString())){
				int number = StringUtils.toInt(edit_text.getText().toString());
				if(number <= 1){
					showCustomToast("数量不能小于1");
				}else{
					number = number -1;
					edit_text.setText(number+"");
				}
			}else{
				showCustomToast("请输入数量");
			}
			break;
		case R.id.plus:
			// plus adds one to the parsed count with no upper limit. For example, "2" becomes "3".
			int numbers = StringUtils.toInt(edit_text.getText().toString())+1;
			edit_text.setText(numbers+"");
			break;
		case R.id.btn_sginup:
			// Field checks run only when descriptors were loaded. The headcount check and the
			// request below still run afterwards.
			if(courseProductInfos != null && courseProductInfos.size() >= 1){
				// Fields are checked in list order, and the first missing required field shows a
				// toast and stops the submit. Each box's current answer is copied into info, and an
				// empty box clears its value, so it fails the required check.
				for(int i = 0;i < courseProductInfos.size();i++){
					// Text fields are matched by kd_key, and only kd_Required "1" makes a field
					// mandatory. A key with no branch here is read neither into info nor into the
					// request.
					if(courseProductInfos.get(i).kd_htmltag.equals("2") || courseProductInfos.get(i).kd_htmltag.equals("3")){
						// Child i of layout_add is descriptor i's box, so this cast holds only if
						// the descriptor order and the row order still match.
						EditText editText = (EditText) layout_add.getChildAt(i).findViewById(i);
						if(courseProductInfos.get(i).kd_key.equals("app_linkman")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_linkman = editText.getText().toString().trim();
							}else{
								info.app_linkman = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_linkman)){
									showCustomToast("请输入联系人");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_linktel")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_linktel = editText.getText().toString().trim();
							}else{
								info.app_linktel = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_linktel)){
									showCustomToast("请输入联系电话");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_recschool")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_recschool = editText.getText().toString().trim();
							}else{
								info.app_recschool = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_recschool)){
									showCustomToast("请输入推荐机构");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_showname2")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_showname2 = editText.getText().toString().trim();
							}else{
								info.app_showname2 = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_showname2)){
									showCustomToast("请输入节目名称");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_shownum")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_shownum = editText.getText().toString().trim();
							}else{
								info.app_shownum = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_shownum)){
									showCustomToast("请输入节目人数");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_showlong2")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_showlong2 = editText.getText().toString().trim();
							}else{
								info.app_showlong2 = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_showlong2)){
									showCustomToast("请输入节目时长");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_players")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_players = editText.getText().toString().trim();
							}else{
								info.app_players = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_players)){
									showCustomToast("请输入选手名单");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_teams2")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_teams2 = editText.getText().toString().trim();
							}else{
								info.app_teams2 = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_teams2)){
									showCustomToast("请输入参赛组别");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_city2")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_city2 = editText.getText().toString().trim();
							}else{
								info.app_city2 = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_city2)){
									showCustomToast("请输入所在地区");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_city1")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_city1 = editText.getText().toString().trim();
							}else{
								info.app_city1 = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_city1)){
									showCustomToast("请输入所在地区");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_realname")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_realname = editText.getText().toString().trim();
							}else{
								info.app_realname = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_realname)){
									showCustomToast("请输入真实姓名");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_age")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_age = editText.getText().toString().trim();
							}else{
								info.app_age = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_age)){
									showCustomToast("请输入年龄");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_height")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_height = editText.getText().toString().trim();
							}else{
								info.app_height = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_height)){
									showCustomToast("请输入身高");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_weight")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_weight = editText.getText().toString().trim();
							}else{
								info.app_weight = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_weight)){
									showCustomToast("请输入体重");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_city1")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_city1 = editText.getText().toString().trim();
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_city1)){
									showCustomToast("请输入所在地区");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_address")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_address = editText.getText().toString().trim();
							}else{
								info.app_address = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_address)){
									showCustomToast("请输入详细地址");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_skill")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_skill = editText.getText().toString().trim();
							}else{
								info.app_skill = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_skill)){
									showCustomToast("请输入才艺标签");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_likeschool")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_likeschool = editText.getText().toString().trim();
							}else{
								info.app_likeschool = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_likeschool)){
									showCustomToast("请输入辅导机构");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_appear_fee")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_appear_fee = editText.getText().toString().trim();
							}else{
								info.app_appear_fee = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_appear_fee)){
									showCustomToast("请输入出场费");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_info")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_info = editText.getText().toString().trim();
							}else{
								info.app_info = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_info)){
									showCustomToast("请输入成长介绍");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_parent_tel")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_parent_tel = editText.getText().toString().trim();
							}else{
								info.app_parent_tel = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_parent_tel)){
									showCustomToast("请输入家长电话");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_email")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_email = editText.getText().toString().trim();
							}else{
								info.app_email = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_email)){
									showCustomToast("请输入家长邮箱");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_showname1")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_showname1 = editText.getText().toString().trim();
							}else{
								info.app_showname1 = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_showname1)){
									showCustomToast("请输入节目名称");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_showlong1")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_showlong1 = editText.getText().toString().trim();
							}else{
								info.app_showlong1 = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_showlong1)){
									showCustomToast("请输入节目时长");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_teams1")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_teams1 = editText.getText().toString().trim();
							}else{
								info.app_teams1 = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_teams1)){
									showCustomToast("请输入参赛组别");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_origin")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_origin = editText.getText().toString().trim();
							}else{
								info.app_origin = null;
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_origin)){
									showCustomToast("请输入参赛组别");
									return;
								}
							}
						}
					}else if(courseProductInfos.get(i).kd_htmltag.equals("1")){
						// Radio rows need no reading here, because their listener has already
						// written info. This step only enforces kd_Required "1" on the stored
						// value.
						if(courseProductInfos.get(i).kd_key.equals("app_gender") && courseProductInfos.get(i).kd_Required.equals("1")){
							if(StringUtils.isEmpty(info.app_gender)){
								showCustomToast("请选择性别");
								return;
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_origin") && courseProductInfos.get(i).kd_Required.equals("1")){
							if(StringUtils.isEmpty(info.app_origin)){
								showCustomToast("请选择是否是原创");
								return;
							}
						}
						
					}else if(courseProductInfos.get(i).kd_htmltag.equals("3")){
						EditText editText = (EditText) layout_add.getChildAt(i).findViewById(i);
						if(courseProductInfos.get(i).kd_key.equals("app_players")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_players = editText.getText().toString().trim();
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_players)){
									showCustomToast("请输入选手名单");
									return;
								}
							}
						}else if(courseProductInfos.get(i).kd_key.equals("app_info")){
							if(!StringUtils.isEmpty(editText.getText().toString().trim())){
								info.app_info = editText.getText().toString().trim();
							}
							if(courseProductInfos.get(i).kd_Required.equals("1")){
								if(StringUtils.isEmpty(info.app_info)){
									showCustomToast("请输入成长介绍");
									return;
								}
							}
						}
					}
				
				}
			}
			
			// This is reached only if no required field returned early. The headcount must be
			// non-empty, but no range check is applied beyond the minus button's floor.
			if(StringUtils.isEmpty(edit_text.getText().toString())){
				showCustomToast("请输入人数");
			}else{
				String price = null;
				// Price selection: with no package extra, the course's course_priceBetween is
				// sent, otherwise the package's tc_price.
				if(baseInfo == null){
					price = courseInfo.course_priceBetween;
				}else{
					price = baseInfo.tc_price;
				}
				// Sends the logged-in user's uid and API key with the course id, the price, every
				// collected info value (null where left empty) and the headcount text, in the
				// order this method's parameters expect.
				BaseApiClient.dotv_apply_course(mApplication, mApplication.getLoginUid(), courseInfo.course_id, price, mApplication.getLoginApiKey(), "0", 
						info.app_origin, info.app_recschool, info.app_showname2, info.app_shownum, info.app_showlong2, 
						info.app_players,info.app_teams2,info.app_city2,info.app_realname,info.app_age,info.app_height,info.app_weight,info.app_gender,
						info.app_city1,info.app_address,info.app_skill,info.app_likeschool,info.app_appear_fee,info.app_info,info.app_parent_tel,info.app_email,
						info.app_showname1,info.app_showlong1,info.app_teams1,edit_text.getText().toString(),info.app_linkman,info.app_linktel,
						 new ClientCallback() {
							
							@Override
							public void onSuccess(Object data) {
								CommonEntity entity = (CommonEntity) data;
								// Status 1 means the application was accepted. Any other status
								// shows the server's msg and keeps the form open, so the user can
								// correct it and resubmit.
								switch (entity.status) {
								case 1:
									// A positive order fee leads to payment, for example "120"
									// opens CoursePayActivity. An empty fee, or one such as
									// "0.00", goes straight to the success screen.
									if(!StringUtils.isEmpty(entity.ordfee) && Double.valueOf(entity.ordfee) > 0){
										Intent intent = new Intent(mApplication,
												CoursePayActivity.class);
										intent.putExtra("coursetype", "1");
										intent.putExtra("newid", entity.newid);
										// The order fee overwrites the course price, so the
										// payment screen shows the amount the server charged
										// rather than the listed price.
										courseInfo.course_price = entity.ordfee;
										intent.putExtra("courseInfo", courseInfo);
										startActivity(intent);
									}else{
										Intent intent = new Intent(mApplication,
												CoursePaySUCC.class);
										intent.putExtra("courseInfo", courseInfo);
										intent.putExtra("coursetype", "1");
										startActivity(intent);
									}
									
									// The form closes only after an accepted application. Failures
									// and errors leave it open with the entered values intact.
									finish();
									break;
								default:
									showCustomToast(entity.msg);
									break;
								}
							}
							
							@Override
							public void onFailure(String message) {
								showCustomToast(message);
							}
							
							@Override
							public void onError(Exception e) {
								// Exceptions from the request show a generic network message
								// instead of the exception text.
								showCustomToast("网络异常，请稍后重试");
							}
						});
			}
			break;
		case R.id.btn_back:
			// The header's back button closes the form without sending anything.
			finish();
			break;
		default:
			break;
		}
		
	}


}
