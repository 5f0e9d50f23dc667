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
import com.dorbedor.niulailexdd.entity.RegionInfo;

import java.util.List;

/**
 * 省份列表: one row per RegionInfo showing its name.
 */
public class ProvinceApater extends BaseObjectListAdapter {

	public ProvinceApater(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_provinceapater, null);
		}
		RegionInfo info = (RegionInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.province_item_name)).setText(info.name);
		return convertView;
	}
}
