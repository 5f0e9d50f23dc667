/*
 * Activity for the messages tab that shows a header titled "消息" and two buttons. Clicks on both
 * buttons and on the header's btn_weibo all go to one onClick handler. onCreate sets the layout
 * and then runs initViews, initEvents and init in that order, because initEvents uses the views
 * found by initViews. initViews also adds the activity to AppManager's list.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.dorbedor.niulailexdd.AppManager;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.SelectAddPopupWindow;
import com.dorbedor.niulailexdd.view.HeaderLayout;

/**
 * 主页消息活动
 * */
public class TabMessageActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener,
		RadioGroup.OnCheckedChangeListener {

	private Button btn_news_question, btn_news_notice;
	private HeaderLayout message_header;
	SelectAddPopupWindow menuWindow2;
	public static LinearLayout mHeaderLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_news);
		initViews();
		initEvents();
		init();
	}

	@Override
	protected void initViews() {
		// 加载控件
		btn_news_question = (Button) findViewById(R.id.btn_news_question);
		btn_news_notice = (Button) findViewById(R.id.btn_news_notice);

		message_header = ((HeaderLayout) findViewById(R.id.message_header));
		// The title must be set before init applies the TITLE_WINDOW_SHOW style to the header.
		message_header.setDefaultTitle("消息", "");
		message_header.init(HeaderLayout.HeaderStyle.TITLE_WINDOW_SHOW);
		// 加入Activity管理
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	protected void initEvents() {
		// 设置监听
		btn_news_question.setOnClickListener(this);
		btn_news_notice.setOnClickListener(this);
		// btn_weibo is read from message_header, which initViews must already have assigned.
		message_header.btn_weibo.setOnClickListener(this);
	}

	public void init() {
	}

	@SuppressLint("Recycle")
	@Override
	public void onClick(View v) {
		Bundle bl = new Bundle();// 创建Bundle
		// 获取Fragment管理器及其事务
		FragmentManager manager = getSupportFragmentManager();
		// The transaction is given fade-in and fade-out animations for fragment changes.
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
		switch (v.getId()) {
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onDismiss() {

	}
}
