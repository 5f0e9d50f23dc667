/*
 * Binds CourseInfo items to level2_item rows, showing cover, name, a view or play count, a date
 * range and a live-status badge, and wires the collect, share and delete buttons. getView reuses a
 * ViewHolder kept in each row's tag, then picks the row mode from the type and share strings set
 * by the caller and from the item's own collect flag. The collect button calls BaseApiClient to
 * add or remove a like, clears cached index pages in ACache on success and reports the change
 * through the optional callbacks. Delete clicks go to an external listener that reads the row's
 * CourseInfo from the button's tag.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.cache.ACache;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Level2FindAdapter extends BaseObjectListAdapter {
	private View.OnClickListener onClickListener;
	/**
	 * Told after a successful collect; may stay null, so every use is null-checked.
	 */
	private Level1FindAdapterCallBack callBack;
	private ActivityAdapterCallBack adapterCallBack;
	/**
	 * Set by setTimeShare; when it is "2" and type is neither "0" nor "1", rows show the delete
	 * button instead of the share block and collect icon.
	 */
	private String share;
	/**
	 * Row mode: "0" and "1" put rows in delete mode, and "3" treats items as courses, using
	 * course_id, coursename, view_num and course_start/course_end, and sends live_type "0" on
	 * collect.
	 */
	private String type;

	public Level2FindAdapter(BaseApplication context, Context mContext,
			List<? extends Entity> data) {
		super(context, mContext, data);
	}

	public void setTimeShare(String share) {
		this.share = share;
	}

	public void setCallBack(Level1FindAdapterCallBack callBack) {
		this.callBack = callBack;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setActivityCallBack(ActivityAdapterCallBack callBack) {
		this.adapterCallBack = callBack;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public ImageUtil img;
		public TextView name;
		public TextView info;
		public TextView lookCount;
		public ImageView count_status;
		public RelativeLayout layout_level_status;
		public RelativeLayout layout_home_share;
		public ImageView img_share;
		public ImageView img_activity;
		public RelativeLayout layout_activity;
		public ImageView activity_del;
		public ImageView img_share_1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// saved as the tag; otherwise the holder from an earlier call is reused and every view
		// below must be reset for the new item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.level2_item, null);
			holder.img = (ImageUtil) convertView.findViewById(R.id.level2_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.level2_name);
			holder.info = (TextView) convertView
					.findViewById(R.id.level2_info);
			holder.lookCount = (TextView) convertView
					.findViewById(R.id.level2_look_count);
			holder.count_status = (ImageView) convertView
					.findViewById(R.id.count_status);
			holder.layout_level_status = (RelativeLayout) convertView
					.findViewById(R.id.layout_level_status);
			holder.img_share = (ImageView) convertView
					.findViewById(R.id.img_share);
			holder.img_activity = (ImageView) convertView
					.findViewById(R.id.img_activity);
			holder.layout_activity = (RelativeLayout) convertView
					.findViewById(R.id.layout_activity);
			holder.layout_home_share = (RelativeLayout) convertView
					.findViewById(R.id.layout_home_share);
			holder.activity_del = (ImageView) convertView
					.findViewById(R.id.activity_del);
			holder.img_share_1 = (ImageView) convertView
					.findViewById(R.id.img_share_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CourseInfo d = (CourseInfo) getItem(position);
		// The default image is set first so a recycled row does not keep the previous item's cover
		// while the new one loads.
		holder.img.setImageResource(R.drawable.icon_samll);
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!StringUtils.isEmpty(d.coverpic)) {
			imageLoader.displayImage(CommonValue.BASE_URL + d.coverpic,
					holder.img, mApplication.options);
		} else {
			holder.img.setImageResource(R.drawable.icon_samll);
		}

		// 收藏
		final ImageView imageView = holder.img_activity;
		// Handlers are attached again on each call because the captured d and position change when
		// the row is recycled.
		holder.layout_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When not logged in, LoginActivity is opened and no API call is made.
				if (!mApplication.isLogin()) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					// live_type defaults to "1"; in course mode ("3") it becomes "0" and the
					// item's product_id is overwritten with course_id, so the request and later
					// share clicks both use the course id.
					String live_type = "1";
					if (!StringUtils.isEmpty(type) && type.equals("3")) {
						live_type = "0";
						d.product_id = d.course_id;
					}

					// The icon's content description holds the collect state: "收藏" means not yet
					// collected, so a like is added; any other text removes it.
					if (imageView.getContentDescription().equals("收藏")) {
						BaseApiClient.dotv_product_like(mApplication,
								mApplication.getLoginUid(), d.product_id,
								mApplication.getLoginApiKey(), live_type,
								new BaseApiClient.ClientCallback() {
									@Override
									public void onSuccess(Object obj) {
										CommonEntity entity = (CommonEntity) obj;
										// Only status 1 updates the row; other statuses are
										// ignored without a message.
										switch (entity.status) {
										case 1:
											showCustomToast("收藏成功");
											ACache mACache = ACache
													.get(mContext);
											// Clears up to ten cached pages under keys
											// dotv_index_preview0..9 and dotv_productlist0..9. For
											// each index that has a preview entry, that entry is
											// removed, and the loop stops at the first such index
											// that has no product list entry; indexes without a
											// preview entry are skipped. Example: previews at 0
											// and 1 and a product list only at 0 removes preview0,
											// productlist0 and preview1, then stops.
											for (int i = 0; i < 10; i++) {
												if (mACache
														.getAsString("dotv_index_preview"
																+ i) != null) {
													mACache.remove("dotv_index_preview"
															+ i);
													if (mACache
															.getAsString("dotv_productlist"
																	+ i) == null) {
														break;
													}
													mACache.remove("dotv_productlist"
															+ i);
												}
											}
											imageView
													.setImageResource(R.drawable.icon_btn_collect_no);
											imageView
													.setContentDescription("已收藏");
											// info ends up referring to d itself, so setting
											// collect to "1" also marks the adapter's item, and
											// later redraws of this row show the collected icon.
											CourseInfo info = new CourseInfo();
											info = d;
											info.collect = "1";
											// Not every caller sets callBack.
											if (callBack != null) {
												callBack.reset(position, info);
											}
											break;
										default:
											break;
										}
									}

									@Override
									public void onFailure(String message) {
										showCustomToast("收藏失败");
									}

									@Override
									public void onError(Exception e) {
										showCustomToast("收藏失败");
									}
								});
					} else {
						// Removes the like with the same uid, product_id, api key and live_type as
						// the add request.
						BaseApiClient.dotv_del_product_like(mApplication,
								mApplication.getLoginUid(), d.product_id,
								mApplication.getLoginApiKey(), live_type,
								new BaseApiClient.ClientCallback() {
									@Override
									public void onSuccess(Object obj) {
										CommonEntity entity = (CommonEntity) obj;
										switch (entity.status) {
										case 1:
											// Not every caller sets adapterCallBack; d.collect is
											// cleared so a redraw keeps the "收藏" icon.
											d.collect = "0";
											if (adapterCallBack != null) {
												adapterCallBack.reset(position, d);
											}
											showCustomToast("取消收藏");
											imageView
													.setImageResource(R.drawable.icon_btn_collect);
											imageView
													.setContentDescription("收藏");
											break;
										default:
											break;
										}
									}

									@Override
									public void onFailure(String message) {
										showCustomToast("取消收藏失败");
									}

									@Override
									public void onError(Exception e) {
									}
								});
					}
				}
			}
		});

		// 分享
		holder.img_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mApplication.showShare(d.productname, d.course_info,
						d.product_id, "course", "1", "", d.coverpic);
			}
		});

		// A second share button with the same action; it is hidden when type is "1" or share is
		// "2".
		holder.img_share_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mApplication.showShare(d.productname, d.course_info,
						d.product_id, "course", "1", "", d.coverpic);
			}
		});

		// Made visible first because a recycled row may have been hidden; live_in "1", "2" and "3"
		// pick the badge, and anything else, including null or empty, hides it.
		holder.layout_level_status.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("1")) {
			holder.count_status.setImageResource(R.drawable.icon_zhongbo);
		} else if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("2")) {
			holder.count_status.setImageResource(R.drawable.icon_trailer);
		} else if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("3")) {
			holder.count_status.setImageResource(R.drawable.icon_playback);
		} else {
			holder.layout_level_status.setVisibility(View.GONE);
		}

		// 是否收藏
		if (!StringUtils.isEmpty(type) && type.equals("0")) {
			// Delete modes are checked in order type "0", type "1", then share "2"; the first
			// match hides the share block, shows activity_del and swaps the collect icon for a
			// delete icon. Only when none applies does the item's collect flag ("1" means
			// collected) choose the collect icon and its description.
			holder.layout_home_share.setVisibility(View.GONE);
			holder.activity_del.setVisibility(View.VISIBLE);
			holder.img_activity.setImageResource(R.drawable.icon_school_del);
		} else if (!StringUtils.isEmpty(type) && type.equals("1")) {
			holder.layout_home_share.setVisibility(View.GONE);
			holder.activity_del.setVisibility(View.VISIBLE);
			holder.img_share_1.setVisibility(View.GONE);
			holder.img_activity.setImageResource(R.drawable.icon_school_del);
		} else if (!StringUtils.isEmpty(share) && share.equals("2")) {
			holder.layout_home_share.setVisibility(View.GONE);
			holder.activity_del.setVisibility(View.VISIBLE);
			holder.img_share_1.setVisibility(View.GONE);
			holder.img_activity.setImageResource(R.drawable.icon_school_del);
		} else if (!StringUtils.isEmpty(d.collect) && d.collect.equals("1")) {
			holder.img_activity.setImageResource(R.drawable.icon_btn_collect_no);
			imageView.setContentDescription("已收藏");
		} else {
			holder.img_activity.setImageResource(R.drawable.icon_btn_collect);
			imageView.setContentDescription("收藏");
		}
		// The item travels in the tag so the shared onClickListener can tell which row's delete
		// was clicked.
		holder.activity_del.setTag(d);
		holder.activity_del.setOnClickListener(onClickListener);

		// A non-empty global search keyword means the list shows search results, and the name is
		// drawn with that keyword in red via setTextViewColor; otherwise the plain name is shown.
		if (!StringUtils.isEmpty(CommonValue.SEARCH_KEYWORDS)) {// 搜索界面
			if (!StringUtils.isEmpty(type) && type.equals("3")) {
				holder.name.setText(mApplication.setTextViewColor(
						d.coursename, CommonValue.SEARCH_KEYWORDS, Color.RED));
				holder.lookCount.setText(d.view_num);
				if (!StringUtils.isEmpty(d.course_start)
						&& !StringUtils.isEmpty(d.course_end)) {
					// The course range is built from StringUtils pieces of course_start and
					// course_end joined by "-" and "至"; if either timestamp is empty, info is not
					// set.
					holder.info.setText(StringUtils.timestampToMonth(d.course_start)+ "-"
									+ StringUtils.timestampToDay(d.course_start)+ "至" + StringUtils.timestampToMonth(d.course_end)
									+ "-" + StringUtils.timestampToDay(d.course_end));
				}
			} else {
				holder.name.setText(mApplication.setTextViewColor(d.productname, CommonValue.SEARCH_KEYWORDS,Color.RED));
				holder.lookCount.setText(d.play_num);
				if (!StringUtils.isEmpty(d.date_end)&& !StringUtils.isEmpty(d.date_start)) {
					// The product range adds hour and minute to each end, taken from date_start
					// and date_end in the same way.
					holder.info.setText(StringUtils.timestampToMonth(d.date_start)
									+ "-"
									+ StringUtils.timestampToDay(d.date_start)
									+ " "
									+ StringUtils.timestampToHour(d.date_start)
									+ ":"
									+ StringUtils.timestampToMinute(d.date_start)
									+ "至"
									+ StringUtils.timestampToMonth(d.date_end)
									+ "-"
									+ StringUtils.timestampToDay(d.date_end)
									+ " "
									+ StringUtils.timestampToHour(d.date_end)
									+ ":"
									+ StringUtils.timestampToMinute(d.date_end));
				}
			}
		} else {// 其他界面
			if (!StringUtils.isEmpty(type) && type.equals("3")) {
				holder.name.setText(d.coursename);

				holder.lookCount.setText(d.view_num);

				if (!StringUtils.isEmpty(d.course_start)
						&& !StringUtils.isEmpty(d.course_end)) {
					holder.info.setText(StringUtils.timestampToMonth(d.course_start)
							+ "-"
							+ StringUtils.timestampToDay(d.course_start)
							+ "至"
							+ StringUtils.timestampToMonth(d.course_end)
							+ "-"
							+ StringUtils.timestampToDay(d.course_end));
				}
			} else {
				holder.name.setText(d.productname);
				holder.lookCount.setText(d.play_num);
				if (!StringUtils.isEmpty(d.date_end)
						&& !StringUtils.isEmpty(d.date_start)) {
					holder.info.setText(StringUtils.timestampToMonth(d.date_start)+"-"
									+ StringUtils.timestampToDay(d.date_start)
									+ " "
									+ StringUtils.timestampToHour(d.date_start)
									+ ":"
									+ StringUtils.timestampToMinute(d.date_start)
									+ "至"
									+ StringUtils.timestampToMonth(d.date_end)
									+ "-"
									+ StringUtils.timestampToDay(d.date_end)
									+ " "
									+ StringUtils.timestampToHour(d.date_end)
									+ ":"
									+ StringUtils.timestampToMinute(d.date_end));
				}
			}
		}

		return convertView;
	}

	/**
	 * Receives the row position and the same item object after a successful collect, with collect
	 * already set to "1".
	 */
	public interface Level1FindAdapterCallBack {
		public void reset(int position, CourseInfo courseInfo);
	}

	// 取消收藏
	public interface ActivityAdapterCallBack {
		/**
		 * Called after an un-collect succeeds, with the row position and the item (collect now "0").
		 */
		public void reset(int position, CourseInfo LiveInfo);
	}
}
