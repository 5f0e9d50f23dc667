/*
 * Binds each OrderListInfo in the adapter's list to a course row showing its name, a start–end
 * date range, a price-or-free label and a cover image. A row's layout is inflated only when no
 * recycled view is passed in, and its child views are cached in a ViewHolder kept as the view's
 * tag, so later calls only rebind data. The delete and update icons carry the row's OrderListInfo
 * as their tag and share the listeners given through the two setters. Those setters must be called
 * before rows are bound, because getView reads the fields on each bind.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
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

public class SpaceMyCourseListAdapter extends BaseObjectListAdapter {
	/**
	 * Shared by every row's update icon; the handler learns which order was tapped from the view
	 * tag set in getView.
	 */
	private View.OnClickListener updateOnClickListener;
	private View.OnClickListener deleteOnClickListener;
	public SpaceMyCourseListAdapter(BaseApplication base_app, Context base_context, List<? extends Entity> object_form) {
		super(base_app,base_context,object_form);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children looked up once; otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_mycourse, null);
			holder = new ViewHolder();
			holder.mycourse_item_img = (ImageUtil) convertView.findViewById(R.id.mycourse_item_img);
			holder.mycourse_item_coursename = (TextView) convertView.findViewById(R.id.mycourse_item_coursename);
			holder.mycourse_item_info = (TextView) convertView.findViewById(R.id.mycourse_item_info);
			holder.mycourse_taocan_list = (GridView)convertView.findViewById(R.id.mycourse_taocan_list);
			holder.btn_delete = (ImageView)convertView.findViewById(R.id.btn_delete);
			holder.btn_update = (ImageView)convertView.findViewById(R.id.btn_update);
			holder.my_course_time = (TextView)convertView.findViewById(R.id.my_course_time);//是否免费
			holder.stare_content = (TextView)convertView.findViewById(R.id.stare_content);
			holder.my_cousre_price = (TextView)convertView.findViewById(R.id.my_course_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast requires the list given to the constructor to hold OrderListInfo items; any
		// other Entity type throws ClassCastException.
		OrderListInfo d = (OrderListInfo) getItem(position);
		// Each field is set on both branches because a recycled row would otherwise keep the
		// previous order's text.
		if(!StringUtils.isEmpty(d.coursename)){
			holder.mycourse_item_coursename.setText(d.coursename);
		}else{
			holder.mycourse_item_coursename.setText("");
		}
		// Both timestamps must be present, and each is split by StringUtils into month and day,
		// joined as start month-day, 至, end month-day.
		if(!StringUtils.isEmpty(d.course_start)&&!StringUtils.isEmpty(d.course_end)){
			holder.stare_content.setText(StringUtils.timestampToMonth(d.course_start)+"-"+StringUtils.timestampToDay(d.course_start)+"至"+StringUtils.timestampToMonth(d.course_end)+"-"+StringUtils.timestampToDay(d.course_end));
		}else{
			holder.stare_content.setText("");
		}
		// Tags are reset on each bind so a recycled icon reports the current order, not the one it
		// first showed.
		holder.btn_delete.setTag(d);
		holder.btn_delete.setOnClickListener(deleteOnClickListener);
		holder.btn_update.setTag(d);
		holder.btn_update.setOnClickListener(updateOnClickListener);
		// The price picks the label but the amount shown is ordfee: course_price "10" shows ￥ plus
		// ordfee in the header color, while "0", a negative value or an empty price shows 免费 in
		// the other color. A non-numeric price makes Double.valueOf throw NumberFormatException.
		if(!StringUtils.isEmpty(d.course_price)){
			if(Double.valueOf(d.course_price)>0){
				holder.my_course_time.setText("￥"+d.ordfee);
				holder.my_course_time.setTextColor(mContext.getResources().getColor(R.color.acad_header));
				}else{	
					holder.my_course_time.setText("免费");
					holder.my_course_time.setTextColor(mContext.getResources().getColor(R.color.popu_item_color));
			}
		}else{	
			holder.my_course_time.setText("免费");
			holder.my_course_time.setTextColor(mContext.getResources().getColor(R.color.popu_item_color));
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// With a cover path, the URL is the upload base plus the relative path, loaded with the
		// application's display options; without one, the placeholder drawable is set directly.
		if(!StringUtils.isEmpty(d.coverpic)){
			imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE+d.coverpic, holder.mycourse_item_img,mApplication.options);
		}else{
			holder.mycourse_item_img.setImageResource(R.drawable.icon_samll);
		}
		return convertView;
	}
	
	/**
	 * Caches child views found at inflation so recycled rows skip repeated findViewById calls.
	 */
	class ViewHolder {
		ImageUtil mycourse_item_img;
		TextView mycourse_item_coursename;//课程名称
		TextView mycourse_item_info;
		TextView my_cousre_price;
		GridView mycourse_taocan_list;
		ImageView btn_delete;
		ImageView btn_update;
		TextView my_course_time;
		TextView stare_content;
	}
	public void setOnClickListenerUpdate(View.OnClickListener listener) {
		this.updateOnClickListener = listener;
	}
	public void setOnClickListenerDelete(View.OnClickListener listener) {
		this.deleteOnClickListener = listener;
	}
}
