/*
 * Binds topic entries (LiveCatInfo) to rows that show an image and a name. The image view is the
 * project's own ImageView class, and pictures load asynchronously through the shared ImageLoader
 * singleton.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.view.ImageView;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专题列表的界面适配器
 * 
 * 
 */
public class FindAdapter extends BaseObjectListAdapter {

	/**
	 * 初始化数据
	 * 
	 * @param application
	 * @param context
	 * @param datas
	 */
	public FindAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	// 数据适配器的实现具体
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			// The holder is stored as the tag so that recycled rows reuse the views found here
			// instead of searching again.
			convertView = mInflater.inflate(R.layout.recommed_find_item, null);
			hoder.find_img = (ImageView) convertView
					.findViewById(R.id.find_img);
			hoder.find_naame = (TextView) convertView
					.findViewById(R.id.find_name);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// Items must be LiveCatInfo; the image is requested from BASE_URL plus news_img, with the
		// application's display options, only when news_img is non-empty.
		LiveCatInfo d = (LiveCatInfo) this.getItem(position);
		ImageLoader imageLoader;
		imageLoader = ImageLoader.getInstance();
		if (d != null && !StringUtils.isEmpty(d.news_img)) {
			imageLoader.displayImage(CommonValue.BASE_URL + d.news_img,
					hoder.find_img, mApplication.options);
		}
		hoder.find_naame.setText(d.news_name);
		return convertView;
	}

	// ViewHolder
	class ViewHoder {
		ImageView find_img;
		TextView find_naame;
	}
}
