/*
 * Binds order items into listitem_me_order rows for a list of orders awaiting payment, using the
 * same course or product split on order_type "1" as the other order adapters. Each bind first
 * makes both buttons visible, then statuspay decides their labels. A value of "0" gives a cancel
 * button and a continue-payment button; anything else hides the cancel button and labels the other
 * one 评价. Update, delete and detail handlers supplied through the setters are attached on every
 * bind, with the order as each view's tag. One ImageLoader instance serves both the branch loads
 * and a final coverpic fallback into order_img.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeWaitPayOrderAdapter extends BaseObjectListAdapter {

		/**
		 * Attached to btn_wait_teach, so it receives continue-payment taps or 评价 taps depending on
		 * statuspay.
		 */
		private View.OnClickListener updateStatusOnClickListener;
		/**
		 * Attached to btn_off_teach, which stays visible only when statuspay is "0".
		 */
		private View.OnClickListener deleteStatusOnClickListener;
		/**
		 * Row tap handler. All three handlers are read at bind time, so set them before the list
		 * shows any rows.
		 */
		private View.OnClickListener detailClickListener;
		
		public MeWaitPayOrderAdapter(BaseApplication ba, Context cxt,
				List<? extends Entity> datas) {
			super(ba, cxt, datas);
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listitem_me_order, null);
				holder = new ViewHolder();
				holder.tx_order_content = (TextView) convertView.findViewById(R.id.tx_order_content);
				holder.tx_order_price = (TextView) convertView.findViewById(R.id.tx_order_price);
				holder.btn_off_teach = (Button) convertView.findViewById(R.id.btn_off_teach);
				holder.btn_wait_teach = (Button) convertView.findViewById(R.id.btn_wait_teach);
				holder.listview_item = (RelativeLayout) convertView.findViewById(R.id.listview_item);
				holder.order_img = (ImageUtil) convertView.findViewById(R.id.order_img);
				holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
				holder.count_status = (ImageView) convertView.findViewById(R.id.count_status);
				holder.order_img_zhibo = (ImageUtil) convertView.findViewById(R.id.order_img_zhibo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrderListInfo d = (OrderListInfo) getItem(position);
			// Restores visibility that the statuspay check further down may have set to GONE on an
			// earlier bind of this recycled row.
			holder.btn_wait_teach.setVisibility(View.VISIBLE);
			holder.btn_off_teach.setVisibility(View.VISIBLE);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Order type "1" uses the course layout with order_price; any other or empty type uses
			// the product layout with tx_order_price and the live-state icon.
			if (!StringUtils.isEmpty(d.order_type) && d.order_type.equals("1")) {
				holder.order_img_zhibo.setVisibility(View.VISIBLE);
				holder.tx_order_price.setVisibility(View.GONE);
				holder.order_price.setText("￥" + d.ordfee);
				holder.order_price.setVisibility(View.VISIBLE);
				holder.order_img.setVisibility(View.GONE);
				holder.tx_order_price.setVisibility(View.GONE);
				if(!StringUtils.isEmpty(d.coverpic)){
					imageLoader.displayImage(CommonValue.BASE_URL + d.coverpic, holder.order_img_zhibo, mApplication.options);
				}
				holder.count_status.setVisibility(View.GONE);
				holder.tx_order_content.setText(d.coursename);
			} else {				
				holder.order_img_zhibo.setVisibility(View.GONE);
				holder.order_img.setVisibility(View.VISIBLE);
				holder.tx_order_content.setText(d.productname);
				holder.tx_order_price.setVisibility(View.VISIBLE);
				holder.tx_order_price.setText("￥" + d.ordfee);
				holder.order_price.setVisibility(View.GONE);
				holder.count_status.setVisibility(View.VISIBLE);
				// live_in "1", "2" and "3" map to three icons; an empty or any other value hides
				// the icon.
				if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("1")) {
					holder.count_status.setImageResource(R.drawable.icon_zhongbo);
				}else if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("2")) {
					holder.count_status.setImageResource(R.drawable.icon_trailer);
				}else if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("3")) {
					holder.count_status.setImageResource(R.drawable.icon_playback);
				}else{
					holder.count_status.setVisibility(View.GONE);
				}
				if(!StringUtils.isEmpty(d.pro_coverpic)){
					imageLoader.displayImage(CommonValue.BASE_URL + d.pro_coverpic, holder.order_img, mApplication.options);
				} else {
					// Cancelling the load and clearing the drawable keeps a recycled row from
					// showing a previous product image or a late download.
					imageLoader.cancelDisplayTask(holder.order_img);
					holder.order_img.setImageDrawable(null);
				}
			}
			//statuspay 0 未支付
			if (d != null && d.statuspay != null && d.statuspay.equals("0")) {
				holder.btn_off_teach.setText("取消订单");
				holder.btn_wait_teach.setText("继续付款");
			} else {
				holder.btn_off_teach.setVisibility(View.GONE);
				holder.btn_wait_teach.setText("评价");
			}
			// Each clickable view carries the order as its tag because a single listener serves
			// every row.
			holder.btn_off_teach.setTag(d);
			holder.btn_off_teach.setOnClickListener(deleteStatusOnClickListener);
			holder.btn_wait_teach.setTag(d);
			holder.btn_wait_teach.setOnClickListener(updateStatusOnClickListener);
			holder.listview_item.setTag(d);
			holder.listview_item.setOnClickListener(detailClickListener);
			// This runs for both order types, after the branch above. For a product order it only
			// fills the view when pro_coverpic is empty.
			if(!StringUtils.isEmpty(d.coverpic) && StringUtils.isEmpty(d.pro_coverpic)){
				// Example: for a product order with an empty pro_coverpic and coverpic "c.jpg",
				// the else branch first clears order_img, then this line loads BASE_URL + "c.jpg"
				// into it.
				imageLoader.displayImage(CommonValue.BASE_URL + d.coverpic, holder.order_img, mApplication.options);
			}
			return convertView;
		}
		
		public void setOnClickListenerUpdate(View.OnClickListener clickListener){
			this.updateStatusOnClickListener = clickListener;
			
		}
		public void setOnClickListenerDelete(View.OnClickListener clickListener){
			this.deleteStatusOnClickListener = clickListener;
			
		}
		public void setOnClickListenerDetail(View.OnClickListener clickListener){
			this.detailClickListener = clickListener;
			
		}
		class ViewHolder {
			TextView tx_order_content;
			TextView tx_order_price;
			Button btn_off_teach;
			Button btn_wait_teach;
			RelativeLayout listview_item;
			ImageUtil order_img;
			TextView order_price;
			ImageUtil order_img_zhibo;
			ImageView count_status;
		}

}
