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
 * 搜索页的关键词分类格子: one cell per LiveCatInfo, showing its cat_name.
 */
public class ClassifyListAdpater extends BaseObjectListAdapter {

	public ClassifyListAdpater(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_classifylistadpater, null);
			holder = new ViewHolder();
			holder.classify_name = (TextView) convertView.findViewById(R.id.classify_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveCatInfo info = (LiveCatInfo) getItem(position);
		holder.classify_name.setText(info.cat_name);
		return convertView;
	}

	class ViewHolder {
		TextView classify_name;
	}
}
