/*
 * Order screen for refunds that reuses the order list layout. Both creation and a pull-down
 * refresh go through onFilterData, which clears the list's adapter and then calls getlive to show
 * a loading dialog. detailClickListener opens MeOrderDetailActivity for the order stored in the
 * clicked view's tag.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.OrderListInfo;

/**
 * 退款
 */
public class RefundActivity extends BaseActivity {
	private PullToRefreshListView mOrderList;

	/**
	 * Public so that it can be attached to row views built outside this class. Each view it is
	 * attached to must carry an OrderListInfo as its tag.
	 */
	public View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			OrderListInfo orderInfo = (OrderListInfo) v.getTag();
			Intent intent = new Intent(RefundActivity.this,
					MeOrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderInfo", orderInfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_order);
		initViews();
		initEvents();
		init();
	}

	private void onFilterData() {
		// Setting a null adapter empties the displayed list before the reload.
		mOrderList.setAdapter(null);
		getlive();
	}

	private void getlive() {

		showLoadingDialog("正在加载,请稍后...");

	}

	@Override
	protected void initViews() {
		mOrderList = (PullToRefreshListView) findViewById(R.id.me_order_list);
	}

	@Override
	protected void initEvents() {
		mOrderList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Shows the current time as an abbreviated date and time in the refresh
						// header's last-updated label.
						String label = DateUtils.formatDateTime(
								mApplication,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						onFilterData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

				});
	}

	public void init() {
		onFilterData();
	}
}
