/*
 * Lists LiveCatInfo categories like LiveCatListAdapter but with listitem_filter1 rows, and the row
 * whose id equals the selected category id gets the order_detail_name colour while every other row
 * gets course_name. Rows are recycled through a ViewHolder in the view tag, so the colour is set
 * again on each call.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.util.StringUtils;

import java.util.List;

/**
 * 频道分类
 */
public class LiveCatListAdapter1 extends BaseObjectListAdapter {
	/**
	 * Empty until setSelectedCateId is called; the setter does not redraw, so rows pick up a new
	 * value only on their next getView.
	 */
	private String selectedCateid = "";

	public LiveCatListAdapter1(BaseApplication context, Context mContext, List<? extends Entity> data) {
		super(context, mContext, data);
	}

	public void setSelectedCateId(String cateid) {
		this.selectedCateid = cateid;
	}

	class ViewHolder {
		public TextView filter_name;
		public TextView filter_parentid;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_filter1, null);
			holder = new ViewHolder();
			holder.filter_name = (TextView) convertView.findViewById(R.id.filter_name);
			holder.filter_parentid = (TextView) convertView.findViewById(R.id.filter_parentid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveCatInfo d = (LiveCatInfo) getItem(position);

		// Colour is set in all three branches so a recycled row never keeps the highlight of its
		// previous item; an item with a null or empty id always gets the normal colour. Example:
		// with selectedCateid "5", only the row whose id is "5" is highlighted.
		if (!StringUtils.isEmpty(d.id)) {
			if (d.id.equals(selectedCateid)) {
				holder.filter_name
						.setTextColor(mContext.getResources().getColor(R.color.order_detail_name));
			} else {
				holder.filter_name
						.setTextColor(mContext.getResources().getColor(R.color.course_name));
			}
		} else {
			holder.filter_name
					.setTextColor(mContext.getResources().getColor(R.color.course_name));
		}

		holder.filter_name.setText(d.catname);
		holder.filter_parentid.setText(d.parentid);
		return convertView;
	}
}
