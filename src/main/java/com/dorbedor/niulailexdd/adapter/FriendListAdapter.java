/*
 * Binds the logged-in user's friends (FriendInfo) to rows with an avatar, a name and audio and
 * video call buttons. The call buttons check the shared CommonValue.LOGIN_STATUS flag at click
 * time and pass the friend's numeric id to the application's call binder. The third makeCall
 * argument is true for video and false for audio.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.circleimageview.ImageUtil;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 登录用户的好友的数据适配器
 * 
 * 
 */
public class FriendListAdapter extends BaseObjectListAdapter {

	/**
	 * 初始化数据
	 * 
	 * @param application
	 * @param context
	 * @param datas
	 */
	public FriendListAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	/**
	 * getView的具体实现
	 * 
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_friend, null);
			holder = new ViewHolder();
			holder.friend_item_avatar = (ImageUtil) convertView
					.findViewById(R.id.friend_item_avatar);
			holder.friend_item_name = (TextView) convertView
					.findViewById(R.id.friend_item_name);
			holder.friend_item_video = (ImageView) convertView
					.findViewById(R.id.friend_item_video);
			holder.friend_item_audio = (ImageView) convertView
					.findViewById(R.id.friend_item_audio);
			holder.friend_item_black = (ImageView) convertView
					.findViewById(R.id.friend_item_black);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FriendInfo mFinfo = (FriendInfo) this.getItem(position);
		// Both call buttons are reset to visible on each bind before the datatype check, so a
		// recycled row that hid them for one friend shows them for the next.
		holder.friend_item_audio.setVisibility(View.VISIBLE);
		holder.friend_item_video.setVisibility(View.VISIBLE);

		// 音频、视频拨打是否显示隐藏
		if (mFinfo.datatype != null && mFinfo.datatype.equals("1")) {
			// Only a datatype of exactly "1" hides both call buttons; null or any other value
			// leaves them shown.
			holder.friend_item_audio.setVisibility(View.GONE);
			holder.friend_item_video.setVisibility(View.GONE);
		}
		// 视频

		holder.friend_item_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonValue.LOGIN_STATUS) {
					showCustomToast("网络异常，请检查是否联网或者登录");
				} else {
					// friendid must be a decimal integer string, or Integer.parseInt throws
					// NumberFormatException; the second argument is false for both buttons.
					mApplication.getKanBinder().makeCall(
							Integer.parseInt(mFinfo.friendid), false, true);
				}
			}
		});
		// 音频呼叫
		holder.friend_item_audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonValue.LOGIN_STATUS) {
					showCustomToast("网络异常，请检查是否联网或者登录");
				} else {
					mApplication.getKanBinder().makeCall(
							Integer.parseInt(mFinfo.friendid), false, false);
				}
			}
		});

		// The old bitmap is cleared first so a recycled row does not show the previous friend's
		// avatar while the new one loads.
		holder.friend_item_avatar.setImageBitmap(null);
		ImageLoader imageLoader;
		imageLoader = ImageLoader.getInstance();
		// 用户头像的显示问题
		if (!StringUtils.isEmpty(mFinfo.user_head)) {

			// The avatar comes from UPLOAD_URL_FILE plus user_head; an empty user_head uses the
			// icon_school drawable instead.
			imageLoader.displayImage(CommonValue.UPLOAD_URL_FILE
					+ mFinfo.user_head, holder.friend_item_avatar,
					mApplication.options);
		} else {
			holder.friend_item_avatar.setImageResource(R.drawable.icon_school);
		}
		// 用户名字的显示问题
		if (!StringUtils.isEmpty(mFinfo.realname)) {
			// realname is used when it is non-empty; otherwise user_name is shown, even if it is
			// empty too.
			holder.friend_item_name.setText(mFinfo.realname);
		} else {
			holder.friend_item_name.setText(mFinfo.user_name);
		}
		return convertView;
	}

	class ViewHolder {
		ImageUtil friend_item_avatar;
		ImageView friend_item_audio;
		ImageView friend_item_video;
		TextView friend_item_name;
		ImageView friend_item_black;
	}

}
