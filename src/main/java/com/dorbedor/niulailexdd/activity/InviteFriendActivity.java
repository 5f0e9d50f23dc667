/*
 * Lets the user pick friends from a paged grid and add them to the group of the order passed in as
 * "orderInfo". getInvestors fetches a page into mFriendList and builds a new adapter. loadData
 * appends the next page and rolls mPage back when nothing new arrives. Both post LOAD_DATA_FINISH,
 * so the handler redraws the grid and ends the pull-to-refresh animation. Taps toggle a row's
 * checkbox, store the state by position in the adapter's shared selection map and keep friendInfos
 * in step. Confirm joins the chosen ids, sends them to the server and returns result 20001 on
 * success.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.FriendAndGroupAdapter;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.FriendEntity;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 * 
 */
public class InviteFriendActivity extends BaseActivity implements
		View.OnClickListener {
	private HeaderLayout mHeaderLayout;
	private PullToRefreshGridView listView;
	// 分页数据信息
	private int mPage = 1; // 当前页数
	/**
	 * Message code handled by mHandler to redraw the grid and stop the refresh indicator.
	 */
	private static final int LOAD_DATA_FINISH = 1;
	private FriendAndGroupAdapter mAdapter;
	private OrderListInfo orderInfo;
	/**
	 * Rows currently shown, indexed by grid position; item clicks look friends up here by that
	 * position.
	 */
	private List<FriendInfo> mFriendList = new ArrayList<FriendInfo>();
	/**
	 * Friends the user has checked, in the order they were checked; the confirm button turns it
	 * into the id string.
	 */
	private List<FriendInfo> friendInfos = new ArrayList<FriendInfo>();

	/**
	 * Network callbacks post here so the adapter update and onRefreshComplete run on the main
	 * thread; mAdapter is still null until a successful load has built one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Comma-joined friend ids, rebuilt on each confirm press.
	 */
	String friendId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		// initViews must run before initEvents, which attaches listeners to the views it finds;
		// init then starts the first load.
		initViews();
		initEvents();
		init();
	}

	protected void init() {
		// orderInfo supplies the groupid that the confirm button sends with the invitation.
		orderInfo = (OrderListInfo) getIntent().getSerializableExtra(
				"orderInfo");
		if (friendInfos.size() > 0) {
			friendInfos.clear();
		}
		getInvestors();
	}

	public void loadData() {
		// The page is advanced before the request and decremented again on an empty page, a non-1
		// status, a failure or an error, so a fruitless call leaves mPage on the last page that
		// loaded, e.g. 2 -> 3 -> back to 2.
		mPage += 1;
		BaseApiClient.getFriends(mApplication,
				mApplication.getLoginApiKey(), "",
				CommonValue.SEARCH_KEYWORDS, "", "", String.valueOf(mPage),
				new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						FriendEntity entity = (FriendEntity) data;
						switch (entity.status) {
						case 1:
							if (entity.data.size() > 0) {
								mFriendList.addAll(entity.data);
								// Resets every position, including rows already on screen, to
								// unchecked in the adapter's selection map, so the map covers the
								// appended rows too.
								for (int i = 0; i < mFriendList.size(); i++) {
									FriendAndGroupAdapter.getIsSelected().put(i,
											false);
								}
							} else {
								mPage -= 1;
							}
							break;
						default:
							mPage -= 1;
							break;
						}
						Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH,
								mFriendList);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(String message) {
						mPage -= 1;
						dismissLoadingDialog();
					}

					@Override
					public void onError(Exception e) {
						mPage -= 1;
					}

				});
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.invite_header);
		mHeaderLayout.setDefaultTitle(
				getResources().getString(R.string.invite_friend_group), null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOWNLOAD_AGREEMENT);
		mHeaderLayout.download_agreement.setText(getResources().getString(
				R.string.confirm));
		listView = (PullToRefreshGridView) findViewById(R.id.friends_list);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		mHeaderLayout.download_agreement.setOnClickListener(this);
		// 项目点击回调
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FriendAndGroupAdapter.ViewHolder holder = (FriendAndGroupAdapter.ViewHolder) view
						.getTag();
				// The tag is the ViewHolder set by FriendAndGroupAdapter; toggling first means
				// isChecked below already reflects the new state.
				holder.friend_cb.toggle();
			   
				boolean x = holder.friend_cb.isChecked();
				
					// The adapter's static selection map is keyed by grid position, not by friend.
					FriendAndGroupAdapter.getIsSelected()
					.put(position, holder.friend_cb.isChecked());
			
				if (holder.friend_cb.isChecked()) {
					FriendInfo friendInfo = mFriendList.get(position);
					friendInfos.add(friendInfo);
				} else {
					FriendInfo friendInfo = mFriendList.get(position);
					// remove relies on FriendInfo equality and drops only the first match.
					friendInfos.remove(friendInfo);
				}
			}
		});

		// 刷新监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 下拉刷新
				onFilterData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
			}
		});
	}

	/**
	 * 筛选刷新
	 */
	private void onFilterData() {
		// 重置页数
		if (mFriendList.size() > 0) {
			mFriendList.clear();
		}
		// Detaching the adapter empties the grid while the reload runs; getInvestors attaches a
		// fresh adapter when the reply arrives.
		listView.setAdapter(null);
		mPage = 1;
		// Checked friends are dropped together with the rows, since they belong to the old list.
		friendInfos.clear();
		getInvestors();
	}

	/**
	 * 获得投资人
	 */
	private void getInvestors() {
		initProgressDialog("正在加载,请稍等...", true);
		BaseApiClient.getFriends(mApplication,
				mApplication.getLoginApiKey(), "", "", "", "",
				String.valueOf(mPage), new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						close();
						FriendEntity entity = (FriendEntity ) data;
						switch (entity.status) {
						case 1:
						
							// Replaces the list object instead of appending, so this call shows a
							// fresh first view; loadData later appends to this same object.
							mFriendList = entity.data;
							
							mAdapter = new FriendAndGroupAdapter(mFriendList, mApplication, mApplication);
							listView.setAdapter(mAdapter);
						
							break;
						default:
							close();
							
							break;
						}
						// Posted for every status, so the refresh indicator stops even when the
						// server reports a failure.
						Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH,
								mFriendList);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(String message) {
						close();
						mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					}

					@Override
					public void onError(Exception e) {
						close();
						showCustomToast("加载失败,请稍后重试");
						mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					}
				});
	}
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.download_agreement:
			// 每次确认时按当前选择重新拼接
			friendId = "";
			if (friendInfos.size() > 0) {
				for (int i = 0; i < friendInfos.size(); i++) {
					// Each id is followed by a comma, e.g. friends 3 and 7 give "3,7,"; the
					// substring in the request drops the last comma and sends "3,7".
					friendId = friendId + friendInfos.get(i).friendid + ",";
				}
			}
			// An empty string means no friend is checked, so no request is made.
			if (StringUtils.isEmpty(friendId)) {
				showCustomToast("请选择邀请的好友");
			} else {
				BaseApiClient.doaddgroupmember(mApplication,
						orderInfo.groupid, "1",
						friendId.substring(0, friendId.length() - 1),
						mApplication.getLoginApiKey(),
						mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {
							@Override
							public void onSuccess(Object data) {
								CommonEntity entity = (CommonEntity) data;
								switch (entity.status) {
								case 1:
									showCustomToast(entity.msg);
									Intent intent = new Intent();
									// Result code 20001 with an empty intent tells the caller the
									// invitation succeeded; any other status keeps the screen open
									// and shows the server's message.
									setResult(20001, intent);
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
								showCustomToast("邀请失败,请稍后重试");
							}
						});
			}
			break;

		default:
			break;
		}
	}

}
