/*
 * Binds course package entries (CourseTaocanBaseInfo) to small rows of name and price;
 * CourseListAdapter creates one of these for each course's taocan list and places it in the row's
 * grid.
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
import com.dorbedor.niulailexdd.entity.CourseTaocanBaseInfo;
import com.dorbedor.niulailexdd.entity.Entity;

import java.util.List;

/**
 * 课程套餐的数据适配器
 *
 */
public class CourseTaocanListAdapter extends BaseObjectListAdapter {

	/**
	 * 初始化数据适配器
	 * @param application
	 * @param context
	 * @param datas
	 */
	public CourseTaocanListAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
		super(application, context, datas);

	}


/**
 * 界面实现的具体方法
 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course, null);
			holder = new ViewHolder();
			holder.taocan_name = ((TextView) convertView.findViewById(R.id.tv_taocan_name));
			holder.taocan_price = ((TextView) convertView.findViewById(R.id.tv_taocan_price));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The items must be CourseTaocanBaseInfo; a null item skips both setText calls.
		CourseTaocanBaseInfo d = (CourseTaocanBaseInfo) this.getItem(position);
		//判断课程套餐的类型
		if (d != null) {
			// Only the names "包时" and "包时套餐" take their price from unitprice; every other name,
			// including the ones matched below, takes it from price. For example, productname "包年"
			// with price "300" shows 300 followed by the niu_money string.
			if (d.productname.equals("包时") || d.productname.equals("包时套餐")) {
				holder.taocan_name.setText(d.productname);
				holder.taocan_price
						.setText(d.unitprice + mContext.getResources().getString(R.string.niu_money));
			} else if (d.productname.equals("包季") || d.productname.equals("包季度套餐")) {
				holder.taocan_name.setText(d.productname);
				holder.taocan_price.setText(d.price + mContext.getResources().getString(R.string.niu_money));
			} else if (d.productname.equals("包年") || d.productname.equals("包年套餐")) {
				holder.taocan_name.setText(d.productname);
				holder.taocan_price.setText(d.price + mContext.getResources().getString(R.string.niu_money));
			} else {
				holder.taocan_name.setText(d.productname);
				holder.taocan_price.setText(d.price + mContext.getResources().getString(R.string.niu_money));
			}
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row and stored as that row's tag.
	 */
	class ViewHolder {
		TextView taocan_name;
		TextView taocan_price;
	}
}
