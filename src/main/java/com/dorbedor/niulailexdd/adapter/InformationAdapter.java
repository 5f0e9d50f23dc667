/*
 * Renders ConsultlistInfo articles into listitem_information rows with a cover image, title,
 * article id, friendly post time and source. The ViewHolder caches the child views when a row is
 * first inflated, and later calls reuse them through the view tag. The image comes from
 * CommonValue.UPLOAD_URL_FILE plus content_img. Rows without one cancel any pending load and clear
 * the image, so a recycled row does not show a previous article's picture.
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
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.ConsultlistInfo;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.view.HandyTextView;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InformationAdapter extends BaseObjectListAdapter {

	public InformationAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_information, null);
			holder = new ViewHolder();
			holder.new_image = (ImageView) convertView
					.findViewById(R.id.new_image);
			holder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.text_posttime = (HandyTextView) convertView
					.findViewById(R.id.text_posttime);
			holder.text_source = (TextView) convertView
					.findViewById(R.id.text_source);
			holder.listview_item = (RelativeLayout) convertView
					.findViewById(R.id.listview_item);
			holder.text_news_id = (TextView) convertView
					.findViewById(R.id.text_news_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every item must be a ConsultlistInfo, or this cast throws ClassCastException.
		ConsultlistInfo info = (ConsultlistInfo) getItem(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!StringUtils.isEmpty(info.content_img)) {
			imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE
					+ info.content_img, holder.new_image, mApplication.options);
		} else {
			imageLoader.cancelDisplayTask(holder.new_image);
			holder.new_image.setImageDrawable(null);
		}
		holder.text_content.setText(info.title);
		// String.valueOf makes setText take the CharSequence overload whatever the field's type;
		// an int passed directly would select setText(int), which looks up a string resource
		// instead.
		holder.text_news_id.setText(String.valueOf(info.content_id));
		holder.text_posttime.setText(StringUtils.friendly_time(info.posttime));
		holder.text_source.setText(info.source);

		return convertView;
	}

	public class ViewHolder {

		ImageView new_image;
		/**
		 * 文章的标题
		 */
		public TextView text_content;
		/**
		 * 文章的创建时间
		 */
		public HandyTextView text_posttime;
		/**
		 * 一个view 布局
		 */
		public RelativeLayout listview_item;
		/**
		 * 文章来源
		 */
		public TextView text_source;
		/**
		 * 文章ID
		 */
		public TextView text_news_id;
	}
}
