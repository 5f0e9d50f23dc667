/*
 * Feeds chat-history records into friend_card_cell list rows. getView recycles rows through a
 * CellHolder kept in the row's tag, then hands the row to getUserInfo, which sets the time, the
 * unread badge, the avatar, the title and a preview line. The preview is the raw content trimmed
 * by messageContentReturn and turned into a SpannableString by FaceConversionUtil. It is then
 * replaced by "[图片]" or "[语音]" when image or voice markers appear in the resulting text.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.HistoryChatBean;
import com.dorbedor.niulailexdd.view.FaceConversionUtil;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 聊天记录列表Adapter
 */
public class WeChatAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<HistoryChatBean> inviteUsers;
	private Context mContext;
	private BaseApplication mApplication;
	public WeChatAdapter(Context context,List<HistoryChatBean> inviteUsers,BaseApplication application) {
		mInflater = LayoutInflater.from(context);
		this.inviteUsers = inviteUsers;
		this.mContext = context;
		this.mApplication = application;
	}

	/**
	 * Only swaps the shared list reference and notifies no observer, so the list view keeps its
	 * old rows until a data-set change is signalled.
	 */
	public void setNoticeList(List<HistoryChatBean> inviteUsers) {
		this.inviteUsers = inviteUsers;
	}

	@Override
	public int getCount() {
		return inviteUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return inviteUsers.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CellHolder holder;
		HistoryChatBean notice = inviteUsers.get(position);
		// First use of a row: inflate it, look up its subviews once and keep them in the tag;
		// recycled rows take the holder back from the tag.
		if (convertView == null) {
			holder = new CellHolder();
			convertView = mInflater.inflate(R.layout.friend_card_cell, null);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.avatarImageView = (ImageView) convertView.findViewById(R.id.avatarImageView);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.desView = (TextView) convertView.findViewById(R.id.des);
			holder.paopao = (TextView) convertView.findViewById(R.id.paopao);
			convertView.setTag(holder);
		} else {
			holder = (CellHolder) convertView.getTag();
		}
		String jid = notice.getFrom();
		holder.desView.setTag(notice);
		getUserInfo(jid, holder, notice);

		return convertView;
	}

	/**
	 * Trims raw content for the preview. The pipe split runs on the text with HEAD_IM_GIF removed,
	 * but the '*' index is taken from the original text. Examples: "a|b|c" gives "a礼物c", "hi*x"
	 * gives "hi" and "hi&1" gives "hi". A '*' at index 0 is ignored and the '&' cut applies
	 * instead; text with neither comes back as is, and a null input throws.
	 */
	public String messageContentReturn(String messageConteen) {
		int index = messageConteen.indexOf("*");
		String[] message = messageConteen.replace(CommonValue.HEAD_IM_GIF, "")
								         .split("\\|");
		if (message.length > 2) {
			messageConteen = (message[0] + "礼物" + message[2]);
		} else {
			if (index > 0) {
				messageConteen = messageConteen.substring(0, index);
			} else if (index <= 0) {
				int dex = messageConteen.indexOf("&");
				if (dex > 0) {
					messageConteen = messageConteen.substring(0, dex);
				}
			}
		}
		return messageConteen;
	}

	@SuppressLint("NewApi")
	private void getUserInfo(String userId, CellHolder holder, HistoryChatBean notice) {
		// Only the first ten characters of the notice time reach friendly_time, so a shorter
		// string throws.
		holder.timeView.setText((StringUtils.friendly_time(notice.getNoticeTime()
																 .substring(0, 10))));
		Integer ppCount = notice.getNoticeSum();
		holder.paopao.setVisibility(View.VISIBLE);
		// Badge: null, 0 or below hides it; 1 to 98 shows the number; 99 and up shows "99+", so
		// 150 becomes "99+".
		if (ppCount != null && ppCount > 0) {
			if (ppCount >= 99) {
				holder.paopao.setText("99+");
			} else {
				holder.paopao.setText("" + ppCount);
			}
			holder.paopao.setVisibility(View.VISIBLE);
		} else {
			holder.paopao.setVisibility(View.GONE);
		}
		String content = messageContentReturn(notice.getContent());// 消息体
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, content, mApplication);
		
		try {
			holder.desView.setText(spannableString);
		} catch (Exception e) {
			holder.desView.setText(spannableString);
		}
		// Checks the text after face conversion. An image marker, or the save path together with
		// .bmp, .png, .jpg or .JPEG, turns the preview into [图片]. Extension matches are
		// case-sensitive and need an index above 0.
		if (holder.desView.getText().toString().indexOf(CommonValue.HEAD_IM_IMG) != -1 
				|| holder.desView.getText().toString().indexOf(CommonValue.FILE_CHAT_IMG) != -1 
				|| (holder.desView.getText().toString().indexOf(CommonValue.FILE_SAVEPATH) != -1 &&( holder.desView.getText().toString().indexOf(".bmp") > 0 
						|| holder.desView.getText().toString().indexOf(".png") > 0 || holder.desView.getText().toString().indexOf(".jpg") > 0
						|| holder.desView.getText().toString().indexOf(".JPEG") > 0)) ) {
			holder.desView.setText("[图片]");
		}
		// Runs on the text that the image check may already have replaced; any FILE_SAVEPATH
		// occurrence is enough here, with or without an extension.
		if (holder.desView.getText().toString().indexOf(CommonValue.HEAD_IM_VOICE) != -1||
				holder.desView.getText().toString().indexOf(CommonValue.FILE_SAVEPATH) != -1||
				(holder.desView.getText().toString().indexOf(CommonValue.FILE_CHAT_CONTENT) != -1&&
						holder.desView.getText().toString().indexOf(".amr") > 0)){
			holder.desView.setText("[语音]");
		}
		if (notice != null) {
			ImageLoader loader = ImageLoader.getInstance();
			// A numeric recipient shows the group name and group avatar, anything else the user's
			// name and avatar; an empty group avatar leaves the image view as the recycled row had
			// it.
			if (StringUtils.isNumeric(notice.getTo())) {// 讨论组
				if (!StringUtils.isEmpty(notice.getGroupAvatar())) {
					loader.displayImage(CommonValue.UPLOAD_URL_FILE + notice.getGroupAvatar(), holder.avatarImageView, mApplication.options);
				}
				holder.titleView.setText(notice.getGroupName());
			} else {// 单聊
				loader.displayImage(CommonValue.UPLOAD_URL_FILE + notice.getAvatar(), holder.avatarImageView, mApplication.options);
				holder.titleView.setText(notice.getUsername());
			}
		}
	}

	/**
	 * Caches subview lookups per row so that recycled rows skip findViewById.
	 */
	static class CellHolder {
		TextView alpha,newDate,timeView,titleView,desView,paopao;
		ImageView avatarImageView;
	}
}
