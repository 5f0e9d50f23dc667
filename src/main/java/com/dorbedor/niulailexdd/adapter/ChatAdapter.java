package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.message.MessageItem;

import java.util.List;

/**
 * The messages of a chat, oldest first, each shown by the MessageItem of its kind. Keeps the
 * caller's list.
 */
public class ChatAdapter extends BaseAdapter {

	private final Context mContext;
	private List<IMMessage> mMessages;

	public ChatAdapter(Context context, List<IMMessage> messages) {
		mContext = context;
		mMessages = messages;
	}

	public void setMessages(List<IMMessage> messages) {
		mMessages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessages == null ? 0 : mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return MessageItem.getInstance(mMessages.get(position), mContext).getRootView();
	}
}
