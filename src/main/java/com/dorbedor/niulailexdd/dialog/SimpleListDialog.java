/*
 * A title-less dialog whose whole content is one white ListView. setItems fills it with
 * single-line text rows, and the dialog handles its own row clicks, closing itself before it
 * forwards the tapped position.
 */
package com.dorbedor.niulailexdd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Dialog showing a plain list of texts. Tapping a row dismisses the dialog and reports the row's
 * position to the onSimpleListItemClickListener.
 */
public class SimpleListDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface onSimpleListItemClickListener {
		void onItemClick(int position);
	}

	private final ListView mListView;
	private onSimpleListItemClickListener mOnSimpleListItemClickListener;

	public SimpleListDialog(Context context) {
		super(context);
		// Must run before setContentView, since Android refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mListView = new ListView(context);
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
	}

	/**
	 * Each call installs a new adapter, so earlier items are replaced; the reported position is
	 * the index into items.
	 */
	public void setItems(String... items) {
		mListView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, items));
	}

	public void setOnSimpleListItemClickListener(onSimpleListItemClickListener listener) {
		mOnSimpleListItemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (mOnSimpleListItemClickListener != null) {
			mOnSimpleListItemClickListener.onItemClick(position);
		}
	}
}
