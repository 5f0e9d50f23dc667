/*
 * Lists account log entries (KblogsInfo) in listitem_kblogs rows: the log time formatted by
 * StringUtils.timestampToDate, a label for the entry type, and the amount followed by the yuan
 * sign 元. Views are cached in a tagged holder, so recycled rows skip findViewById.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.KblogsInfo;
import com.dorbedor.util.StringUtils;

import java.util.List;

public class KblogsListAdapter extends BaseObjectListAdapter {

	public KblogsListAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_kblogs, null);
			holder = new ViewHolder();
			holder.kblogs_item_logtime = (TextView) convertView
					.findViewById(R.id.kblogs_item_logtime);
			holder.kblogs_item_type = (TextView) convertView
					.findViewById(R.id.kblogs_item_type);
			holder.kblogs_item_kb = (TextView) convertView
					.findViewById(R.id.kblogs_item_kb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KblogsInfo info = (KblogsInfo) getItem(position);
		holder.kblogs_item_logtime.setText(StringUtils
				.timestampToDate(info.logtime));
		// The type code is compared with each known string in turn, and since the strings differ,
		// at most one test matches. Pairs such as "2" for course income and "-2" for course
		// expense share a number with opposite signs, while "4" is withdrawal and "9" member
		// verification. A code not listed, such as "10" or "-4", leaves the label empty.
		String mType = "";
		if (info.type.equals("1")) {
			mType = "活动收入";
		}
		if (info.type.equals("-1")) {
			mType = "活动支出";
		}
		if (info.type.equals("2")) {
			mType = "课程收入";
		}
		if (info.type.equals("-2")) {
			mType = "课程支出";
		}
		if (info.type.equals("3")) {
			mType = "直播,视频收入";
		}
		if (info.type.equals("-3")) {
			mType = "直播,视频支出";
		}
		if (info.type.equals("4")) {
			mType = "提现";
		}
		if (info.type.equals("6")) {
			mType = "订单支出";
		}
		if (info.type.equals("5")) {
			mType = "订单收入";
		}
		if (info.type.equals("7")) {
			mType = "礼物收入";
		}
		if (info.type.equals("8")) {
			mType = "礼物支出";
		}
		if (info.type.equals("9")) {
			mType = "认证会员";
		}
		if (info.type.equals("-10")) {
			mType = "礼品支出";
		}
		holder.kblogs_item_type.setText(mType);

		holder.kblogs_item_kb.setText(info.logfee + "元");

		return convertView;
	}

	class ViewHolder {
		/**
		 * 时间
		 */
		TextView kblogs_item_logtime;
		/**
		 * 类型
		 */
		TextView kblogs_item_type;
		/**
		 * KB 币
		 */
		TextView kblogs_item_kb;

	}
}
