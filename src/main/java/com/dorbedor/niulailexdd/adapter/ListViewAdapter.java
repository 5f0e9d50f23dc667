package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseTaocanBaseInfo;
import com.dorbedor.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收费项选择 (package list in the sign-up popup): one row per CourseTaocanBaseInfo with a radio
 * button, its tc_name and tc_price. The screen drives the choice: it sets clickStates once a row
 * was tapped, marks the tapped row in states (key = position as text) and stores it with
 * setPosition; each row's radio button shows its entry in states.
 */
public class ListViewAdapter extends BaseObjectListAdapter {

	/** True once the user has tapped a row. */
	public boolean clickStates = false;
	/** Checked state of each row, keyed by String.valueOf(position). */
	public Map<String, Boolean> states = new HashMap<String, Boolean>();
	private int position = 0;

	public ListViewAdapter(BaseApplication application, Context context,
			List<CourseTaocanBaseInfo> datas) {
		super(application, context, datas);
		for (int i = 0; i < getCount(); i++) {
			states.put(String.valueOf(i), false);
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listviewadapter, null);
			holder = new ViewHolder();
			holder.rb_light = (RadioButton) convertView.findViewById(R.id.rb_light);
			holder.taocan_name = (TextView) convertView.findViewById(R.id.taocan_name);
			holder.taocan_price = (TextView) convertView.findViewById(R.id.taocan_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseTaocanBaseInfo info = (CourseTaocanBaseInfo) getItem(position);
		holder.taocan_name.setText(info.tc_name);
		if (StringUtils.isEmpty(info.tc_price)) {
			holder.taocan_price.setText("");
		} else {
			holder.taocan_price.setText(info.tc_price
					+ mContext.getResources().getString(R.string.niu_money));
		}
		String key = String.valueOf(position);
		if (!states.containsKey(key)) {
			states.put(key, false);
		}
		holder.rb_light.setChecked(Boolean.TRUE.equals(states.get(key)));
		return convertView;
	}

	class ViewHolder {
		RadioButton rb_light;
		TextView taocan_name;
		TextView taocan_price;
	}
}
