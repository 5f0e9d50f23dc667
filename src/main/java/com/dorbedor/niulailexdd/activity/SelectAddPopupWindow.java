/*
 * Builds a popup that lists LiveCatInfo categories through PopupAdapter and hands taps to the
 * caller's listener. The popup spans the full display width and half of
 * BaseApplication.getSystemHeight(), for example 960 px tall when that height is 1920. It is
 * focusable and has a transparent background. The caller still has to show it, since the
 * constructor only configures it.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.PopupAdapter;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;

import java.util.List;

public class SelectAddPopupWindow extends PopupWindow {

	private View mMenuView;
	private BaseApplication mApplication;

	@SuppressLint("InflateParams")
	public SelectAddPopupWindow(Activity context,
			AdapterView.OnItemClickListener itemsOnClick, List<LiveCatInfo> liveCatInfos) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout's root layout params are not applied and the
		// popup's size comes only from the setters below.
		mMenuView = inflater.inflate(R.layout.activity_moremenu, null);
		
		mApplication = (BaseApplication) context
				.getApplication();
		ListView popu_feilei = (ListView) mMenuView.findViewById(R.id.popu_feilei);
		 PopupAdapter popupAdapter = new PopupAdapter(mApplication,context,liveCatInfos);
		popu_feilei.setAdapter(popupAdapter);
		//设置按钮监听
		popu_feilei.setOnItemClickListener(itemsOnClick);

		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(w  );   
		// 设置弹出窗体的高
		this.setHeight(BaseApplication.getSystemHeight()/2);
		
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
