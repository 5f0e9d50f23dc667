/*
 * Builds a narrow popup menu with two text items whose labels depend on a type code, and gives
 * both items the caller's click listener. The constructor does all the setup in order: inflate,
 * relabel, size from the display width, then attach the listeners.
 */
package com.dorbedor.niulailexdd.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorbedor.niulailexdd.R;

public class CommercePopupWindow extends PopupWindow {
	private View mMenuView;

	@SuppressLint("InflateParams")
	public CommercePopupWindow(Activity context,View.OnClickListener itemsOnClick,String type) {
		super();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_commercemenu, null);
		TextView pop_address = (TextView)mMenuView.findViewById(R.id.pop_address);
		TextView pop_commerce = (TextView)mMenuView.findViewById(R.id.pop_commerce);
		// Any type other than these three codes keeps both labels from the layout; "7878" hides
		// the second item entirely.
		if(type.equals("3838")){
			pop_address.setText("讲座分类");
			pop_commerce.setText("筛选条件");
		}else if(type.equals("7878")){
			pop_address.setText("理财分类");
			pop_commerce.setVisibility(View.GONE);
		}else if(type.equals("6666")) {
			pop_address.setText("TA的主页");
			pop_commerce.setText("举报TA");
		}
		// Width is a fifth of the display width plus 50 px; for example, a width of 1080 gives 216
		// + 50 = 266.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(w/5+50);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popmenustyle);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置按钮监听
		mMenuView.findViewById(R.id.pop_address).setOnClickListener(itemsOnClick);
		// Both items share one listener, so the caller has to tell them apart by view id.
		mMenuView.findViewById(R.id.pop_commerce).setOnClickListener(itemsOnClick);
	}

}
