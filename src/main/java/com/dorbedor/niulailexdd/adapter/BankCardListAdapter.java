/*
 * Binds BankCardInfo items into list rows showing the bank name, the id and the last four
 * characters of the card number, reusing rows through a ViewHolder kept in the view tag. Each
 * row's CheckBox carries its BankCardInfo as tag and shares one checked-change listener supplied
 * from outside, so that listener can read the tag to learn which card changed.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.BankCardInfo;
import com.dorbedor.niulailexdd.entity.Entity;

import java.util.List;

public class BankCardListAdapter extends BaseObjectListAdapter {
	/**
	 * Shared by all rows. It is read at bind time, so rows bound before it is set get a null
	 * listener.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	public BankCardListAdapter(BaseApplication application, Context context,
			List<? extends Entity> datas) {
		super(application, context, datas);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views looked up only when no recycled view is passed in;
		// recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_bankcard, null);
			holder = new ViewHolder();
			holder.item_name = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.item_checked = (CheckBox) convertView
					.findViewById(R.id.item_checked);
			holder.card_id = (TextView) convertView.findViewById(R.id.card_id);
			holder.item_card = (TextView) convertView
					.findViewById(R.id.item_card);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BankCardInfo d = (BankCardInfo) getItem(position);

		// Takes the last four characters. Example: a 16-character card gives index1 16 and
		// substring(12, 16). Card numbers need at least four characters.
		int index1 = 0;
		if (d.card != null) {
			index1 = d.card.length();
		}
		String card = d.card.substring(index1 - 4,
				(Integer.valueOf(d.card.length())));

		holder.item_card.setText("尾号" + card);
		holder.item_name.setText(d.bankname);
		holder.card_id.setText(d.id + "");
		holder.item_checked.setTag(d);
		holder.item_checked.setOnCheckedChangeListener(onCheckedChangeListener);
		return convertView;
	}

	class ViewHolder {
		TextView item_card;
		TextView item_name;
		CheckBox item_checked;
		TextView card_id;
	}

	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener changeListener) {
		this.onCheckedChangeListener = changeListener;
	}
}
