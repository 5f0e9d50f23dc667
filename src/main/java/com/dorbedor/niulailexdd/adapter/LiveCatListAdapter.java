/*
 * Shows LiveCatInfo channel categories as listitem_filter rows, with catname in filter_name and
 * parentid in filter_parentid. Rows are recycled through a ViewHolder kept in the view tag.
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

import java.util.List;

/**
 * 频道分类
 */
public class LiveCatListAdapter extends BaseObjectListAdapter {
	private String selectedCateid = "";

	public LiveCatListAdapter(BaseApplication context, Context mContext, List<? extends Entity> data) {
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
		// A null convertView means a new row is inflated and its holder stored; otherwise the
		// stored holder is reused and both texts are overwritten.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_filter, null);
			holder = new ViewHolder();
			holder.filter_name = (TextView) convertView.findViewById(R.id.filter_name);
			holder.filter_parentid = (TextView) convertView.findViewById(R.id.filter_parentid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every item must be a LiveCatInfo, since the cast fails for any other Entity in the list.
		LiveCatInfo d = (LiveCatInfo) getItem(position);
		holder.filter_name.setText(d.catname);
		holder.filter_parentid.setText(d.parentid);
		
		return convertView;
	}
}
