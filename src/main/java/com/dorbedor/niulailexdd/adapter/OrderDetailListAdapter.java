/*
 * Lists the products (CourseProductInfo) of one order in order_detail_item rows, each showing the
 * product name, the price followed by the niu_money resource text, and, for course type "1", a
 * start-to-end time range. The course type is adapter-wide state set through setCourseType and
 * read on every bind.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.util.StringUtils;

import java.util.List;

public class OrderDetailListAdapter extends BaseObjectListAdapter {
	/**
	 * Must be set through setCourseType before the first bind, because getView calls equals on it.
	 */
	String coursetype;
	public OrderDetailListAdapter(BaseApplication ba, Context cxt,
			List<? extends Entity> datas) {
		super(ba, cxt, datas);
		
	}
	public void setCourseType(String coursetype){
		this.coursetype = coursetype;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.order_detail_item, null);
			holder = new ViewHolder();
			holder.product_name = (TextView) convertView.findViewById(R.id.order_item_name);
			holder.product_price = (TextView) convertView.findViewById(R.id.order_item_price);
			holder.product_time = (TextView) convertView.findViewById(R.id.order_item_time);
			holder.img_top = (ImageView) convertView.findViewById(R.id.img_order_top);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CourseProductInfo d = (CourseProductInfo) getItem(position);
		holder.product_name.setText(d.productname);
		// Example: price "30" is shown as "30" followed by the text of the niu_money string
		// resource.
		holder.product_price.setText(d.price + mContext.getResources().getString(R.string.niu_money));
		// The range appears only when coursetype is "1" and both dates are non-empty; otherwise
		// the view is hidden, so a recycled row does not keep an earlier range.
		if (coursetype.equals("1") && !StringUtils.isEmpty(d.date_start) && !StringUtils.isEmpty(d.date_end)) {
			// Each timestamp goes through StringUtils.timestampToDate, and the two dates sit on
			// separate lines with 至 before the end date.
			holder.product_time.setText(StringUtils.timestampToDate(d.date_start) + "\n至" + StringUtils.timestampToDate(d.date_end));
			holder.product_time.setVisibility(View.VISIBLE);
		}else {
			holder.product_time.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView product_name;
		TextView product_price;
		TextView product_time;
		ImageView img_top;
	}
}
