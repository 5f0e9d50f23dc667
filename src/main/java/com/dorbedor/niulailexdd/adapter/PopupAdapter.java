package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;

import java.util.List;

/**
 * 分类弹窗列表: one row per LiveCatInfo showing its catname.
 */
public class PopupAdapter extends BaseObjectListAdapter {

	public PopupAdapter(BaseApplication application, Context context, List<LiveCatInfo> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_popupadapter, null);
		}
		LiveCatInfo info = (LiveCatInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.popup_item_name)).setText(info.catname);
		return convertView;
	}
}
