/*
 * Lets the user pick one or more categories from a grid and returns them to the caller. onCreate
 * requests the category list, stores it in liveCatInfos and binds a MultiselectAdaprter built from
 * the same list. Each tap toggles a LiveCatInfo's position field between 0 and 1, and the adapter
 * colors each cell from that field. The confirm image gathers every flagged entry into
 * comma-joined id and name strings and finishes with result code 10001; the back image just closes
 * the screen.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.LiveCatEntity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构筛选
 * 
 */
public class JigouFiltersActivity extends BaseActivity {
	private PullToRefreshGridView toRefreshListView;
	private TextView niutv_title;
	private ImageView niutv_search;
	private ImageView niutv_logo;
	private List<LiveCatInfo> liveCatInfos;
	private MultiselectAdaprter mAdapter;
	/**
	 * Both start null and are only appended to, so on a confirm press they collect the current
	 * selection.
	 */
	String cat_id, catname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_jigou_filters);
		addSwipeFinishLayout();

		initViews();
		initEvents();

		WindowManager.LayoutParams winParams = getWindow().getAttributes();
		winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS; // 选中为透明状态栏

		// Set to an empty list before the request, so a confirm press before the reply finds
		// nothing to collect instead of hitting null.
		liveCatInfos = new ArrayList<LiveCatInfo>();

		// On status 1 the reply replaces liveCatInfos with entity.data, the same list given to the
		// adapter, so flags toggled through the adapter are the ones the confirm loop reads.
		BaseApiClient.dotv_product_cat(mApplication, "",
				"", "1", new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						LiveCatEntity entity = (LiveCatEntity) data;
						switch (entity.status) {
						case 1:
							liveCatInfos = entity.data;
							mAdapter = new MultiselectAdaprter(mApplication,
									mApplication, entity.data);
							toRefreshListView.setAdapter(mAdapter);
							break;

						default:
							// Any status other than 1 leaves the grid without an adapter and shows
							// the server's message.
							showCustomToast(entity.msg);
							break;
						}
					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
					}

					@Override
					public void onError(Exception e) {

					}

				});

	}

	@Override
	protected void initViews() {
		niutv_search = (ImageView) findViewById(R.id.niutv_search);
		niutv_title = (TextView) findViewById(R.id.niutv_title);
		niutv_logo = (ImageView) findViewById(R.id.niutv_logo);
		// The logo view serves as the back button and the search view as the confirm button,
		// through the images set here and the listeners in initEvents.
		niutv_logo.setVisibility(View.VISIBLE);

		niutv_title.setText("所属分类");
		toRefreshListView = (PullToRefreshGridView) findViewById(R.id.other_cats);

		niutv_logo.setImageResource(R.drawable.zc_bg_back_normal);
		niutv_search.setImageResource(R.drawable.btn_queren);
	}

	@Override
	protected void initEvents() {

		// 项目点击回调
		toRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// setSeclection flips the row's flag; notifyDataSetChanged() redraws the cells.
				mAdapter.setSeclection(position);
				mAdapter.notifyDataSetChanged();
			}
		});

		niutv_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		niutv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (liveCatInfos == null) {
					showCustomToast("亲选择分类");
				} else {
					for (int i = 0; i < liveCatInfos.size(); i++) {
						// A position value of 1 marks a category as selected; setSeclection sets it.
						if (liveCatInfos.get(i).position == 1) {
							// cat_id starts as null, so string concatenation yields "null,5" and
							// then "null,5,7" for selected ids 5 and 7; replace later strips the
							// "null," prefix to give "5,7", and catname is built the same way.
							cat_id = cat_id + "," + liveCatInfos.get(i).cat_id;
							catname = catname + ","
									+ liveCatInfos.get(i).catname;
						}
					}
					// Both fields are still null here when no entry is flagged.
					if (!StringUtils.isEmpty(cat_id)
							&& !StringUtils.isEmpty(catname)) {
						Intent intent = new Intent();
						intent.putExtra("catid", cat_id.replace("null,", ""));
						intent.putExtra("catname", catname.replace("null,", ""));
						// Result code 10001 carries "catid" and "catname" back to the caller.
						setResult(10001, intent);
						finish();
					} else {
						showCustomToast("亲选择分类");
					}

				}

			}
		});
	}

	/**
	 * Reads and writes selection flags on the activity's liveCatInfos rather than on a list of its
	 * own; onSuccess builds it from that same list.
	 */
	public class MultiselectAdaprter extends BaseObjectListAdapter {
		/**
		 * The last clicked position; -1 until a row is clicked.
		 */
		private int clickTemp = -1;

		public MultiselectAdaprter(BaseApplication application, Context context,
				List<? extends Entity> list) {
			super(application, context, list);

		}

		public void setSeclection(int posiTion) {
			clickTemp = posiTion;
			// The tap toggles the flag once here; getView only draws it (it runs again on
			// every re-bind).
			liveCatInfos.get(posiTion).position = liveCatInfos.get(posiTion).position == 0 ? 1 : 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates only when no recycled view is offered, and keeps the text view in a
			// ViewHolder tag so recycled cells skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.gridview_multiselect_item, null);
				viewHolder = new ViewHolder();
				viewHolder.gridview_item_content = (TextView) convertView
						.findViewById(R.id.gridview_item_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Text comes from the adapter's item, colors from liveCatInfos at the same position;
			// both name the same entry because the lists are one and the same.
			final LiveCatInfo liveCatInfo = (LiveCatInfo) getItem(position);
			viewHolder.gridview_item_content.setText(liveCatInfo.catname);
			// Flag 1 shows the highlight colors, 0 the plain colors.
			if (liveCatInfos.get(position).position == 1) {
				viewHolder.gridview_item_content.setBackgroundColor(mContext.getResources()
								.getColor(R.color.acad_header));
				viewHolder.gridview_item_content.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				viewHolder.gridview_item_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				viewHolder.gridview_item_content.setTextColor(mContext.getResources().getColor(R.color.popu_item_color));
			}

			return convertView;
		}

		class ViewHolder {
			TextView gridview_item_content;
		}

	}

}
