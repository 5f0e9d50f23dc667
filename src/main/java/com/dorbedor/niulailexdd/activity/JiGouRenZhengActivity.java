/*
 * Collects an organisation's name, contact person, eleven-digit phone, region, address,
 * description and an optional licence picture, then submits them with doschoolcheck. The region
 * comes back from CityActivity. The gallery picture is first copied into the cache directory so
 * that a file path can be uploaded. submit checks the fields in order and stops at the first
 * problem with a toast. Only a reply with status 1 sets result 30022 with the organisation name
 * and closes the screen; any other reply leaves the form open with the server's message.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.City;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.ImageUtils;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * 机构认证: sends the organisation's details (doschoolcheck) and returns result code 30022 with
 * the "jigou" extra, which makes the Me tab reload the user.
 */
public class JiGouRenZhengActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CITY = 40001;

	private HeaderLayout mHeaderLayout;
	private EditText jigou_et_schoolname, jigou_et_parent_name, jigou_et_parent_tel, jigou_et_address, jigou_et_info;
	private TextView jigou_tv_region, jigou_tv_license;
	private ImageView jigou_img_license;
	private Button jigou_btn_submit;
	/**
	 * These stay empty until a city is chosen; an empty region blocks submit.
	 */
	private String province = "", region = "", block = "";
	/** Local copy of the licence picture chosen, "" when none. */
	private String licensePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_jigou_renzheng);
		addSwipeFinishLayout();
		initViews();
		initEvents();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.jigou_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("机构认证", "");
		jigou_et_schoolname = (EditText) findViewById(R.id.jigou_et_schoolname);
		jigou_et_parent_name = (EditText) findViewById(R.id.jigou_et_parent_name);
		jigou_et_parent_tel = (EditText) findViewById(R.id.jigou_et_parent_tel);
		jigou_et_address = (EditText) findViewById(R.id.jigou_et_address);
		jigou_et_info = (EditText) findViewById(R.id.jigou_et_info);
		jigou_tv_region = (TextView) findViewById(R.id.jigou_tv_region);
		jigou_tv_license = (TextView) findViewById(R.id.jigou_tv_license);
		jigou_img_license = (ImageView) findViewById(R.id.jigou_img_license);
		jigou_btn_submit = (Button) findViewById(R.id.jigou_btn_submit);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		jigou_tv_region.setOnClickListener(this);
		jigou_tv_license.setOnClickListener(this);
		jigou_btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.jigou_tv_region:
			// Opened for a result so that the chosen city comes back to onActivityResult.
			startActivityTransitionForResult(new Intent(mApplication, CityActivity.class), this, REQUEST_CITY);
			break;
		case R.id.jigou_tv_license:
			// ImageUtils.gallery opens the picker; its answer arrives with request code
			// ImageUtils.REQUEST_GALLERY.
			ImageUtils.gallery(this);
			break;
		case R.id.jigou_btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private String text(EditText et) {
		// Trimmed, so a field of only spaces counts as empty.
		return et.getText().toString().trim();
	}

	private void submit() {
		final String schoolname = text(jigou_et_schoolname);
		String parent_name = text(jigou_et_parent_name);
		String parent_tel = text(jigou_et_parent_tel);
		if (StringUtils.isEmpty(schoolname)) {
			showCustomToast("请输入机构名称");
			return;
		}
		if (StringUtils.isEmpty(parent_name)) {
			showCustomToast("请输入联系人");
			return;
		}
		// Exactly eleven digits: inner spaces, a plus sign or ten digits all fail.
		if (!Pattern.matches("\\d{11}", parent_tel)) {
			showCustomToast("请输入正确的联系电话");
			return;
		}
		// Only region is checked; province and block are set with it from the same city pick.
		if (StringUtils.isEmpty(region)) {
			showCustomToast("请选择所在地区");
			return;
		}
		showLoadingDialog("正在提交,请稍后...");
		// The licence path is sent as given, "" when no picture was picked, and two parameters are
		// sent as empty strings.
		BaseApiClient.doschoolcheck(mApplication, mApplication.getLoginUid(), schoolname,
				mApplication.getLoginApiKey(), "", licensePath, province, text(jigou_et_info),
				parent_name, parent_tel, region, "", text(jigou_et_address), block,
				new BaseApiClient.ClientCallback() {
					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						UserEntity entity = (UserEntity) data;
						showCustomToast(entity.msg);
						if (entity.status == 1) {
							Intent intent = new Intent();
							// schoolname is final so that this callback can put it into the
							// result.
							intent.putExtra("jigou", schoolname);
							setResult(30022, intent);
							finish();
						}
					}

					@Override
					public void onFailure(String message) {
						dismissLoadingDialog();
						showCustomToast(message);
					}

					@Override
					public void onError(Exception e) {
						dismissLoadingDialog();
						showCustomToast(e.getMessage());
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city reply is recognised by result code 40001, not by its request code.
		if (resultCode == 40001 && data != null) {
			City city = (City) data.getSerializableExtra("city");
			if (city != null) {
				province = city.getProvince();
				region = city.getCity();
				block = city.getDistrict();
				jigou_tv_region.setText(province + " " + region + " " + block);
			}
		} else if (requestCode == ImageUtils.REQUEST_GALLERY && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// A failed copy sets licensePath back to "", so the previous picture is no longer
			// sent.
			licensePath = copyPicture(data.getData());
			if (!StringUtils.isEmpty(licensePath)) {
				try {
					InputStream in = new FileInputStream(licensePath);
					// The preview decodes the whole copied file; a read problem is only printed,
					// and the image view is shown anyway.
					jigou_img_license.setImageBitmap(BitmapFactory.decodeStream(in));
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				jigou_img_license.setVisibility(View.VISIBLE);
			}
		}
	}

	/** Copies the chosen picture into the cache dir (it is uploaded from there); "" on failure. */
	private String copyPicture(Uri uri) {
		// One fixed file name, so each pick overwrites the previous copy.
		File out = new File(getCacheDir(), "jigou_license.jpg");
		InputStream in = null;
		OutputStream os = null;
		try {
			in = getContentResolver().openInputStream(uri);
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8192-byte chunks until read reports the end of the stream.
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			return out.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			showCustomToast("图片读取失败");
			return "";
		} finally {
			// Both streams are closed whether or not the copy worked; close errors are ignored.
			try {
				if (in != null) {
					in.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
