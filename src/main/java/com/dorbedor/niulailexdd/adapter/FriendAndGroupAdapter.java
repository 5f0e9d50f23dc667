package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友: friends with a checkbox each. The ticks live in the static selection map, keyed by
 * row position; the screen toggles a row through its ViewHolder and writes the new state to
 * getIsSelected(). A new adapter starts with every row unticked.
 */
public class FriendAndGroupAdapter extends BaseObjectListAdapter {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public FriendAndGroupAdapter(List<FriendInfo> list, BaseApplication application,
			Context context) {
		super(application, context, list);
		isSelected = new HashMap<Integer, Boolean>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				isSelected.put(i, false);
			}
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_friendandgroupadapter, null);
			holder = new ViewHolder();
			holder.friend_head = (ImageView) convertView.findViewById(R.id.friend_head);
			holder.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
			holder.friend_cb = (CheckBox) convertView.findViewById(R.id.friend_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendInfo info = (FriendInfo) getItem(position);
		if (!StringUtils.isEmpty(info.realname)) {
			holder.friend_name.setText(info.realname);
		} else {
			holder.friend_name.setText(info.user_name);
		}
		holder.friend_head.setImageBitmap(null);
		if (!StringUtils.isEmpty(info.user_head)) {
			ImageLoader.getInstance().displayImage(CommonValue.UPLOAD_URL_FILE + info.user_head,
					holder.friend_head, mApplication.options);
		} else {
			holder.friend_head.setImageResource(R.drawable.icon_school);
		}
		holder.friend_cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		public ImageView friend_head;
		public TextView friend_name;
		public CheckBox friend_cb;
	}
}
