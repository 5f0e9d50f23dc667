/*
 * Binds course entries (CourseInfo) to list rows: a title that can highlight search keywords, a
 * badge chosen by live_in, a view count, the lecturer name, a favourite toggle, a share button, a
 * nested grid of packages and a cover image. Calling setCourseType with a non-empty string
 * switches rows into a second mode. That mode shows coursename instead of productname, hides the
 * price, badge and share areas up front, and loads the cover from UPLOAD_URL_FILE into the second
 * image view. The favourite click reads back the state that getView wrote into the icon's content
 * description.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

/**
 * 课程列表的界面适配器
 * 
 */
public class CourseListAdapter extends BaseObjectListAdapter {

	/**
	 * 收藏功能：ACache类的使用
	 */
	ACache aCache = null;


	/**
	 * 标记课程的标记
	 */
	private String coursetype;

	/**
	 * Any non-empty value makes getView use the coursename title and the alternate cover view;
	 * rows already shown keep their old layout until they are bound again.
	 */
	public void setCourseType(String type) {
		this.coursetype = type;
	}


	/**
	 * 初始化
	 * 
	 * @param application
	 * @param context
	 * @param datas
	 */
	public CourseListAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
		super(application, context, datas);
	}

	/**
	 * 页面的实现具体方法
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_course, null);
			holder = new ViewHolder();
			holder.live_item_img = (ImageUtil) convertView.findViewById(R.id.live_item_img);
			holder.live_item_img1 = (ImageUtil) convertView.findViewById(R.id.live_item_img1);
			holder.layout_home_share = (RelativeLayout) convertView.findViewById(R.id.layout_home_share);
			holder.tx_jinagshi_time = (TextView) convertView.findViewById(R.id.tx_jinagshi_time);
			holder.tx_price = (TextView) convertView.findViewById(R.id.tx_price);
			holder.tv_sundry = (TextView) convertView.findViewById(R.id.tv_sundry);
			holder.live_item_info = (TextView) convertView.findViewById(R.id.live_item_info);
			holder.price_content = (TextView) convertView.findViewById(R.id.price_content);
			holder.live_item_coursename = (TextView) convertView.findViewById(R.id.live_item_coursename);
			holder.course_list = (GridView) convertView.findViewById(R.id.course_taocan_list);
			holder.linearlayout_item = (RelativeLayout) convertView.findViewById(R.id.linearlayout_item);

			holder.totalprice_img = (ImageView) convertView.findViewById(R.id.totalprice_img);
			holder.layout_course_zhibozhong = (RelativeLayout) convertView.findViewById(R.id.layout_course_zhibozhong);
			holder.zhibozhong = (ImageView) convertView.findViewById(R.id.zhibozhong);
			holder.tv_sundry_img = (ImageView) convertView.findViewById(R.id.tv_sundry_img);
			holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity);
			holder.img_share = (ImageView) convertView.findViewById(R.id.img_share);
			holder.layout_activity = (RelativeLayout) convertView.findViewById(R.id.layout_activity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind, not only on inflation, so each reused row carries the
		// item_selector background.
		convertView.setBackgroundResource(R.drawable.item_selector);
		// The list given to the constructor must hold CourseInfo objects; any other Entity type
		// fails this cast.
		final CourseInfo d = (CourseInfo) this.getItem(position);

		// In course-type mode these four views are hidden first, but the live_in block below may
		// set layout_course_zhibozhong visible again, so the badge ends up following live_in in
		// both modes.
		if (!StringUtils.isEmpty(coursetype)) {
			holder.totalprice_img.setVisibility(View.GONE);
			holder.tx_price.setVisibility(View.GONE);
			holder.layout_course_zhibozhong.setVisibility(View.GONE);
			holder.layout_home_share.setVisibility(View.GONE);
			// SEARCH_KEYWORDS is a shared static value, so every row is highlighted while it is
			// non-empty; the name, the keywords and Color.RED go to the application's
			// setTextViewColor, and its result becomes the title.
			if (!StringUtils.isEmpty(CommonValue.SEARCH_KEYWORDS)) {
				holder.live_item_coursename
						.setText(mApplication.setTextViewColor(d.coursename, CommonValue.SEARCH_KEYWORDS, Color.RED));
			} else {
				holder.live_item_coursename.setText(d.coursename);
			}

		} else {
			if (!StringUtils.isEmpty(CommonValue.SEARCH_KEYWORDS)) {
				holder.live_item_coursename
						.setText(mApplication.setTextViewColor(d.productname, CommonValue.SEARCH_KEYWORDS, Color.RED));
			} else {
				holder.live_item_coursename.setText(d.productname);
			}
		}

		// Every live_in branch fills tv_sundry the same way: play_num if non-empty, else
		// num_online, else "0"; for example, an empty play_num with num_online "12" shows 12. All
		// branches hide tx_price and totalprice_img, and only the values "1", "2" and "3" show the
		// badge, each with its own drawable.
		if (!StringUtils.isEmpty(d.live_in)) {
			if (d.live_in.equals("1")) {
				holder.layout_course_zhibozhong.setVisibility(View.VISIBLE);
				holder.zhibozhong.setImageResource(R.drawable.icon_zhongbo);
				if (!StringUtils.isEmpty(d.play_num)) {
					holder.tv_sundry.setText(d.play_num);
				} else {
					if (!StringUtils.isEmpty(d.num_online)) {
						holder.tv_sundry.setText(d.num_online);
					} else {
						holder.tv_sundry.setText("0");
					}
				}

				holder.tx_price.setVisibility(View.GONE);

				holder.totalprice_img.setVisibility(View.GONE);
			} else if (d.live_in.equals("2")) {
				holder.layout_course_zhibozhong.setVisibility(View.VISIBLE);
				holder.zhibozhong.setImageResource(R.drawable.icon_trailer);

				holder.tx_price.setVisibility(View.GONE);
				holder.totalprice_img.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(d.play_num)) {
					holder.tv_sundry.setText(d.play_num);

				} else {
					if (!StringUtils.isEmpty(d.num_online)) {
						holder.tv_sundry.setText(d.num_online);
					} else {
						holder.tv_sundry.setText("0");
					}
				}
			} else if (d.live_in.equals("3")) {
				holder.layout_course_zhibozhong.setVisibility(View.VISIBLE);
				holder.zhibozhong.setImageResource(R.drawable.icon_playback);

				if (!StringUtils.isEmpty(d.play_num)) {
					holder.tv_sundry.setText(d.play_num);

				} else {
					if (!StringUtils.isEmpty(d.num_online)) {
						holder.tv_sundry.setText(d.num_online);
					} else {
						holder.tv_sundry.setText("0");
					}
				}

				holder.tx_price.setVisibility(View.GONE);
				holder.totalprice_img.setVisibility(View.GONE);
			} else {
				if (!StringUtils.isEmpty(d.play_num)) {
					holder.tv_sundry.setText(d.play_num);

				} else {
					if (!StringUtils.isEmpty(d.num_online)) {
						holder.tv_sundry.setText(d.num_online);
					} else {
						holder.tv_sundry.setText("0");
					}
				}
				holder.layout_course_zhibozhong.setVisibility(View.GONE);
				holder.tx_price.setVisibility(View.GONE);

				holder.totalprice_img.setVisibility(View.GONE);
			}
		} else {
			if (!StringUtils.isEmpty(d.play_num)) {
				holder.tv_sundry.setText(d.play_num);

			} else {
				if (!StringUtils.isEmpty(d.num_online)) {
					holder.tv_sundry.setText(d.num_online);
				} else {
					holder.tv_sundry.setText("0");
				}
			}
			holder.layout_course_zhibozhong.setVisibility(View.GONE);
			holder.tx_price.setVisibility(View.GONE);
			holder.totalprice_img.setVisibility(View.GONE);
		}
		// Set after the branches so the count and its icon appear in every row whatever live_in
		// holds.
		holder.tv_sundry_img.setVisibility(View.VISIBLE);
		holder.tv_sundry.setVisibility(View.VISIBLE);

		// 讲师名字显示
		if (null != d.realname) {
			// Only null is replaced by an empty string, which clears text left by a recycled row;
			// an empty realname is shown as is.
			holder.live_item_info.setText(d.realname);
		} else {
			holder.live_item_info.setText("");
		}

		ImageView imageView = holder.img_activity;
		// This keyed tag records which item the icon currently shows; the asynchronous favourite
		// callback compares it with its own item, so a row recycled for another course in the
		// meantime is not repainted.
		imageView.setTag(R.id.img_activity, d);
		// 点击收藏的事件
		holder.layout_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When not logged in, the click only opens LoginActivity and sends no request.
				if (!mApplication.isLogin()) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					String type = "1";
					// The content description set at the end of each bind doubles as the favourite
					// state; a removal request goes out only when it is not "收藏", that is, when
					// the item is shown as already collected.
					String res = imageView.getContentDescription().toString();
					if (!res.equals("收藏")) {
						// Sends the uid, product_id, api key and type "1"; d is the item captured
						// when this row was last bound.
						BaseApiClient.dotv_del_product_like(mApplication, mApplication.getLoginUid(), d.product_id,
								mApplication.getLoginApiKey(), type, new BaseApiClient.ClientCallback() {
									@Override
									public void onSuccess(Object data) {
										CommonEntity entity = (CommonEntity) data;
										// Only status 1 changes anything; other statuses,
										// onFailure and onError leave the item and the icon as
										// they were.
										switch (entity.status) {
										case 1:
											// 取消收藏
											showCustomToast("取消收藏");
											// Clearing collect on the shared item makes later
											// binds of this position show the not-collected icon,
											// even if this row view has been reused.
											d.collect = "";
											if (imageView.getTag(R.id.img_activity) == d) {
												imageView.setImageResource(R.drawable.icon_btn_collect);
												imageView.setContentDescription("收藏");
											}
											// 取消收藏成功，清空缓存
											aCache = ACache.get(mApplication);
											aCache.clear();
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
					}
				}

			}
		});

		// Shares the item's productname, course_info, product_id and coverpic through the
		// application, together with the fixed arguments "course", "1" and an empty string.
		holder.img_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mApplication.showShare(d.productname, d.course_info, d.product_id, "course", "1", "", d.coverpic);

			}
		});

		// 显示是否收藏
		if (!StringUtils.isEmpty(d.collect)) {
			// Only a collect value of "1" shows icon_btn_collect_no with "已收藏"; any other or empty
			// value shows icon_btn_collect with "收藏", which the click listener above reads back.
			if (d.collect.equals("1")) {
				holder.img_activity.setImageResource(R.drawable.icon_btn_collect_no);
				imageView.setContentDescription("已收藏");
			} else {
				holder.img_activity.setImageResource(R.drawable.icon_btn_collect);
				imageView.setContentDescription("收藏");

			}
		} else {
			holder.img_activity.setImageResource(R.drawable.icon_btn_collect);
			imageView.setContentDescription("收藏");
		}

		// 课程套餐的显示
		holder.course_list.setAdapter(null);
		// After the previous item's adapter is detached from the recycled grid, a fresh
		// CourseTaocanListAdapter is built on every bind when taocan is non-null, with the
		// application passed as both application and context; otherwise the grid is hidden.
		CourseTaocanListAdapter mCourseTaocanListAdapter;
		holder.course_list.setVisibility(View.VISIBLE);
		if (null != d.taocan) {
			mCourseTaocanListAdapter = new CourseTaocanListAdapter(mApplication, mApplication, d.taocan);
			holder.course_list.setAdapter(mCourseTaocanListAdapter);
		} else {
			holder.course_list.setVisibility(View.GONE);
		}

		// These are the defaults: the first cover is hidden and the second shown, and they are
		// swapped only when coverpic is set and no course type is set.
		holder.live_item_img.setVisibility(View.GONE);
		holder.live_item_img1.setVisibility(View.VISIBLE);
		ImageLoader imageLoader;
		// 课程封面图片显示的接口
		imageLoader = ImageLoader.getInstance();
		// Normal mode loads BASE_URL plus coverpic into live_item_img, and course-type mode loads
		// UPLOAD_URL_FILE plus coverpic into live_item_img1, both with the application's shared
		// display options.
		if (!StringUtils.isEmpty(d.coverpic)) {
			if (StringUtils.isEmpty(coursetype)) {
				imageLoader.displayImage(CommonValue.BASE_URL + d.coverpic, holder.live_item_img, mApplication.options);
				holder.live_item_img.setVisibility(View.VISIBLE);
				holder.live_item_img1.setVisibility(View.GONE);
			} else {
				imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE + d.coverpic, holder.live_item_img1,
						mApplication.options);
				holder.live_item_img.setVisibility(View.GONE);
				holder.live_item_img1.setVisibility(View.VISIBLE);
			}
		} else {
			// With no cover, both placeholders are set, but the defaults above leave only
			// live_item_img1 visible, so icon_samll is what appears.
			holder.live_item_img.setImageResource(R.drawable.icon_school);
			holder.live_item_img1.setImageResource(R.drawable.icon_samll);
		}

		return convertView;
	}

	public View.OnClickListener clickListener;

	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	class ViewHolder {
		ImageUtil live_item_img;
		ImageUtil live_item_img1;
		// 时间
		TextView tx_jinagshi_time;
		// 价格
		TextView tx_price;
		// 价格显示内容
		TextView price_content;
		// 播放人数
		TextView tv_sundry;
		RelativeLayout layout_home_share;
		// 课程标题
		TextView live_item_coursename;
		// 课程套餐
		GridView course_list;
		RelativeLayout linearlayout_item;
		TextView live_item_info;
		ImageView totalprice_img;
		RelativeLayout layout_course_zhibozhong;
		ImageView zhibozhong;
		ImageView tv_sundry_img;

		ImageView img_activity;
		ImageView img_share;

		RelativeLayout layout_activity;

	}
}
