/*
 * Lists LiveCatInfo categories, one listitem_tab_cates row per item, showing catname with parentid
 * in a second text view. Views are found once at inflation and reused through the ViewHolder tag
 * on recycled rows.
 */
package com.dorbedor.niulailexdd.adapter;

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

public class TabCatListAdapter extends BaseObjectListAdapter {
	public TabCatListAdapter(BaseApplication base_app, Context base_context, List<? extends Entity> object_form) {
		super(base_app, base_context, object_form);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_tab_cates, null);
			holder = new ViewHolder();
			holder.filter_name = (TextView) convertView.findViewById(R.id.filter_name);
			holder.filter_parentid = (TextView)convertView.findViewById(R.id.filter_parentid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items must be LiveCatInfo or the cast throws ClassCastException; both texts are reset on
		// each bind so reused rows show no stale values.
		LiveCatInfo d = (LiveCatInfo) getItem(position);
		holder.filter_name.setText(d.catname);
		// parentid is shown as given, next to the name in the same row.
		holder.filter_parentid.setText(d.parentid);
		return convertView;
	}
	/**
	 * Caches the two text views found at inflation.
	 */
	class ViewHolder {
		TextView filter_name;
		TextView filter_parentid;
	}
}
