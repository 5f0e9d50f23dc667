package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页横向分类栏: one cell per LiveCatInfo with its cat_img (from BASE_URL) and catname. A tap on
 * a cell is reported with the cell view and its position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	private final LayoutInflater mInflater;
	private final List<LiveCatInfo> mDatas;
	private final BaseApplication mApplication;
	private OnItemClickLitener mOnItemClickLitener;

	public GalleryAdapter(Context context, List<LiveCatInfo> datas, BaseApplication application) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		mApplication = application;
	}

	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
		mOnItemClickLitener = onItemClickLitener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImg;
		TextView mTxt;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_galleryadapter, parent, false);
		final ViewHolder holder = new ViewHolder(view);
		holder.mImg = (ImageView) view.findViewById(R.id.gallery_item_image);
		holder.mTxt = (TextView) view.findViewById(R.id.gallery_item_text);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getAdapterPosition();
				if (mOnItemClickLitener != null && position != RecyclerView.NO_POSITION) {
					mOnItemClickLitener.onItemClick(v, position);
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		LiveCatInfo info = mDatas.get(position);
		holder.mTxt.setText(info.catname);
		holder.mImg.setImageBitmap(null);
		if (!StringUtils.isEmpty(info.cat_img)) {
			ImageLoader.getInstance().displayImage(CommonValue.BASE_URL + info.cat_img,
					holder.mImg, mApplication.options);
		}
	}
}
