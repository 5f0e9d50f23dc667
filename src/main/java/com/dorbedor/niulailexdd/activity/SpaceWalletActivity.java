/*
 * Shows the user's coin balance and a paged list of spending and income records fetched with
 * domyspentlist. getmykblogs fetches only while mKbLogsList is empty, showing a progress dialog
 * and replacing the list with the first result. loadData appends later pages and rolls mPage back
 * when a page is empty or fails. Both paths post message 10 to mHandler, which refreshes the
 * adapter and the empty-state view. Top-ups go through PayActivity, and a top-up result re-reads
 * the balance with getUserSetting and reloads the records from page 1.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApiClient.ClientCallback;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.KblogsListAdapter;
import com.dorbedor.niulailexdd.entity.KblogsEntity;
import com.dorbedor.niulailexdd.entity.KblogsInfo;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.pay.alipay.PayActivity;
import com.dorbedor.niulailexdd.refresh.PullListView;
import com.dorbedor.niulailexdd.refresh.PullToRefreshLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.niulailexdd.view.HeaderLayout.HeaderStyle;
import com.dorbedor.niulailexdd.view.HeaderLayout.SearchState;
import com.dorbedor.niulailexdd.view.HeaderLayout.onMiddleImageButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class SpaceWalletActivity extends BaseActivity implements
		OnClickListener,OnItemClickListener {
	private TextView space_KB;
	private Button space_wallet_btn_addcard,space_wallet_btn_getmoney,space_wallet_btn_getmoney1;
	private PullToRefreshLayout mPullToRefreshLayout;
	private PullListView mPullListView;
	private KblogsListAdapter mAdapter;
	private HeaderLayout mHeaderLayout;
	private LinearLayout latou_space,sapce_wallet_getmoney_layout;
	private RelativeLayout layout_no_data;
	private TextView no_conent;

	/**
	 * One-based page number; loadData raises it and rolls it back, while the refresh and top-up
	 * paths reset it to 1.
	 */
	private int mPage = 1;
	/**
	 * Its emptiness gates getmykblogs, so every reload path must clear it before calling that
	 * method.
	 */
	public List<KblogsInfo> mKbLogsList = new ArrayList<KblogsInfo>();
	private ImageView no_img;

	@Override
	protected void onDestroy() {
		close();
		super.onDestroy();
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_space_wallet);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
		// translucent status bar
		getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	}

	@Override
	protected void initViews() {

		latou_space = (LinearLayout)findViewById(R.id.latou_space);
		
		mHeaderLayout = (HeaderLayout) findViewById(R.id.space_wallet_header);
		mHeaderLayout.init(HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("收支记录", null);
		space_wallet_btn_addcard = (Button) findViewById(R.id.space_wallet_btn_addcard);
		space_wallet_btn_getmoney1 = (Button) findViewById(R.id.space_wallet_btn_getmoney1);
		mPullListView = (PullListView) findViewById(R.id.kblogs_list);
		space_wallet_btn_getmoney = (Button) findViewById(R.id.space_wallet_btn_getmoney);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
		sapce_wallet_getmoney_layout =  (LinearLayout) findViewById(R.id.sapce_wallet_getmoney_layout);
		space_KB = (TextView) findViewById(R.id.space_KB);
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
		no_conent = (TextView) findViewById(R.id.no_content);
		no_img = (ImageView) findViewById(R.id.no_img);
	}

	@Override
	protected void initEvents() {
		// Initial balance comes from the stored login info; after a top-up it is rewritten from
		// the server response.
		space_KB.setText(mApplication.getLoginKB() + "牛角");
		mPullListView.setOnItemClickListener(this);
		mHeaderLayout.btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				finish();
			}
		});

		mPullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						mPullToRefreshLayout.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Resetting the page and clearing the list must precede
								// getmykblogs, which does nothing while records remain.
								mPage=1;
								mKbLogsList.clear();
								if(mAdapter!=null){
									mPullListView.setAdapter(null);
								}
								getmykblogs();
								mPullToRefreshLayout
										.refreshFinish(true);
							}
						}, 2000);

					}

					@Override
					public void onLoadMore(
							PullToRefreshLayout pullToRefreshLayout) {
						mPullToRefreshLayout.postDelayed(new Runnable() {

							@Override
							public void run() {
								// The load-more indicator is closed before loadData is even
								// called, so it never waits for the response.
								mPullToRefreshLayout
								.loadMoreFinish(true);
								loadData();
							}
						}, 2000);

					}
					
					
					
				});
	}

	protected void init() {
		// The comparison calls equals on getUserType's value; for type "0" the add-card and first
		// withdraw buttons are hidden and the alternate one is shown.
		if(mApplication.getUserType().equals("0")){
			space_wallet_btn_addcard.setVisibility(View.GONE);
			space_wallet_btn_getmoney.setVisibility(View.GONE);
			space_wallet_btn_getmoney1.setVisibility(View.VISIBLE);
		}
		latou_space.setVisibility(View.VISIBLE);
		getmykblogs();

	}
	
	

	private void getmykblogs() {
		// Called with records already present, the method does nothing at all, with no dialog and
		// no request.
		if (mKbLogsList.size() == 0) {
			try {
				initProgressDialog("正在加载,请稍等...", true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String apiKey = mApplication.getLoginApiKey();
			BaseApiClient.domyspentlist(mApplication,apiKey, String.valueOf(mPage),
					mApplication.getLoginUid(),"","",new ClientCallback() {

						@Override
						public void onSuccess(Object obj) {
							close();
							KblogsEntity entity = (KblogsEntity) obj;
							// Only status 1 replaces the list and adapter; any other status keeps
							// the old ones, though the handler message is still sent.
							switch (entity.status) {
							case 1:
								mKbLogsList = entity.data;
								mAdapter = new KblogsListAdapter(
										mApplication,
										mApplication, mKbLogsList);
								mPullListView.setAdapter(mAdapter);
								break;
							}
							Message _Msg = mHandler.obtainMessage(
									10,
									mKbLogsList);
							mHandler.sendMessage(_Msg);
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

		}

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Message 10 is the only one handled; with no records the "no record" image and text are
		// shown, and the list view's visibility is left unchanged.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				if (mKbLogsList.size() > 0) {
					layout_no_data.setVisibility(View.GONE);
				} else {
					layout_no_data.setVisibility(View.VISIBLE);
					no_img.setImageResource(R.drawable.icon_no_record);
					no_conent.setText("暂无记录");
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Its click opens the header's search bar.
	 */
	public class OnMiddleImageButtonClickListener implements
			onMiddleImageButtonClickListener {
		@Override
		public void onClick() {
			mHeaderLayout.showSearch();
		}
	}

	/**
	 * While search is showing, back cancels pending async tasks and resets the search to input
	 * state instead of leaving.
	 */
	public void onBackPressed() {
		if (mHeaderLayout.searchIsShowing()) {
			clearAsyncTask();// 取消所有异步任务
			mHeaderLayout.dismissSearch();
			mHeaderLayout.clearSearch();
			mHeaderLayout.changeSearchState(SearchState.INPUT);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only the left header button is handled, opening FiltersActivity with request code 10001,
		// a code onActivityResult never tests.
		switch (v.getId()) {
		case R.id.btn_headerleft:
			intent = new Intent(mApplication, FiltersActivity.class);
			startActivityForResult(intent, 10001);
			break;

		}

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The check is on the result code, not the request code. On RESULT_TOPUP the balance is refreshed
		// from the user settings and the records reload from page 1.
		if(PayActivity.RESULT_TOPUP == resultCode){
			mPage=1;
			mKbLogsList.clear();
			// getUserSetting answers from the cached user first; drop it so the new balance is read.
			com.dorbedor.niulailexdd.cache.ACache.get(mApplication).remove("id+" + mApplication.getLoginUid());
			// Runs at the same time as getmykblogs below; the balance label is updated only if
			// this call returns status 1.
			BaseApiClient.getUserSetting(mApplication, mApplication.getLoginUid(),"","", new ClientCallback() {				
				@Override
				public void onSuccess(Object obj) {
					UserEntity entity = (UserEntity)obj;
					switch (entity.status) {
					case 1:
						mApplication.updateLoginInfo(entity);
						// Here the suffix comes from the niu_money string resource, not the
						// literal used in initEvents.
						space_KB.setText(entity.data.KB+ getResources().getString(R.string.niu_money));
						break;
					}
				}								
				@Override
				public void onFailure(String message) {
				}
				@Override
				public void onError(Exception e) {
				}
			});
			
			// Fetches page 1, since the list was just cleared.
			getmykblogs();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void loadData() {
		// Example: on page 2, an empty reply or a failure sets mPage back to 2 after it was raised
		// to 3, so the next pull asks for page 3 again.
		mPage += 1;
		String apiKey = mApplication.getLoginApiKey();
		BaseApiClient.domyspentlist(mApplication,apiKey, String.valueOf(mPage),
				mApplication.getLoginUid(),"","",new ClientCallback() {

					@Override
					public void onSuccess(Object obj) {
						// No dialog is dismissed here, unlike getmykblogs, and a non-1 status
						// leaves the page number raised.
						KblogsEntity entity = (KblogsEntity) obj;
						switch (entity.status) {
						case 1:
							if (entity.data.size() > 0) {
								mKbLogsList.addAll(entity.data);
							} else {
								mPage -= 1;
							}
							break;
						}
						Message _Msg = mHandler.obtainMessage(
								10,
								mKbLogsList);
						mHandler.sendMessage(_Msg);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SpaceWalletDetailActivity.class);
		// The whole record is passed as an extra, so KblogsInfo has to be Serializable or
		// Parcelable for putExtra to accept it.
		intent.putExtra("kblogsinfo", mKbLogsList.get(position));
		startActivity(intent);
	}
	

	public void btnChongzhi(View v){
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("userid", mApplication.getLoginUid());
		// Request code 12008 is never checked; onActivityResult reacts to PayActivity.RESULT_TOPUP
		// whatever the request was.
		startActivityForResult(intent, 12008);
	}

	/**
	 * Opens the cash screen without asking for a result, so the balance here is not refreshed on
	 * return.
	 */
	public void onGetMoney(View v){
		Intent mIntent =new Intent(this,CashActivity.class);
		startActivity(mIntent);
	}
	
	public void onAddCard(View v){
		// Only hides the withdraw layout; no screen is opened.
		sapce_wallet_getmoney_layout.setVisibility(View.GONE);
	}
	
}
