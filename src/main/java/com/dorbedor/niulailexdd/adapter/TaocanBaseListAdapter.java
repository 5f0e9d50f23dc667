/*
 * Labels each CourseTaocanBaseInfo package row by its tname, mapping the known package names to a
 * label with a time unit. A row's layout is inflated only when no recycled view is passed in, and
 * its views are cached in a ViewHolder kept as the view's tag. Recycled rows get their label reset
 * on each bind.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseTaocanBaseInfo;
import com.dorbedor.niulailexdd.entity.Entity;

import java.util.List;

public class TaocanBaseListAdapter extends BaseObjectListAdapter{

	public TaocanBaseListAdapter(BaseApplication base_app, Context base_context, List<? extends Entity> object_form) {
		super(base_app,base_context,object_form);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_taocanbase, null);
			holder = new ViewHolder();
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);//套餐名称	
			holder.item_unitprice = (EditText) convertView.findViewById(R.id.item_unitprice);//单价
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseTaocanBaseInfo d = (CourseTaocanBaseInfo) getItem(position);
		// Names are matched exactly, with or without the 套餐 suffix; for example, "包年" gives the
		// yearly label. Any other name falls to the quarterly label, and a null tname throws
		// NullPointerException.
		if(d.tname.equals("包月套餐")||d.tname.equals("包月")){
			holder.item_name.setText("包月 (牛角/月):");
		}else if(d.tname.equals("包年套餐")||d.tname.equals("包年")){
			holder.item_name.setText("包年 (牛角/年):");
		}else if(d.tname.equals("包时套餐")||d.tname.equals("包时")){
			holder.item_name.setText("包时 (牛角/小时):");
		}else{
			holder.item_name.setText("包季 (牛角/季):");
		}
		return convertView;
	}

	/**
	 * Caches the name and unit-price views found at inflation.
	 */
	class ViewHolder {
		TextView item_name;//套餐类型（包月/包年/包时/包季）
		EditText item_unitprice;//套餐单价
	}
}
