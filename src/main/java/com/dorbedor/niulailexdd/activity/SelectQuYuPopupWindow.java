/*
 * Builds a popup listing regions (LiveCatInfo rows through PopupAdapter), with region taps going
 * to quYuListener. Its width is half the display plus 50 px, for example 590 px on a 1080 px
 * display. Its height wraps the content, and it uses the popmenustyle animation. It is focusable
 * with a transparent background, so it closes on an outside touch. The caller shows it.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.PopupAdapter;
import com.dorbedor.niulailexdd.entity.LiveCatInfo;
import com.dorbedor.niulailexdd.listview.ListView;

import java.util.List;

public class SelectQuYuPopupWindow extends PopupWindow {

	private View mMenuView;
	private BaseApplication mApplication;

	@SuppressLint("InflateParams")
	public SelectQuYuPopupWindow(Activity context,
			AdapterView.OnItemClickListener quYuListener, AdapterView.OnItemClickListener cityListener,
			List<LiveCatInfo> liveCatInfos) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_quyu, null);

		mApplication = (BaseApplication) context.getApplication();
		// This is the app's own ListView class, not android.widget.ListView, and it is cast from
		// the view found in layout_quyu.
		ListView popu_province = (ListView) mMenuView
				.findViewById(R.id.listview_province);
		popu_province.setAdapter(new PopupAdapter(mApplication, context, liveCatInfos));
		// 设置按钮监听
		popu_province.setOnItemClickListener(quYuListener);

		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(w / 2 + 50);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popmenustyle);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
