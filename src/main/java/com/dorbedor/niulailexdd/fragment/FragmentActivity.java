/*
 * A page fragment that shows a course's name and HTML description. init first fills the views from
 * the CourseInfo passed under "courseInfo". Then lazyLoad, once the views exist and the inherited
 * isVisible flag is true, asks BaseApiClient for the course detail and refills the views from the
 * reply.
 */
package com.dorbedor.niulailexdd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dorbedor.util.StringUtils;

/**
 * 描述：活动详情（课程活动详情页的第二页，显示活动的图文介绍）
 */
@SuppressLint("ValidFragment")
public class FragmentActivity extends BaseFragment {
	/**
	 * Set only after the views are found, so lazyLoad never writes into TextViews that are still
	 * null.
	 */
	private boolean isPrepared;
	private CourseInfo courseInfo;
	private TextView activity_detail_name, activity_detail_info;

	public FragmentActivity() {
	}

	@SuppressLint("ValidFragment")
	public FragmentActivity(BaseApplication application,
			android.support.v4.app.FragmentActivity fragmentActivity, Context context) {
		super(application, fragmentActivity, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_activity_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initEvents();
		init();
		isPrepared = true;
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// 获取活动详情
		getDetail();
	}

	@Override
	protected void initViews(View view) {
		activity_detail_name = (TextView) view.findViewById(R.id.activity_detail_name);
		activity_detail_info = (TextView) view.findViewById(R.id.activity_detail_info);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void init() {
		// Shown at once, so the page has text before the detail request returns.
		courseInfo = (CourseInfo) getArguments().getSerializable("courseInfo");
		show(courseInfo);
	}

	private void getDetail() {
		// The reply is cast to CourseDetailEntity and shown only for status 1 with data while the
		// fragment is still added, since the callback may come after it is detached; failures and
		// errors keep the argument's content on screen.
		BaseApiClient.dotv_course_detail(mApplication, "0", courseInfo.course_id, "0", new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				CourseDetailEntity entity = (CourseDetailEntity) data;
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
		activity_detail_name.setText(info.coursename);
		// course_info is rendered as HTML; null or empty text shows a fixed placeholder instead.
		if (!StringUtils.isEmpty(info.course_info)) {
			activity_detail_info.setText(Html.fromHtml(info.course_info));
		} else {
			activity_detail_info.setText("暂无详情");
		}
	}

	/**
	 * Does nothing on this page.
	 */
	@Override
	public void doSearch(int index) {
	}
}
