/*
 * Fills level2_item rows for CourseInfo items in a simpler form than the level-2 list: cover,
 * product name, realname as the info text, play count, live badge and a collect icon chosen from
 * the item's collect flag. Collect clicks go to an external listener that finds the item in the
 * layout_activity tag, while share calls mApplication.showShare directly. setTimeShare with "1"
 * shows the share block; any other value, or none, hides it. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Level3FindAdapter extends BaseObjectListAdapter {
	private String share;
	private View.OnClickListener onClickListener;
	/**
	 * Position of the most recent row whose view was newly inflated; getView updates it only when
	 * convertView is null, so recycled rows leave it unchanged. Starts at 0.
	 */
	private int position = 0;
	public Level3FindAdapter(BaseApplication application, Context mContext, List<? extends Entity> datas) {
		super(application, mContext, datas);
	}

	public void setTimeShare(String share) {
		this.share = share;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	public int getPosition(){
		return position;
	}

	class ViewHolder {
		public ImageUtil img;
		public TextView name;
		public TextView info;
		public TextView lookCount;
		public ImageView status;
		public RelativeLayout layout_level_status;
		public ImageView img_share;
		public ImageView img_activity;
		public RelativeLayout layout_activity;
		public RelativeLayout layout_share;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			this.position = position;
			convertView = mInflater.inflate(R.layout.level2_item, null);
			holder.img = (ImageUtil) convertView.findViewById(R.id.level2_img);
			holder.name = (TextView) convertView.findViewById(R.id.level2_name);
			holder.info = (TextView) convertView.findViewById(R.id.level2_info);
			holder.lookCount = (TextView) convertView.findViewById(R.id.level2_look_count);
			holder.status = (ImageView) convertView.findViewById(R.id.count_status);
			holder.layout_level_status = (RelativeLayout) convertView.findViewById(R.id.layout_level_status);
			holder.layout_share = (RelativeLayout) convertView.findViewById(R.id.layout_home_share);
			holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity);
			holder.img_share = (ImageView) convertView.findViewById(R.id.img_share);
			holder.layout_activity = (RelativeLayout) convertView.findViewById(R.id.layout_activity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		final CourseInfo d = (CourseInfo) getItem(position);
		if (!StringUtils.isEmpty(d.coverpic)) {
			imageLoader.displayImage(CommonValue.BASE_URL + d.coverpic, holder.img, mApplication.options);
		} else {
			// With no cover, any pending load into this recycled image view is cancelled so a late
			// image from an earlier item cannot replace the icon_school placeholder.
			imageLoader.cancelDisplayTask(holder.img);
			holder.img.setImageResource(R.drawable.icon_school);
		}

		// 收藏
		holder.layout_activity.setOnClickListener(onClickListener);
		// The item is stored on the clicked view so the external listener can read it back with
		// getTag.
		holder.layout_activity.setTag(d);


		//分享
		holder.img_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mApplication.showShare(d.productname, d.course_info, d.product_id, "course", "1", "", d.coverpic);
			}
		});

		// Reset to visible first because a recycled row may have been hidden; live_in other than
		// "1", "2" or "3" hides the badge.
		holder.layout_level_status.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("1")) {
			holder.status.setImageResource(R.drawable.icon_zhongbo);
		} else if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("2")) {
			holder.status.setImageResource(R.drawable.icon_trailer);
		} else if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("3")) {
			holder.status.setImageResource(R.drawable.icon_playback);
		} else {
			holder.layout_level_status.setVisibility(View.GONE);
		}
		// Collect "1" shows the collected icon; every other value, including null or empty, shows
		// the plain collect icon, so recycled rows are always reset.
		if (!StringUtils.isEmpty(d.collect) && d.collect.equals("1")) {
			holder.img_activity.setImageResource(R.drawable.icon_btn_collect_no);
			holder.img_activity.setContentDescription("已收藏");
		} else {
			holder.img_activity.setImageResource(R.drawable.icon_btn_collect);
			holder.img_activity.setContentDescription("收藏");
		}
		if (!StringUtils.isEmpty(share) && share.equals("1")) {
			holder.layout_share.setVisibility(View.VISIBLE);
		} else {
			holder.layout_share.setVisibility(View.GONE);
		}

		// realname fills the info line here instead of a date range.
		holder.name.setText(d.productname);
		holder.info.setText(d.realname);
		holder.lookCount.setText(d.play_num);

		return convertView;
	}
}
