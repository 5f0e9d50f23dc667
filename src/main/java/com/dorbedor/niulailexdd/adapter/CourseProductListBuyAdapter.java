/*
 * Binds purchasable course products (CourseProductInfo) as rows with a name, a price and a check
 * box whose state comes from the item's type field. Each check box carries its item as a tag and
 * uses the listener passed to setonOnClickListener. That listener should therefore be set before
 * rows are bound, and it can find the clicked product from the view's tag.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseProductInfo;
import com.dorbedor.niulailexdd.entity.Entity;

import java.util.List;

/**
 * 课程套餐详情列表
 * 
 */
public class CourseProductListBuyAdapter extends BaseObjectListAdapter {

	public CheckedTextView getCheckedTextView() {
		return checkedTextView;
	}

	private CheckedTextView checkedTextView;

	public CourseProductListBuyAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.course_product_list_item, null);
			hodler = new ViewHodler();
			hodler.course_product_item_checked = (CheckedTextView) convertView
					.findViewById(R.id.course_product_item_checked);
			hodler.course_product_index = (TextView) convertView.findViewById(R.id.course_product_index);
			hodler.course_product_name = (TextView) convertView.findViewById(R.id.course_product_name);
			hodler.course_product_price = (TextView) convertView.findViewById(R.id.course_product_price);
			hodler.layout_product = (RelativeLayout) convertView.findViewById(R.id.layout_product);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		CourseProductInfo d = (CourseProductInfo) this.getItem(position);
		hodler.course_product_name.setText(d.productname);
		// Both views are made visible again on every bind because a recycled row may have hidden
		// the check box for a free item.
		hodler.course_product_item_checked.setVisibility(View.VISIBLE);
		hodler.layout_product.setVisibility(View.VISIBLE);
		// Only the exact strings "0.00" and "0" count as free: they show "免费" and hide the check
		// box. Any other value, such as "15.00", shows 15.00 followed by the niu_money string.
		if (!d.unitprice.equals("0.00") && !d.unitprice.equals("0")) {
			hodler.course_product_price.setText(d.unitprice + mContext.getResources().getString(R.string.niu_money));
		} else {
			hodler.course_product_price.setText("免费");
			hodler.course_product_item_checked.setVisibility(View.INVISIBLE);
		}
		hodler.course_product_item_checked.setTag(d);
		hodler.course_product_item_checked.setOnClickListener(clickListener);
		// The box is checked only when type equals "CHECK"; the else branch clears any state a
		// recycled row may carry.
		if (d.type.equals("CHECK")) {
			hodler.course_product_item_checked.setChecked(true);
		} else {
			hodler.course_product_item_checked.setChecked(false);
		}
		return convertView;
	}

	private View.OnClickListener clickListener;

	public void setonOnClickListener(View.OnClickListener changeListener) {
		this.clickListener = changeListener;
	}

	class ViewHodler {
		TextView course_product_index;
		TextView course_product_name;
		TextView course_product_price;
		CheckedTextView course_product_item_checked;
		RelativeLayout layout_product;
	}
}
