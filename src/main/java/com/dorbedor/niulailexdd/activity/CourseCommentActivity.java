/*
 * Shows a pull-to-refresh list of comments for one course, or for one user when no course is
 * passed. onCreateView inflates the layout, initViews finds the views and sets the pull listeners,
 * and init reads the arguments and loads page 1. getcourse replaces the list with page 1, loadData
 * appends the next page, and the static getCourseList reloads page 1 from outside. Each of these,
 * once the request returns, posts message 10 to the static handler, which notifies the adapter,
 * ends the refresh animation and switches between the list and the no-comment image. The list,
 * adapter, page, views and current instance are static, so they are shared by every instance.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseFragment;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.CommentListAdapter;
import com.dorbedor.niulailexdd.entity.CommentsEntity;
import com.dorbedor.niulailexdd.entity.CommentsInfo;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的评论页面
 */
public class CourseCommentActivity extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Public no-argument constructor, which Android needs in order to recreate a fragment.
	 */
	public CourseCommentActivity(){}
	private UserInfo mUserInfo;
	/**
	 * Replaced with the returned page whenever page 1 loads and extended by loadData; the handler
	 * checks it to choose between the list and the empty image.
	 */
	private static List<CommentsInfo> mCommentsList = new ArrayList<CommentsInfo>();
	private static CourseInfo mCourseInfo;
	private static CommentListAdapter mAdapter;

	/**
	 * Page counter shared by every instance; loadData increments it before asking, and a new
	 * instance, a pull-down or a reload after posting starts again at page 1.
	 */
	private static Integer mPage = 1;

	private static PullToRefreshListView mCommentListView;
	
	//没有评论图片
	private static RelativeLayout layout_comment_img;
	/** the shown instance, whose application and context the static reload uses */
	private static CourseCommentActivity mInstance;

	/**
	 * The lint warning is suppressed because fragments with arguments in their constructors are
	 * flagged.
	 */
	@SuppressLint("ValidFragment")
	public CourseCommentActivity(BaseApplication application,
			FragmentActivity mainActivity, Context context) {
		super(application, mainActivity, context);
	}

	/**
	 * 用户信息
	 */
	private String user_info;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: init shows or hides layout_comment_img, which only initViews assigns.
		mView = inflater.inflate(R.layout.activity_comment_list, container,false);
		initViews(mView);
		initEvents();
		init();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews(View view) {
		mCommentListView = (PullToRefreshListView) findViewById(R.id.conmment_list);
		// 课程没有评论时的图片
		layout_comment_img = (RelativeLayout) findViewById(R.id.layout_comment_img);
		// Pull-down resets to page 1 and replaces the list; pull-up asks for the next page and
		// appends it.
		mCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label combines date and time in abbreviated form and is shown as the
				// last-updated text.
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				mPage = 1;
				getcourse();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 10: {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				mCommentListView.onRefreshComplete();
				// A null or empty list, for example after the first page returns no rows, shows
				// the no-comment image and hides the list.
				if (mCommentsList != null && mCommentsList.size() > 0) {
					layout_comment_img.setVisibility(View.GONE);
					mCommentListView.setVisibility(View.VISIBLE);
				}else{
					layout_comment_img.setVisibility(View.VISIBLE);
					mCommentListView.setVisibility(View.GONE);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onPause() {
		MobclickAgent.onPause(mContext); // 统计时长
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(mContext); // 统计时长
		super.onResume();
	}

	/** 使用异步任务加载数据 */
	public static void getCourseList() {
		// Reads mInstance and mCourseInfo, so init must have run with a course argument first. It
		// only queries by course, and its failure and error callbacks post no message.
		mPage = 1;

		BaseApiClient.docommentslist(mInstance.mApplication,
				mInstance.mApplication.getLoginApiKey(), String.valueOf(mPage), "",
				mCourseInfo.course_id, "2", new BaseApiClient.ClientCallback() {

					public void onSuccess(Object data) {

						CommentsEntity entity = (CommentsEntity) data;
						switch (entity.status) {
						case 1:
							// Status 1 replaces the list and builds a new adapter around it; any
							// other status keeps the previous list.
							mCommentsList = entity.data;

							mAdapter = new CommentListAdapter(mInstance.mApplication,
									mInstance.mContext, mCommentsList);
							mAdapter.setCourseName("courseName");
							mCommentListView.setAdapter(mAdapter);

							break;
						default:
							break;
						}
						// Posted whatever the status, so that the refresh animation finishes and
						// the empty-image check runs.
						Message _Msg = mHandler.obtainMessage(10, mCommentsList);
						mHandler.sendMessage(_Msg);
					}

					@Override
					public void onFailure(String message) {

					}

					@Override
					public void onError(Exception e) {

					}
				});
	}

	/** 使用异步任务加载数据 */
	public void getcourse() {

		// The request takes the arguments api key, page, user id, course id and "2". With a
		// course, the user id is empty; without one, the course id is empty.
		if (mCourseInfo != null) {

			BaseApiClient.docommentslist(mApplication,
					mApplication.getLoginApiKey(), String.valueOf(mPage), "",
					mCourseInfo.course_id, "2", new BaseApiClient.ClientCallback() {

						public void onSuccess(Object data) {
							// Closed before the result is parsed, so the dialog ends even for a
							// non-1 status.
							close();
							CommentsEntity entity = (CommentsEntity) data;
							switch (entity.status) {
							case 1:
								mCommentsList = entity.data;

								mAdapter = new CommentListAdapter(mApplication,
										mContext, mCommentsList);
								mAdapter.setCourseName("courseName");
								mCommentListView.setAdapter(mAdapter);

								break;
							default:
								close();
								break;
							}
							Message _Msg = mHandler.obtainMessage(10,
									mCommentsList);
							mHandler.sendMessage(_Msg);
						}

						@Override
						public void onFailure(String message) {
							close();
							// Failure and error leave the list as it was and only refresh the
							// display.
							mHandler.sendEmptyMessage(10);
						}

						@Override
						public void onError(Exception e) {
							close();
							mHandler.sendEmptyMessage(10);
						}
					});
		}
		
		else {
			BaseApiClient.docommentslist(mApplication,
					mApplication.getLoginApiKey(), String.valueOf(mPage),
					mUserInfo.user_id, "", "2", new BaseApiClient.ClientCallback() {

						public void onSuccess(Object data) {
							close();
							CommentsEntity entity = (CommentsEntity) data;
							switch (entity.status) {
							case 1:
								mCommentsList = entity.data;

								// This branch passes the application as the context and sets no
								// course name on the adapter.
								mAdapter = new CommentListAdapter(mApplication,
										mApplication, mCommentsList);
								mCommentListView.setAdapter(mAdapter);

								break;
							default:
								close();
								break;
							}
							Message _Msg = mHandler.obtainMessage(10,
									mCommentsList);
							mHandler.sendMessage(_Msg);
						}

						@Override
						public void onFailure(String message) {
							close();
							mHandler.sendEmptyMessage(10);
						}

						@Override
						public void onError(Exception e) {
							close();
							mHandler.sendEmptyMessage(10);
						}
					});
		}
	}

	@Override
	protected void init() {
		// The list is static, so rows left by an earlier instance are cleared before this one
		// loads.
		if (mCommentsList != null && mCommentsList.size() > 0) {
			mCommentsList.clear();

		}
		// Stored so that the static getCourseList can reach this instance's application and
		// context.
		mInstance = this;
		mPage = 1;
		// Arguments must be set. "UserInfo" is used when "courseInfo" is absent, because then the
		// user branch reads mUserInfo.user_id.
		mUserInfo = (UserInfo) getArguments().getSerializable("UserInfo");
		mCourseInfo = (CourseInfo) getArguments().getSerializable("courseInfo");
		
		user_info = getArguments().getString("user_info");
		// An empty "user_info" hides the no-comment image until the first result; the handler may
		// show it again.
		if(StringUtils.isEmpty(user_info)){
			layout_comment_img.setVisibility(View.GONE);
		}
		getcourse();
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public void onClick(View v) {

	}

	private void loadData() {

		// Incremented before the request and undone on an empty page, a failure or an error.
		// Example: from page 3, a pull-up asks for 4; if page 4 is empty, mPage returns to 3 and
		// the next pull asks for 4 again.
		mPage++;

		if (mCourseInfo != null) {
			// Pull-up with a course asks by course_id with an empty user id, as getcourse does.
			BaseApiClient.docommentslist(mApplication,
					mApplication.getLoginApiKey(), String.valueOf(mPage),
					"", mCourseInfo.course_id, "2",
					new BaseApiClient.ClientCallback() {

				public void onSuccess(Object data) {
					dismissLoadingDialog();
					CommentsEntity entity = (CommentsEntity) data;
					switch (entity.status) {
					case 1:
						// Rows are appended to the shared list, and the handler then tells the
						// adapter to redraw.
						if (entity.data.size() > 0) {
							mCommentsList.addAll(entity.data);
						} else {
							mPage--;
						}

						break;

					default:
						break;
					}
					Message _Msg = mHandler.obtainMessage(10, mCommentsList);
					mHandler.sendMessage(_Msg);
				}

				@Override
				public void onFailure(String message) {

					dismissLoadingDialog();
					mPage--;
					mHandler.sendEmptyMessage(10);
				}

				@Override
				public void onError(Exception e) {
					dismissLoadingDialog();
					mPage--;
					mHandler.sendEmptyMessage(10);
				}
			});
		}

		else {

			// User branch: the same paging rules as the course branch, keyed by mUserInfo.user_id
			// with an empty course id.
			BaseApiClient.docommentslist(mApplication,mApplication.getLoginApiKey(), String.valueOf(mPage),
							mUserInfo.user_id, "", "2",
							new BaseApiClient.ClientCallback() {

								public void onSuccess(Object data) {

									dismissLoadingDialog();
									CommentsEntity entity = (CommentsEntity) data;
									switch (entity.status) {
									case 1:
										if (entity.data.size() > 0) {
											mCommentsList.addAll(entity.data);
										} else {
											mPage--;
										}

										break;

									default:
										break;
									}
									Message _Msg = mHandler.obtainMessage(10,
											mCommentsList);
									mHandler.sendMessage(_Msg);
								}

								@Override
								public void onFailure(String message) {

									dismissLoadingDialog();
									mPage--;
									mHandler.sendEmptyMessage(10);
								}

								@Override
								public void onError(Exception e) {
									dismissLoadingDialog();
									mPage--;
									mHandler.sendEmptyMessage(10);
								}
							});

		}

	}

	/**
	 * Search and lazy loading do nothing here; loading starts from init.
	 */
	@Override
	public void doSearch(int postion) {

	}

	@Override
	protected void lazyLoad() {
		
	}
}
