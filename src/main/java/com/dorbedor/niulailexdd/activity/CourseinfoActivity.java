/*
 * Shows a course's name, teacher and HTML description inside a fragment. init fills the views
 * straight from the "courseInfo" argument. lazyLoad then asks the server for the details, but only
 * once the views exist and the base class's isVisible flag is set, so the request waits until the
 * page is shown. A successful reply redraws the same views through show.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseDetailEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.util.StringUtils;

/**
 * 课程介绍（课程详情页的介绍页）
 */
public class CourseinfoActivity extends BaseFragment {
	private UserInfo mUserInfo;
	private CourseInfo mCourseInfo;
	private boolean isPrepared;
	private TextView course_info_name, course_info_teacher, course_info_content;

	public CourseinfoActivity() {
	}

	@SuppressLint("ValidFragment")
	public CourseinfoActivity(BaseApplication application, FragmentActivity activity, Context context) {
		super(application, activity, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_course_info, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initEvents();
		init();
		// Set only after the views are bound, so earlier lazyLoad calls do nothing and the call
		// below can fetch.
		isPrepared = true;
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		getCourseInfo();
	}

	@Override
	protected void initViews(View view) {
		course_info_name = (TextView) view.findViewById(R.id.course_info_name);
		course_info_teacher = (TextView) view.findViewById(R.id.course_info_teacher);
		course_info_content = (TextView) view.findViewById(R.id.course_info_content);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void init() {
		mUserInfo = (UserInfo) getArguments().getSerializable("UserInfo");
		mCourseInfo = (CourseInfo) getArguments().getSerializable("courseInfo");
		show(mCourseInfo);
	}

	/** 获取课程详情（介绍） */
	private void getCourseInfo() {
		// The course_id field is preferred; the plain id is used when course_id is empty.
		String courseId = !StringUtils.isEmpty(mCourseInfo.course_id) ? mCourseInfo.course_id : mCourseInfo.id;
		BaseApiClient.dotv_course_detail(mApplication, "0", courseId, "1", new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				CourseDetailEntity entity = (CourseDetailEntity) data;
				// isAdded stops a late reply from touching a fragment that is no longer attached.
				// Failures and errors leave the argument's data on screen.
				if (entity.status == 1 && entity.data != null && isAdded()) {
					show(entity.data);
				}
			}

			@Override
			public void onFailure(String message) {
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	private void show(CourseInfo info) {
		if (info == null) {
			return;
		}
		course_info_name.setText(info.coursename);
		// The teacher comes from the course, else from the "UserInfo" argument; with neither, the
		// teacher line is left blank instead of showing a bare label.
		String teacher = !StringUtils.isEmpty(info.realname) ? info.realname
				: (mUserInfo != null ? mUserInfo.realname : null);
		course_info_teacher.setText(StringUtils.isEmpty(teacher) ? "" : "讲师：" + teacher);
		if (!StringUtils.isEmpty(info.course_info)) {
			// course_info is HTML, so its markup is rendered instead of being shown as text.
			course_info_content.setText(Html.fromHtml(info.course_info));
		} else {
			course_info_content.setText("暂无介绍");
		}
	}

	@Override
	public void doSearch(int index) {
	}
}
