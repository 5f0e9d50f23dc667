/*
 * Binds a list of CatListInfo entries to listitem_fund rows, showing each entry's name and id in
 * two text views. Rows are recycled through a view holder stored as the view's tag, so
 * findViewById runs only once for each inflated row.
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
import com.dorbedor.niulailexdd.entity.CatListInfo;
import com.dorbedor.niulailexdd.entity.Entity;

import java.util.List;

public class FundTypeAdapter extends BaseObjectListAdapter {

	public FundTypeAdapter(BaseApplication application,Context context, List<? extends Entity> datas) {
		super(application,context, datas);

	}

	@SuppressLint("InflateParams") 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_fund, null);
			holder = new ViewHolder();
			holder.cat_id = (TextView) convertView
					.findViewById(R.id.listitem_cat_id);
			holder.cat_name = (TextView) convertView
					.findViewById(R.id.listitem_cat_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast requires every item in the list given to the constructor to be a CatListInfo;
		// any other Entity subtype throws ClassCastException here.
		CatListInfo info = (CatListInfo) getItem(position);
		holder.cat_name.setText(info.cat_name);
		holder.cat_id.setText(info.id);
		return convertView;
	}

	class ViewHolder {
		TextView cat_name;
		TextView cat_id;
	}
}
