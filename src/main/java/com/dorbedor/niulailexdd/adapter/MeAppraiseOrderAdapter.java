/*
 * Binds order items (OrderListInfo) into listitem_me_order rows for an appraisal list, with two
 * layouts chosen by order_type. Order type "1" shows the course cover in order_img_zhibo and its
 * price in order_price, and hides the live-state icon and the action button. Any other type shows
 * the product cover in order_img, the price in tx_order_price, a live-state icon, and an action
 * button labelled 评价 unless statuscomment is "1". The order is stored as the tag of the action
 * button and of the row container, so the two handlers passed in through the setters can read
 * which order was tapped.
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

public class MeAppraiseOrderAdapter extends BaseObjectListAdapter {

	/**
	 * Handler for the action button. getView attaches whatever value this field holds at bind
	 * time, so set it before rows are shown; rows already bound keep the older handler until they
	 * are rebound.
	 */
	private View.OnClickListener clickListener;
	/**
	 * Handler for a tap on the whole row, read at bind time in the same way as the action button
	 * handler.
	 */
	private View.OnClickListener detailClickListener;

	public MeAppraiseOrderAdapter(BaseApplication ba, Context cxt,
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
			holder.order_img_zhibo = (ImageUtil) convertView.findViewById(R.id.order_img_zhibo);
			holder.tx_order_content = (TextView) convertView.findViewById(R.id.tx_order_content);
			holder.tx_order_price = (TextView) convertView.findViewById(R.id.tx_order_price);
			holder.btn_off_teach = (Button) convertView.findViewById(R.id.btn_off_teach);
			holder.btn_wait_teach = (Button) convertView.findViewById(R.id.btn_wait_teach);
			holder.listview_item = (RelativeLayout) convertView.findViewById(R.id.listview_item);
			holder.order_img = (ImageUtil) convertView.findViewById(R.id.order_img);
			holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			holder.count_status = (ImageView) convertView.findViewById(R.id.count_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OrderListInfo d = (OrderListInfo) getItem(position);
		// An empty order_type is not compared and falls through to the product layout.
		if (!StringUtils.isEmpty(d.order_type) && d.order_type.equals("1")) {
			holder.order_img_zhibo.setVisibility(View.VISIBLE);
			holder.tx_order_price.setVisibility(View.GONE);
			holder.order_price.setText("￥" + d.ordfee);
			holder.order_price.setVisibility(View.VISIBLE);
			holder.order_img.setVisibility(View.GONE);
			holder.tx_order_price.setVisibility(View.GONE);
			ImageLoader imageLoader = ImageLoader.getInstance();
			if(!StringUtils.isEmpty(d.coverpic)){
				imageLoader.displayImage(CommonValue.BASE_URL + d.coverpic, holder.order_img_zhibo, mApplication.options);
			}else{
				imageLoader.cancelDisplayTask(holder.order_img_zhibo);
				holder.order_img_zhibo.setImageDrawable(null);
			}
			holder.count_status.setVisibility(View.GONE);
			holder.tx_order_content.setText(d.coursename);
			holder.btn_wait_teach.setVisibility(View.GONE);
		}else {
			// statuscomment "1" hides the button; any other value shows it labelled 评价.
			if(d.statuscomment.equals("1")){
				holder.btn_wait_teach.setVisibility(View.GONE);
			}else{
				holder.btn_wait_teach.setVisibility(View.VISIBLE);
				holder.btn_wait_teach.setText("评价");
			}
			holder.order_img_zhibo.setVisibility(View.GONE);
			holder.order_img.setVisibility(View.VISIBLE);
			holder.tx_order_content.setText(d.productname);
			holder.tx_order_price.setVisibility(View.VISIBLE);
			holder.tx_order_price.setText("￥" + d.ordfee);
			holder.order_price.setVisibility(View.GONE);
			holder.count_status.setVisibility(View.VISIBLE);
			// live_in "1", "2" and "3" each pick one icon, for example "2" gives icon_trailer; an
			// empty or any other value hides the icon instead.
			if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("1")) {
				holder.count_status.setImageResource(R.drawable.icon_zhongbo);
			}else if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("2")) {
				holder.count_status.setImageResource(R.drawable.icon_trailer);
			}else if (!StringUtils.isEmpty(d.live_in) && d.live_in.equals("3")) {
				holder.count_status.setImageResource(R.drawable.icon_playback);
			}else{
				holder.count_status.setVisibility(View.GONE);
			}
			ImageLoader imageLoader = ImageLoader.getInstance();
			if(!StringUtils.isEmpty(d.pro_coverpic)){
				imageLoader.displayImage(CommonValue.BASE_URL + d.pro_coverpic, holder.order_img, mApplication.options);
			}
		}
		// This runs for both layouts on every bind, so btn_off_teach stays hidden on every row of
		// this list.
		holder.btn_off_teach.setVisibility(View.GONE);
		// One listener instance serves every row, so the tapped order is recovered from the view's
		// tag rather than from the position.
		holder.btn_wait_teach.setTag(d);
		holder.btn_wait_teach.setOnClickListener(clickListener);
		holder.listview_item.setTag(d);
		holder.listview_item.setOnClickListener(detailClickListener);
		return convertView;
	}

	public void setOnClickListsener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
		
	}
	public void setOnClickListenerDetail(View.OnClickListener clickListener){
		this.detailClickListener = clickListener;
		
	}
	public class ViewHolder {
		ImageUtil order_img_zhibo;
		TextView tx_appraise_teache;
		TextView tx_order_content;
		TextView tx_order_price;
		Button btn_off_teach;
		Button btn_wait_teach;
		RelativeLayout listview_item;
		ImageUtil order_img;
		TextView order_price;
		ImageView count_status;
	}

}
