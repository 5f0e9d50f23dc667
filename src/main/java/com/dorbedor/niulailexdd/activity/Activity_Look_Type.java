/*
 * Lets the user pick either a viewing mode (public, password or priced) or a series name and
 * course, depending on the "look_type" extra, and hands the choice back to the caller through
 * setResult before finishing. onCreate binds the views, attaches the listeners, then calls init,
 * which prefills the form from the passed CourseInfo and, in series mode, fetches the first page
 * of courses. getCourse and loadData share mPage and courseInfos with the pull-to-refresh list,
 * and both post REFRESH_COMPLETE to the handler on every outcome. public_type carries the chosen
 * mode from the radio listeners to onClick as "0" public, "1" password and "2" price.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.RadioButtonAdapter;
import com.dorbedor.niulailexdd.entity.CourseEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.util.PwdInputView;
import com.dorbedor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Activity_Look_Type extends BaseActivity implements View.OnClickListener
{
	private TextView look_type_title;
	private TextView btn_look_complete;
	private EditText edit_price;
	private RelativeLayout layout_text_present;
	private RelativeLayout layout_text_series;
	private RadioButton record_private;
	private RadioButton record_public;
	private PwdInputView look_password;
	private EditText edu_series;
	private ImageView btn_look_back;
	/**
	 * Stays empty until a radio button is clicked or onClick derives it; the Complete branch falls
	 * back to courseInfo.viewtype while it is still empty.
	 */
	private String public_type = "";
	private String look_type;
	private String series;
	
	private CourseInfo courseInfo;
	private RadioButtonAdapter radioButtonAdapter;
	private PullToRefreshListView series_list;
	private RadioButton record_price;
	/**
	 * Page sent to domycourselist; starts at 1, is reset to 1 on pull-down, and is raised by
	 * loadData and lowered again when that page brings nothing.
	 */
	private int mPage = 1;
	private final int REFRESH_COMPLETE = 10;
	/**
	 * Network callbacks post here so that the adapter refresh and onRefreshComplete run on the
	 * main looper the activity was built on.
	 */
	private Handler handler = new Handler() {
	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_COMPLETE:
				// The adapter is null until a first load succeeds, so in that case only the
				// refresh indicator is stopped.
				if (radioButtonAdapter != null){
 					radioButtonAdapter.notifyDataSetChanged();
				}
				series_list.onRefreshComplete();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * getCourse replaces this list and gives it to a new adapter; loadData appends to it, and the
	 * handler's notifyDataSetChanged shows the added rows.
	 */
	List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(Activity_Look_Type.this);
		setContentView(R.layout.activity__look__type);
		// "1" selects viewing-mode mode; any other value selects series mode, in init and in both
		// onClick branches.
		look_type = getIntent().getStringExtra("look_type");
		addSwipeFinishLayout();
		initViews();
		initEvents();
		// Runs after initViews and initEvents because it writes into the views and relies on the
		// listeners they set up.
		init();
		WindowManager.LayoutParams window = getWindow().getAttributes();
		window.flags = window.flags|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}

	
	protected void init()
	{
		
		courseInfo = (CourseInfo) getIntent().getSerializableExtra("mCourseInfo");
		series = getIntent().getStringExtra("series");
		// The "series" extra prefills the name, but in series mode a non-null courseInfo then
		// overwrites it with coursename.
		if(!StringUtils.isEmpty(series)){
			edu_series.setText(series);
		}
		
		look_password.setDisplayPasswords(false);
		look_password.setPwdInputViewType(PwdInputView.ViewType.UNDERLINE);
		look_password.addTextChangedListener(new TextWatcher() {
 			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
 			} 
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
 			}
			@Override
			public void afterTextChanged(Editable str) {
				// Shows the code once it reaches four characters, the same minimum the Complete
				// button enforces.
				if(str.toString().length()>=4){
					showCustomToast("密码设置为:"+str.toString());
				}
 			}
		});
		if(look_type.equals("1"))
		{
			layout_text_present.setVisibility(View.VISIBLE);
			layout_text_series.setVisibility(View.GONE);
			look_type_title.setText("观看类型");
			if(courseInfo!=null)
			{
				// viewtype "0" checks public, "2" checks price and shows the stored price, and any
				// other value checks password and shows the stored invitation code.
				if(courseInfo.viewtype.equals("0"))
				{
					record_public.setChecked(true);
					record_private.setChecked(false);
					record_price.setChecked(false);
				}else if(courseInfo.viewtype.equals("2"))
				{
					record_public.setChecked(false);
					record_private.setChecked(false);
					record_price.setChecked(true);
					edit_price.setText(courseInfo.price);
					edit_price.setVisibility(View.VISIBLE);
				}else{
					record_price.setChecked(false);
					record_private.setChecked(true);
					record_public.setChecked(false);
					look_password.setVisibility(View.VISIBLE);
					look_password.setText(courseInfo.invitation_code);
				}
			}
		}else{
			layout_text_present.setVisibility(View.GONE);
			layout_text_series.setVisibility(View.VISIBLE);
			look_type_title.setText("系列名称");
			if(courseInfo!=null)
			{
				edu_series.setText(courseInfo.coursename);
			}
			getCourse();
		}
	}
	
	/**
	 * 加载第一页课程列表
	 */
	private void getCourse() {
		// Fetches page mPage with the same fixed arguments as loadData; only status 1 replaces
		// courseInfos and builds a new adapter, other statuses leave the list as it was.
		BaseApiClient.domycourselist(mApplication,
				mApplication.getLoginApiKey(), String.valueOf(mPage), "", "",
				mApplication.getLoginUid(), "", "1", "", "",
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						CourseEntity mCourseEntity = (CourseEntity) data;
						switch (mCourseEntity.status) {
						case 1:
							courseInfos = mCourseEntity.data;
							radioButtonAdapter = new RadioButtonAdapter(
									mApplication, Activity_Look_Type.this,
									courseInfos);
							series_list.setAdapter(radioButtonAdapter);
							break;
						}
						// Sent whatever the outcome so the pull-to-refresh indicator always stops;
						// the handler ignores the attached courseInfo.
						Message msg = handler.obtainMessage(REFRESH_COMPLETE,
								courseInfo);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(String error) {
						Message msg = handler.obtainMessage(REFRESH_COMPLETE,
								courseInfo);
						handler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						Message msg = handler.obtainMessage(REFRESH_COMPLETE,
								courseInfo);
						handler.sendMessage(msg);
					}

				});
	}

	
	@Override
	protected void initViews()
	{
		look_type_title = (TextView) findViewById(R.id.look_type_title);
		btn_look_complete = (TextView) findViewById(R.id.btn_look_complete);
		layout_text_present = (RelativeLayout) findViewById(R.id.layout_text_present);
		layout_text_series = (RelativeLayout) findViewById(R.id.layout_text_series);
		record_private = (RadioButton) findViewById(R.id.record_private);
		record_public = (RadioButton) findViewById(R.id.record_public);
		series_list = (PullToRefreshListView)findViewById(R.id.series_list);
		look_password = (PwdInputView) findViewById(R.id.look_password);
		edu_series = (EditText) findViewById(R.id.edu_series);
		btn_look_back = (ImageView) findViewById(R.id.btn_look_back);
		record_price = (RadioButton) findViewById(R.id.record_price);
		edit_price = (EditText) findViewById(R.id.edit_price);
	}
	 /**
	  * Fetches the next page on pull-up; mPage is raised before the request and lowered on
	  * failure, error, a status other than 1 or an empty page, so the next pull-up asks for the
	  * same page again. Example: at page 2 a pull-up requests 3, and if 3 is empty mPage goes back
	  * to 2.
	  */
	 private void loadData() {
		 mPage++;
		 BaseApiClient.domycourselist(mApplication, mApplication.getLoginApiKey(),
					String.valueOf(mPage), "", "", mApplication.getLoginUid(), "", "1",
					"", "", new BaseApiClient.ClientCallback() {

						@Override
						public void onSuccess(Object data) {
							CourseEntity mcourseEntity = (CourseEntity) data;
							switch (mcourseEntity.status) {
							case 1:
								if (mcourseEntity.data != null
										&& mcourseEntity.data.size() > 0) {
									courseInfos.addAll(mcourseEntity.data);
								} else {
									mPage--;
								}
								break;
							default:
								mPage--;
								break;
							}
							Message msg = handler.obtainMessage(REFRESH_COMPLETE, courseInfo);
							handler.sendMessage(msg);
						}

						@Override
						public void onFailure(String error) {
							mPage--;
							Message msg = handler.obtainMessage(REFRESH_COMPLETE, courseInfo);
							handler.sendMessage(msg);
						}

						@Override
						public void onError(Exception e) {
							mPage--;
							Message msg = handler.obtainMessage(REFRESH_COMPLETE, courseInfo);
							handler.sendMessage(msg);
						}

					});

	}
	@Override
	protected void initEvents()
	{
		series_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Detaches the adapter so the list shows nothing until getCourse builds a fresh
				// one for page 1.
				series_list.setAdapter(null);
				mPage = 1;
				getCourse();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				 
				loadData();
			}
		});
		 edu_series.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
				
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Caps the series name at 16 characters by keeping the first 16 and moving the
				// cursor to the end.
				if(temp.length() > 16){
					String weibo_name = (String) edu_series.getText().toString().subSequence(0, 16) ;
					edu_series.setText(weibo_name);
					edu_series.setSelection(16);
				}
			}
		});
		btn_look_back.setOnClickListener(this);
		// Each radio listener unchecks the other two by hand, sets public_type and shows only its
		// own input: the password box for private, the price box for price, neither for public.
		record_private.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				record_public.setChecked(false);
				record_private.setChecked(true);
				record_price.setChecked(false);
				public_type = "1";
				edit_price.setVisibility(View.GONE);
				look_password.setVisibility(View.VISIBLE);
			}
		});
		edit_price.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps at most two decimals: for "12.345" posDot is 2 and 6-2-1=3 exceeds 2, so
				// the character at index 5 is removed, leaving "12.34". No dot, or a dot in first
				// place, returns early.
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				if (posDot <= 0) return;
				if (temp.length() - posDot - 1 > 2){
					s.delete(posDot + 3, posDot + 4);
				}	
			}
		});
		
		record_price.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				record_public.setChecked(false);
				record_private.setChecked(false);
				public_type = "2";
				record_price.setChecked(true);
				look_password.setVisibility(View.GONE);
				edit_price.setVisibility(View.VISIBLE);
			}
		});
		
		record_public.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				record_public.setChecked(true);
				record_private.setChecked(false);
				record_price.setChecked(false);
				public_type = "0";
				edit_price.setVisibility(View.GONE);
				look_password.setVisibility(View.GONE);
			}
		});
		btn_look_complete.setOnClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	
	/**
	 * Back and Complete both return a result: code 20009 in viewing-mode mode and 20010 in series
	 * mode. Complete checks the password or price first and, when it is missing or too short,
	 * shows a toast and breaks out without finishing.
	 */
	public void onClick(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
		case R.id.btn_look_back:
			// Derived from the radio state, but in viewing-mode mode a non-null courseInfo then
			// replaces it with the stored viewtype.
			if(record_private.isChecked())
			{
				public_type = "1";
			}else if(record_price.isChecked()){
				public_type = "2";
			}else{
				public_type = "0";
			}
			if(look_type.equals("1"))
			{
				intent = new Intent();
				if(courseInfo!=null)
				{
					public_type = courseInfo.viewtype;
				}
				// Only the password mode also returns the typed code under "code".
				if(public_type.equals("1"))
				{
					intent.putExtra("viewtype", public_type);
					intent.putExtra("code", look_password.getText().toString());
				}else{
					intent.putExtra("viewtype", public_type);
				}
				
				setResult(20009, intent);
			}else
			{
				if(public_type.equals("2"))
				{
					if(!StringUtils.isEmpty(edit_price.getText().toString().trim())){
						intent.putExtra("viewtype", public_type);
						intent.putExtra("code",  edit_price.getText().toString());
					}else{
						showCustomToast("请输入价格");
						break;
					}
				}else{
					// In series mode the typed name goes back under "coursename".
					Intent intent1 = new Intent();
					intent1.putExtra("coursename", edu_series.getText().toString());
					setResult(20010, intent1);
				}
			}
			finish();
			break;
		case R.id.btn_look_complete:
			if(look_type.equals("1"))
			{
				Intent intent1 = new Intent();
				// An empty public_type means no radio was clicked here, so the stored viewtype
				// decides which checks apply.
				if(StringUtils.isEmpty(public_type)&&courseInfo!=null)
				{
					public_type = courseInfo.viewtype;
				}
				if(public_type.equals("1"))
				{
				
				
					if(!StringUtils.isEmpty(look_password.getText().toString().trim())){
						// Codes under four characters stop here with a toast; break leaves the
						// switch before finish, so the screen stays open.
						if(look_password.getText().toString().length()<4)
						{
							showCustomToast("密码长度不够四位哦!");
							break;
						}else
						{
							if(record_private.isChecked())
							{
								public_type = "1";
							}
							intent1.putExtra("viewtype", public_type);
							intent1.putExtra("code", look_password.getText().toString());
						}
					}else
					{
						showCustomToast("请输入直播室密码");
						break;
					}
				}else if(public_type.equals("2"))
				{
					if(!StringUtils.isEmpty(edit_price.getText().toString().trim())){
						if(record_price.isChecked())
						{
							public_type = "2";
						}
						intent1.putExtra("viewtype", public_type);
						intent1.putExtra("code", edit_price.getText().toString());
					}else
					{
						showCustomToast("请输入价格");
						break;
					}
				}else {
					if(record_public.isChecked())
					{
						public_type = "0";
					}
					intent1.putExtra("viewtype", public_type);
				}
				setResult(20009, intent1);
			}else
			{
				Intent intent1 = new Intent();
				intent1.putExtra("coursename", edu_series.getText().toString());
				// The course id and name picked in the adapter are added only when set, so the
				// caller may get just "coursename".
				if(radioButtonAdapter!=null&&radioButtonAdapter.getradioCourseId()!=null)
				{
					intent1.putExtra("course_id", radioButtonAdapter.getradioCourseId());
				}
				if(radioButtonAdapter!=null&&radioButtonAdapter.getCourse_name()!=null)
				{
					intent1.putExtra("course_name", radioButtonAdapter.getCourse_name());
				}
				setResult(20010, intent1);
			}
			finish();
			break;
		default:
			break;
		}
	}


}
