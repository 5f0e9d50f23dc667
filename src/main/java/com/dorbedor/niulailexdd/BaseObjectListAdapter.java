package com.dorbedor.niulailexdd;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dorbedor.niulailexdd.entity.Entity;

import java.util.List;

/**
 * Base of the list adapters: a BaseAdapter over the caller's own list. The list is kept by
 * reference, so a caller that later adds to it only has to call notifyDataSetChanged(). A null
 * list counts as empty. The context may be the Application itself.
 */
public abstract class BaseObjectListAdapter extends BaseAdapter {

	protected BaseApplication mApplication;
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<? extends Entity> mDatas;

	public BaseObjectListAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		mApplication = application;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Shows a short toast; works with an Activity or the Application as context. */
	protected void showCustomToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
