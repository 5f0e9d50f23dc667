/*
 * Shows the goods_name of each GoodsListInfo in a stock_item row. A row's layout is inflated only
 * when no recycled view is passed in, and its views are cached in a ViewHolder kept as the view's
 * tag. Later calls with a recycled view reuse that holder and only reset the name.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.GoodsListInfo;

import java.util.List;

public class StockAdapter extends BaseObjectListAdapter {
	public StockAdapter(BaseApplication base_app, Context base_context, List<? extends Entity> object_form) {
		super(base_app, base_context, object_form);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.stock_item, null);
			holder = new ViewHolder();
			holder.stock_list_item = (LinearLayout) convertView.findViewById(R.id.stock_list_item);
			holder.goods_name = (TextView)convertView.findViewById(R.id.stock_item_goods_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast requires the list to hold GoodsListInfo items; the name is set on every bind,
		// so a recycled row never shows an earlier item's text.
		GoodsListInfo d = (GoodsListInfo) getItem(position);
		holder.goods_name.setText(d.goods_name);
		return convertView;
	}
	
	/**
	 * Holds the views found once per inflated row.
	 */
	class ViewHolder {
		LinearLayout stock_list_item;
		TextView goods_name;
	}
}
