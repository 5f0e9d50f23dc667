/*
 * Renders each StockNewsInfo as a news row with a shortened title, its post id, a formatted
 * publish time and the source bar name. A row's layout is inflated only when no recycled view is
 * passed in, and its views are cached in a public ViewHolder kept as the view's tag. Recycled rows
 * get all their shown fields rebound, so nothing from an earlier item stays visible.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.StockNewsInfo;
import com.dorbedor.niulailexdd.view.HandyTextView;
import com.dorbedor.util.StringUtils;

import java.util.List;

public class StockNewsAdapter extends BaseObjectListAdapter {
	
	public StockNewsAdapter(BaseApplication base_app, Context base_context, List<? extends Entity> object_form) {
		super(base_app, base_context, object_form);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_information, null);
			holder = new ViewHolder();
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			holder.text_posttime = (HandyTextView) convertView.findViewById(R.id.text_posttime);
			holder.text_source = (TextView)convertView.findViewById(R.id.text_source);
			holder.listview_item=(RelativeLayout)convertView.findViewById(R.id.listview_item);
			holder.text_news_id=(TextView)convertView.findViewById(R.id.text_news_id);
			holder.new_image=(ImageView)convertView.findViewById(R.id.new_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StockNewsInfo c = (StockNewsInfo) getItem(position);
		// Titles longer than 50 characters are cut to their first 50 with no ellipsis: a
		// 60-character title shows characters 0–49, while one of 50 or fewer shows whole.
		if(c.title.length()>50){
			String content_body = c.title.substring(0, 50);
			holder.text_content.setText(""+content_body);
		}else{
			holder.text_content.setText(c.title);
		}
		// The image is hidden on every bind, so no row in this list shows it.
		holder.new_image.setVisibility(View.GONE);
		// String.valueOf turns the id into text whatever its type, so setText receives a
		// CharSequence.
		holder.text_news_id.setText(String.valueOf(c.main_post_id));
		holder.text_posttime.setText(StringUtils.friendly_time(c.publish_time));
		holder.text_source.setText(c.stockbar_name);
		return convertView;
	}

	/**
	 * Caches the row's views found at inflation; being public, its fields can be read from outside
	 * the adapter.
	 */
	public class ViewHolder {
		public TextView text_news_id;//隐藏显示新闻ID
		public TextView text_content;
		public HandyTextView text_posttime;
		public RelativeLayout img_news_layout;
		public TextView text_source;
		public RelativeLayout listview_item;
		public ImageView new_image;
	}
}
