/*
 * Dialog-style screen asking for a meeting password. Once at least four characters are typed, the
 * text is compared with courseInfo.invitation_code: a match returns result 10006 and finishes, a
 * mismatch shows a toast and clears the field. It registers itself in mApplication.activities, and
 * both the back arrow and the back key finish every registered activity.
 */
package com.dorbedor.niulailexdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.util.PwdInputView;

public class PassWordMeetWindow extends BaseActivity {

	private PwdInputView inputView;
	private CourseInfo courseInfo;
	private 	ImageView pwd_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.pass_word_meet_window);
		// Needs extras holding the course under "courseInfo".
		courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
		inputView = (PwdInputView) findViewById(R.id.meet_password);
		pwd_back=(ImageView) findViewById(R.id.pwd_back);
		// Registered so that back handling can close it together with the screens before it.
		mApplication.activities.add(this);
		pwd_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i = 0;i<mApplication.activities.size();i++){
					mApplication.activities.get(i).finish();
				}
			}
		});
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// No check runs before four characters; with code "1234", typing "123" does
				// nothing and "1234" matches.
				if (editable.toString().length() >= 4) {
					if (editable.toString().equals(courseInfo.invitation_code)) {
						Intent mintent = new Intent();
						PassWordMeetWindow.this.setResult(10006, mintent);
						PassWordMeetWindow.this.finish();
					} else {
						showCustomToast("密码错误！请重试");
						// Clearing calls afterTextChanged again with empty text, which is below
						// four characters and does not loop.
						inputView.setText("");
					}
				}
			}
		});
	}


	protected void init() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes every registered activity, this one included, before the default
		// back handling.
		if (keyCode==android.view.KeyEvent.KEYCODE_BACK){
			// 返回时关闭所有已记录的界面
			for(int i = 0;i<mApplication.activities.size();i++){
				mApplication.activities.get(i).finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
