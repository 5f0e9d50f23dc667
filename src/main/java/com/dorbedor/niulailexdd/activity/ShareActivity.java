package com.dorbedor.niulailexdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Share page opened from a "lecture approved" / "product approved" notice: shows what was approved
 * and shares it. Extras: name, info, id, code ("course" or "goods"), shareStatus ("讲座" or
 * "理财"), and for a course coursetype and image.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private HeaderLayout mHeaderLayout;
	private TextView mStatus, mName, mInfo;
	private ImageView mImage;
	private Button mShare;

	private String name, info, id, code, shareStatus, coursetype, image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		name = extras.getString("name", "");
		info = extras.getString("info", "");
		id = extras.getString("id", "");
		code = extras.getString("code", "");
		shareStatus = extras.getString("shareStatus", "");
		coursetype = extras.getString("coursetype", "");
		image = extras.getString("image", "");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.share_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("分享", null);
		mStatus = (TextView) findViewById(R.id.share_status);
		mName = (TextView) findViewById(R.id.share_name);
		mInfo = (TextView) findViewById(R.id.share_info);
		mImage = (ImageView) findViewById(R.id.share_image);
		mShare = (Button) findViewById(R.id.share_btn);
		mStatus.setText("您的" + shareStatus + "已审核通过，快分享给好友吧！");
		mName.setText(name);
		mInfo.setText(info);
		if (StringUtils.isEmpty(image)) {
			mImage.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(CommonValue.UPLOAD_URL_FILE + image, mImage, mApplication.options);
		}
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		mShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.share_btn) {
			mApplication.showShare(name, info, id, code, coursetype, "", image);
		}
	}
}
