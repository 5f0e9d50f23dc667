/*
 * Popup holding a list, an exit text and a next-step button, with the list and the button
 * reporting to listeners supplied by the caller. The constructor stores the listeners first. init
 * then inflates and wires the views, and setPopupWindow sizes the window and adds dismissal on
 * touch. getListView gives the caller access to the list.
 */
package com.dorbedor.niulailexdd.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.R;

public class CustomPopupWindow extends PopupWindow {

	private View mPopView;
	private TextView popu_exit;
	private ListView popu_listview;
	private BaseApplication mApplication;
	private Button btn_next_step;
	private AdapterView.OnItemClickListener onItemClickListener;
	private View.OnClickListener onClickListener;

	public CustomPopupWindow(Context context, BaseApplication mApplication,AdapterView.OnItemClickListener onItemClickListener,View.OnClickListener onClickListener) {
		super(context);
		this.mApplication = mApplication;
		this.onItemClickListener=onItemClickListener;
		this.onClickListener=onClickListener;
		// The listeners must be stored before init, which hands them to the list and the button;
		// calling init first would attach null.
		init(context);
		setPopupWindow();
	}

	private void init(Context context) {
		mPopView= LayoutInflater.from(context).inflate(R.layout.activity_popu, null);
		popu_exit = (TextView) mPopView.findViewById(R.id.popu_exit);
		popu_listview = (ListView) mPopView.findViewById(R.id.popu_listview);
		btn_next_step= (Button) mPopView.findViewById(R.id.btn_next_step);

		popu_listview.setOnItemClickListener(onItemClickListener);
		popu_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomPopupWindow.this.dismiss();
			}
		});

		btn_next_step.setOnClickListener(onClickListener);
	}

	/**
	 * Exposes the list so the caller can configure it, for example by setting an adapter.
	 */
	public ListView getListView() {
		return popu_listview;
	}

	/**
	 * Height is half of the application's reported system height plus 50; for example, 1920 gives
	 * 960 + 50 = 1010.
	 */
	private void setPopupWindow() {
		//导入布局
		this.setContentView(mPopView);
		//设置宽
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		//设置高
		this.setHeight(mApplication.getSystemHeight() / 2 + 50);
		//设置可获得焦点
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 不设置背景
		this.setBackgroundDrawable(null);

		// 点击内容区域上方时关闭弹出窗体
		mPopView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Releasing a touch above the top edge of id_pop_layout, on the empty area over
				// the content, dismisses the window. Every touch is consumed by returning true.
				int height = mPopView.findViewById(R.id.id_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						CustomPopupWindow.this.dismiss();
					}
				}
				return true;
			}
		});

	}
}
