/*
 * Fills childer_gridview cells with a LiveCatInfo's image and category name, reusing each cell's
 * views through a tagged view holder. The image URL is the cat_img path appended to
 * CommonValue.BASE_URL and is loaded by Universal Image Loader with the application's display
 * options.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewChilderAdapter extends BaseObjectListAdapter {

	public GridViewChilderAdapter(BaseApplication application,Context context,
			List<? extends Entity> datas) {
		super(application,context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.childer_gridview, null);
			holder.img = (ImageView) convertView.findViewById(R.id.chile_grid_img);
			holder.type_name = (TextView) convertView.findViewById(R.id.chile_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveCatInfo info = (LiveCatInfo) getItem(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Without an image path, the cell's pending load is cancelled and its drawable cleared;
		// otherwise a recycled cell could keep, or later receive, the picture of the item it
		// showed before.
		if (info!=null&&!StringUtils.isEmpty(info.cat_img)) {
			imageLoader.displayImage(CommonValue.BASE_URL+info.cat_img, holder.img,
					mApplication.options);
		} else {
			imageLoader.cancelDisplayTask(holder.img);
			holder.img.setImageDrawable(null);
		}
		holder.type_name.setText(info.catname);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView type_name;
	}
}
