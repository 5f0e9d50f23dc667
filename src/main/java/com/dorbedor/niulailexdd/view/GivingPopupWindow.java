/*
 * A popup menu window. The constructor inflates giving_pop_window, sets the given width and a
 * wrapped height, and makes the window focusable with the popmenustyle animation and a transparent
 * background. It then wires five menu buttons to one listener supplied by the caller.
 */
package com.dorbedor.niulailexdd.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorbedor.niulailexdd.R;

public class GivingPopupWindow extends PopupWindow {
	private View mMenuView;

	@SuppressLint("InflateParams")
	public GivingPopupWindow(Activity context, View.OnClickListener itemsOnClick,
			int width) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the popup itself becomes the container. The layout
		// must contain every popmenu id used below, or the lookups return null.
		mMenuView = inflater.inflate(R.layout.giving_pop_window, null);
		// 设置GivingPopupWindow的View
		this.setContentView(mMenuView);
		// 设置GivingPopupWindow弹出窗体的宽
		this.setWidth(width);
		// 设置GivingPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置GivingPopupWindow弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置GivingPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.popmenustyle);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(00000000);
		// 设置GivingPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 添加按钮监听
		mMenuView.findViewById(R.id.popmenu_1).setOnClickListener(itemsOnClick);
		// All five buttons share itemsOnClick, so the listener has to tell them apart by view id.
		mMenuView.findViewById(R.id.popmenu_10).setOnClickListener(
				itemsOnClick);
		mMenuView.findViewById(R.id.popmenu_88)
				.setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.popmenu_188).setOnClickListener(
				itemsOnClick);
		mMenuView.findViewById(R.id.popmenu_888).setOnClickListener(
				itemsOnClick);

	}
}
