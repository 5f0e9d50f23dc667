/*
 * Feeds a list of HomePageInfo modules to home_page_item views: the module name, an image loaded
 * from CommonValue.UPLOAD_URL_FILE plus the img path, and a red-dot badge. The badge shows only
 * for a logged-in user on an item whose sign is "frend" or "news", and only when the matching
 * reminder count in CommonValue is 1 or more. refresh replaces the adapter's list reference with
 * the caller's list and calls notifyDataSetChanged.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.HomePageInfo;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {
	private List<HomePageInfo> list;
	private Context mContext;
	private BaseApplication mApplication;

	public HomePageAdapter(List<HomePageInfo> list, Context mContext,
			BaseApplication mApplication) {
		this.list = list;
		this.mContext = mContext;
		this.mApplication = mApplication;
	}

	/**
	 * The new list must not be null, since getCount calls size on it.
	 */
	public void refresh(List<HomePageInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_page_item, null);
			viewHolder = new ViewHolder();
			viewHolder.home_item_textView = (TextView) convertView.findViewById(R.id.home_item_textView);
			viewHolder.home_item_imageView = (ImageView) convertView.findViewById(R.id.home_item_imageView);
			viewHolder.message_status_img = (ImageView) convertView.findViewById(R.id.message_status_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HomePageInfo item = (HomePageInfo) getItem(position);
		// Every branch sets the badge visibility explicitly, because a recycled view may come from
		// a row whose badge was visible.
		if (mApplication.isLogin()) {
			// 小红点
			if(item.sign != null) {
				if (item.sign.equals("frend")) {
					// isEmpty is checked first, so an absent count hides the dot before any
					// conversion with StringUtils.toInt is tried.
					if (!StringUtils.isEmpty(CommonValue.REMIND_STRING)&&StringUtils.toInt(CommonValue.REMIND_STRING)>=1) {
						viewHolder.message_status_img.setVisibility(View.VISIBLE);
					} else {
						viewHolder.message_status_img.setVisibility(View.GONE);
					}
				} else if(item.sign.equals("news")) {

					if (!StringUtils.isEmpty(CommonValue.REMIND_HOME)&&StringUtils.toInt(CommonValue.REMIND_HOME)>=1) {
						viewHolder.message_status_img.setVisibility(View.VISIBLE);
					} else {
						viewHolder.message_status_img.setVisibility(View.GONE);
					}
				} else {
					viewHolder.message_status_img.setVisibility(View.GONE);
				}
			} else {
				viewHolder.message_status_img.setVisibility(View.GONE);
			}
		} else {
			viewHolder.message_status_img.setVisibility(View.GONE);
		}

		ImageLoader imageLoader = ImageLoader.getInstance();
		// Reads list directly rather than through item; both refer to the same entry at this
		// position.
		viewHolder.home_item_textView.setText(list.get(position).moudular);
		imageLoader.displayImage(
				CommonValue.UPLOAD_URL_FILE + list.get(position).img,
				viewHolder.home_item_imageView, mApplication.options);
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	class ViewHolder {
		TextView home_item_textView;
		ImageView home_item_imageView;
//        小红点
		ImageView message_status_img;
	}
}
