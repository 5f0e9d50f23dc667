/*
 * Binds each live group item (LiveInfo) into a recycled listitem_live row that shows a cover frame
 * loaded from a URL built from the group id, the group name and number, an audio or video status
 * icon, and a focus button. getView reuses row views through a ViewHolder stored as the view's
 * tag, so the findViewById lookups run only once per inflated row. Tapping the focus button calls
 * BaseApiClient.addFocusMeet with the logged-in key and uid from the application and the row's
 * group id, then shows the reply as a toast.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.LiveInfo;
import com.dorbedor.util.UIHelper;

import java.util.List;

public class LiveListAdapter extends BaseObjectListAdapter {

	public LiveListAdapter(BaseApplication context, Context cxt, List<? extends Entity> datas) {
		super(context, cxt, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_live, null);
			holder = new ViewHolder();
			holder.live_item_img = (ImageView) convertView.findViewById(R.id.live_item_img);
			holder.live_item_status = (ImageView) convertView.findViewById(R.id.live_item_status);
			holder.live_item_focus = (ImageView) convertView.findViewById(R.id.live_item_focus);
			holder.live_item_notice = (TextView) convertView.findViewById(R.id.live_item_notice);
			holder.live_item_num_online = (TextView) convertView.findViewById(R.id.live_item_num_online);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LiveInfo d = (LiveInfo) getItem(position);
		// Example: groupid "42" gives UPLOAD_URL_FILE + "/Public/attachments/uploadgrp/42.jpg".
		String sGrabFrame = CommonValue.UPLOAD_URL_FILE + "/Public/attachments/uploadgrp/" + d.groupid + ".jpg";
		holder.live_item_img.setTag(sGrabFrame);
		// A recycled row still holds the previous item's bitmap, so it is cleared before the new
		// load starts and the old frame does not show while the new one loads.
		holder.live_item_img.setImageBitmap(null);
		UIHelper.showLoadImageNoCache(holder.live_item_img, sGrabFrame, "");
		holder.live_item_notice.setText(d.groupname);
		holder.live_item_num_online.setText(d.groupnumber);
		// Only avmode "0" picks the audio icon; any other value, null included, picks the video
		// icon because the constant is the receiver of equals.
		if ("0".equals(d.avmode)) {
			holder.live_item_status.setImageResource(R.drawable.s_live_audio);
		} else {
			holder.live_item_status.setImageResource(R.drawable.s_live_video);
		}
		
		final String gid = d.groupid;
		// The listener is replaced on every bind, so a tap always sends the group id of the item
		// this row currently shows.
		holder.live_item_focus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				BaseApiClient.addFocusMeet(mApplication, mApplication.getLoginApiKey(), mApplication.getLoginUid(), gid, new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						CommonEntity entity = (CommonEntity) data;
						// Status 1 and every other status show the same server message, so each
						// outcome of the request, including failure text and exception message,
						// ends in a toast.
						switch (entity.status) {
						case 1:
							showCustomToast(entity.msg);
							break;
						default:
							showCustomToast(entity.msg);
							break;
						}
					}
					
					@Override
					public void onFailure(String message) {
						showCustomToast(message);
					}

					@Override
					public void onError(Exception ex) {
						showCustomToast(ex.getMessage());
					}
				});
			}
		});
		
		return convertView;
	}
	
    class ViewHolder {
		ImageView live_item_img;
		ImageView live_item_status;
		ImageView live_item_focus;
		TextView live_item_notice;
		TextView live_item_num_online;
	}

}
