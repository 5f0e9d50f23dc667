/*
 * A compound layout that inflates activity_plus into itself and exposes the layout's GridView as
 * mGivingGridView. The inner MeetGridViewAdapter renders the shared datas list as chat_giving_item
 * cells showing an image, a name and an amount. It reuses inflated cells through a ViewHolder
 * stored in each view's tag.
 */
package com.dorbedor.niulailexdd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.R;

import java.util.ArrayList;
import java.util.List;

public class ChatGivingView extends LinearLayout implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public GridView mGivingGridView;
	/**
	 * Backing list that MeetGridViewAdapter reads by position; its size is the adapter's count.
	 */
	List<GridViewClass> datas = new ArrayList<GridViewClass>();
	public ChatGivingView(Context context) {
		super(context);
	};

	/**
	 * Both XML-style constructors call init, so mGivingGridView is looked up only on these paths.
	 */
	public ChatGivingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatGivingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		inflate(getContext(), R.layout.activity_plus, this);
		mGivingGridView = (GridView) findViewById(R.id.meet_gridView);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * One grid cell: img is a drawable resource id passed to setImageResource, and text and money
	 * are shown as given.
	 */
	public class GridViewClass {
		public int img;
		public String text;
		public String money;
	}

	public class MeetGridViewAdapter extends BaseAdapter {

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated only when no recycled view is passed in, and its three child
			// views are kept in a ViewHolder tag. Recycled cells skip findViewById and are rebound
			// from datas at this position.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.chat_giving_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_giving_img);
				holder.textView = (TextView) convertView
						.findViewById(R.id.item_giving_name);
				holder.item_giving_money = (TextView) convertView
						.findViewById(R.id.item_giving_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.imageView.setImageResource(datas.get(position).img);
			holder.textView.setText(datas.get(position).text);
			holder.item_giving_money.setText(datas.get(position).money);
			return convertView;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView imageView;
			TextView textView;
			TextView item_giving_money;
		}
	}
}
