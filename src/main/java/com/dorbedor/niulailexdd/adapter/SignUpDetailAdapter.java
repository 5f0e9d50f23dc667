package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 报名详情: one row per applicant (CourseInfo from my_apply_list). Shows the avatar (user_head),
 * the contact name (app_linkman, else realname, else user_name), the contact phone
 * (app_linktel), the amount (totalprice) with the number of people (pay_num) and the sign-up
 * time (app_time; Unix seconds are shown as a friendly time, other text as is).
 */
public class SignUpDetailAdapter extends BaseObjectListAdapter {

	public SignUpDetailAdapter(BaseApplication application, Context context,
			List<CourseInfo> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_signupdetailadapter, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.signup_detail_head);
			holder.name = (TextView) convertView.findViewById(R.id.signup_detail_name);
			holder.tel = (TextView) convertView.findViewById(R.id.signup_detail_tel);
			holder.price = (TextView) convertView.findViewById(R.id.signup_detail_price);
			holder.time = (TextView) convertView.findViewById(R.id.signup_detail_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseInfo info = (CourseInfo) getItem(position);

		if (!StringUtils.isEmpty(info.app_linkman)) {
			holder.name.setText(info.app_linkman);
		} else if (!StringUtils.isEmpty(info.realname)) {
			holder.name.setText(info.realname);
		} else {
			holder.name.setText(info.user_name);
		}
		holder.tel.setText(StringUtils.isEmpty(info.app_linktel) ? "" : "电话: " + info.app_linktel);

		String price = StringUtils.isEmpty(info.totalprice) ? "0" : info.totalprice;
		String text = price + mContext.getResources().getString(R.string.niu_money);
		if (!StringUtils.isEmpty(info.pay_num)) {
			text = info.pay_num + "人  " + text;
		}
		holder.price.setText(text);

		if (StringUtils.isEmpty(info.app_time)) {
			holder.time.setText("");
		} else if (StringUtils.isNumeric(info.app_time)) {
			holder.time.setText(StringUtils.friendly_time(info.app_time));
		} else {
			holder.time.setText(info.app_time);
		}

		holder.head.setImageBitmap(null);
		if (!StringUtils.isEmpty(info.user_head)) {
			ImageLoader.getInstance().displayImage(CommonValue.UPLOAD_URL_FILE + info.user_head,
					holder.head, mApplication.options);
		} else {
			holder.head.setImageResource(R.drawable.icon_school);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView name;
		TextView tel;
		TextView price;
		TextView time;
	}
}
