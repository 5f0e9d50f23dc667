/*
 * Provides one reusable single-field text editor, configured entirely by four intent extras. The
 * "name" extra selects the input type, the length cap and the result code, "content" is the
 * starting text, "name1" is the header title and "type" chooses how the starting text is applied.
 * Two TextWatchers share edit_text. The one added in initEvents enables the header save button
 * only when the text differs from the original, and the one added in init truncates text to a
 * per-name limit. Pressing save returns the text in the extra "name" under a name-specific result
 * code and finishes the activity.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;

public class UserEditActivity extends BaseActivity implements OnClickListener{
	private HeaderLayout mHeaderLayout;
	/**
	 * The key that picks the behaviour in init, in both watchers and in onClick; each check
	 * compares it with fixed literals.
	 */
	private String name="";
	/**
	 * The original text, used as the starting value and as the baseline the save button compares
	 * against.
	 */
	private String content="";
	private String name1="";
	private EditText edit_text;
	/**
	 * Only "course", "comper" and "user" get special handling in init; any other value takes the
	 * plain branch.
	 */
	private String type="";
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_edit);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		// Because init runs after initEvents, the save-button watcher already sees every setText
		// made in init, and content is assigned before those calls.
		init();

		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	protected void init() {
		final Intent intent=getIntent();
		name=intent.getStringExtra("name");
		content=intent.getStringExtra("content");
		name1=intent.getStringExtra("name1");
		type=intent.getStringExtra("type");
		
		mHeaderLayout.setDefaultTitle(name1, null);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOWNLOAD_AGREEMENT);
		// download_agreement acts as the save button: onClick returns the result from it. Its text
		// is cleared so only its background drawable shows.
		mHeaderLayout.download_agreement.setText("");
		// Only these three names switch to a numeric keyboard; every other name keeps the input
		// type from the layout.
		if(!StringUtils.isEmpty(name) && name.equals("修改年龄")){
			edit_text.setInputType(InputType.TYPE_CLASS_NUMBER); // 只能输入数字
		}else if(!StringUtils.isEmpty(name) && name.equals("修改机构电话")){
			edit_text.setInputType(InputType.TYPE_CLASS_NUMBER); // 只能输入数字
		}else if(!StringUtils.isEmpty(name) && name.equals("修改投顾简介")){
			edit_text.setInputType(InputType.TYPE_CLASS_NUMBER); // 只能输入数字
		}
		// The watcher keeps the latest text in temp and trims it after each change. For example,
		// with name "群名称" the limit is 10, so pasting 12 characters leaves the first 10 with the
		// caret at 10. The setText call re-enters the watcher, but the text is now at the limit,
		// so nothing more is cut.
		edit_text.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;   //变化后的文本
			public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
                    temp=s;
            }  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
  
            }  
            public void afterTextChanged(Editable s) {
                  // Limits per name: 4000 for the two lecture intros and "从业经历", 16 for the two
                  // lecture titles, 21 for "修改名称" and "所属机构", 10 for "群名称" and 255 for "群简介". Any
                  // other name has no cap.
                  if (name.equals("讲座简介")) {  
                    	int  nums=4000;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        }  
                    }else if(name.equals("修改讲座简介")){
                    	int  nums=4000;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        } 
                    }else if(name.equals("讲座名称")){
                    	int  nums=16;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        } 
                    }else if(name.equals("修改讲座名称")){
                    	int  nums=16;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        }
                    	
                    }else if(name.equals("从业经历")){
                    	int  nums=4000;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        }
                    	
                    }else if(name.equals("修改名称")){
                    	int  nums=21;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        }
                    }else if(name.equals("群名称")){
                    	int  nums=10;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        }
                    }else if(name.equals("群简介")){
                    	int  nums=255;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        }
                    }else if(name.equals("所属机构")){
                    	int  nums=21;
                    	if(temp.length()>nums){  
                            String weibo_name = edit_text.getText().toString().subSequence(0, nums) + "";  
                            edit_text.setText(weibo_name);
                            edit_text.setSelection(nums);

                        }
                    }
            }  

        });  
			// For "course", the placeholders "未设置" and "填写简介" become an empty field. Any other
			// non-empty content is shown with the caret at its end.
			if(!StringUtils.isEmpty(type) && type.equals("course")){
				if(!StringUtils.isEmpty(content)){
					
						if(content.equals("未设置")){
							edit_text.setText("");
							// Returning here skips the final block at the end of init, so the
							// placeholder is not written back.
							return;
						}else{
							edit_text.setText(content);
							edit_text.setSelection(content.length());
							if(content.equals("填写简介")){
								edit_text.setText("");
								return;
							}else{
								edit_text.setText(content);
								edit_text.setSelection(content.length());
							}
						}
				}
			}else if(!StringUtils.isEmpty(type) && type.equals("comper")){
				// Focus is requested so that showSoftInput can open the keyboard for the two
				// phone-style fields below.
				edit_text.setFocusable(true);
		        edit_text.setFocusableInTouchMode(true);
		        edit_text.requestFocus();
				if(name.equals("股票代码")){
					 ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_text, 0); 
					 edit_text.setInputType(InputType.TYPE_CLASS_PHONE);
				}else if(name.equals("联系电话")){
					 ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_text, 0); 
					 edit_text.setInputType(InputType.TYPE_CLASS_PHONE);
				}
				
				// "未填写" is treated as "no value yet" and shown as an empty field.
				if(content.equals("未填写")){
					edit_text.setText("");
					return;
				}else{
					edit_text.setText(content);
					edit_text.setSelection(content.length());
				}
			}else if(!StringUtils.isEmpty(type) && type.equals("user")){
				if(content.equals("未填写")){
					edit_text.setText("");
					return;
				}else{
					edit_text.setText(content);
					edit_text.setSelection(content.length());
				}
			}else{
				// Any other type copies content only when it is non-empty.
				if(!StringUtils.isEmpty(content)){
					edit_text.setText(content);
					edit_text.setSelection(content.length());
				}
			}
			
			// This runs only when no earlier branch returned. It writes content again and, for
			// "修改机构电话", switches to phone input, replacing the numeric type set near the start of
			// init.
			if(content.equals("未填写")){
				edit_text.setText("");
			}else{
				edit_text.setText(content);
				edit_text.setSelection(content.length());
				if(name.equals("修改机构电话")){
					 ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_text, 0); 
					 edit_text.setInputType(InputType.TYPE_CLASS_PHONE);
				}
			}
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		edit_text=(EditText) findViewById(R.id.edit_text);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.download_agreement.setOnClickListener(this);
		mHeaderLayout.btn_back.setOnClickListener(this);
		// Compares the text with content after every change. If the text is unchanged, it shows
		// the pressed drawable and disables saving; if it differs, saving is enabled. For example,
		// with content "abc", typing "abcd" enables save and deleting back to "abc" disables it.
		edit_text.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {  
  
			}

			public void afterTextChanged(Editable s) {
				// Empty text only resets the drawable; the enabled state stays whatever it was
				// before.
				if (StringUtils.isEmpty(s.toString())) {
					mHeaderLayout.download_agreement
							.setBackgroundResource(R.drawable.nav_ic_right_baocun_normal);
				} else {
					if (s.toString().equals(content)) {
						mHeaderLayout.download_agreement
								.setBackgroundResource(R.drawable.nav_ic_right_baocun_press);
						mHeaderLayout.download_agreement.setEnabled(false);
					} else {
						mHeaderLayout.download_agreement.setEnabled(true);
						mHeaderLayout.download_agreement
								.setBackgroundResource(R.drawable.nav_ic_right_baocun_normal);
					}
				}
				
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Leaving by back sets no result, so the caller receives the default RESULT_CANCELED.
			finish();
			break;
		case R.id.download_agreement:
			// Each recognised name returns the typed text in the extra "name" with its own result
			// code. Some codes are shared, such as 60001 for "修改用户券商" and "真实姓名", or 10002 for
			// "联系电话" and both lecture intros, so the code alone does not identify the field.
			mHeaderLayout.download_agreement.setEnabled(true);
			if(name.equals("修改名称")){//修改名称
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30001,intent);
				finish();
			}else if(name.equals("修改简介")){//修改简介
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30002,intent);
				finish();
			}else if(name.equals("修改地址")){//修改地址
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30003,intent);
				finish();
			}else if(name.equals("修改联系人")){//修改联系人
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30004,intent);
				finish();
			}else if(name.equals("修改用户名称")){//修改用户名称
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30006,intent);
				finish();
			}else if(name.equals("修改用户地址")){//修改用户地址
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30007,intent);
				finish();
			}else if(name.equals("修改投顾名称")){//修改投顾名称
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30008,intent);
				finish();
			}else if(name.equals("修改投顾简介")){//修改投顾简介
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30009,intent);
				finish();
			}else if(name.equals("修改用户券商")){//修改用户券商
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60001,intent);
				finish();
			}else if(name.equals("修改认证用户名称")){//修改认证用户名称
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60002,intent);
				finish();
			}else if(name.equals("修改用户证书")){//修改用户证书
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60003,intent);
				finish();
			}else if(name.equals("修改用户身份证")){//修改用户身份证
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60004,intent);
				finish();
			}else if(name.equals("群名称")){//群名称
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(40001,intent);
				finish();
			}else if(name.equals("群简介")){//群简介
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(40002,intent);
				finish();
			}else if(name.equals("修改群简介")){//修改群简介
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(40003,intent);
				finish();
			}else if(name.equals("修改群名称")){//修改群名称
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(40004,intent);
				finish();
			}else if(name.equals("真实姓名")){//真实姓名
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60001,intent);
				finish();
			}else if(name.equals("手机号")){//手机号
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60002,intent);
				finish();
			}else if(name.equals("银行卡号")){//银行卡号
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60003,intent);
				finish();
			}else if(name.equals("开户地址")){//开户地址
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60004,intent);
				finish();
			}else if(name.equals("开户银行")){//开户银行
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(60005,intent);
				finish();
			}else if(name.equals("从业经历")){//从业经历
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10006,intent);
				finish();
			}else if(name.equals("股票代码")){//股票代码
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10001,intent);
				finish();
			}else if(name.equals("联系电话")){//联系电话
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10002,intent);
				finish();
			}else if(name.equals("详情地址")){//详情地址
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10005,intent);
				finish();
			}else if(name.equals("证券公司")){//证券公司
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10003,intent);
				finish();
			}else if(name.equals("客户详情地址")){//客户详情地址
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30011,intent);
				finish();
			}else if(name.equals("修改机构电话")){//修改机构电话
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(12003,intent);
				finish();
			}else if(name.equals("讲座简介")){//讲座简介
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10002,intent);
				finish();
			}else if(name.equals("讲座名称") || name.equals("未设置")){//讲座名称
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10003,intent);
				finish();
			}else if(name.equals("修改讲座名称")){//修改讲座名称
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10011,intent);
				finish();
			}else if(name.equals("修改讲座简介")){//修改讲座简介
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(10002,intent);
				finish();
			}else if(name.equals("客户个人地址")){//客户个人地址
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30012,intent);
				finish();
			}else if(name.equals("所属机构")){//所属机构
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30045, intent);
				finish();
			}else if(name.equals("修改年龄")){//修改年龄
				// Empty text skips the age check. Text that is not a number, or that overflows
				// int, becomes MAX_VALUE so it fails the limit. For example, "150" and "abc" both
				// show the toast and keep the screen open, while "30" is returned.
				if(!StringUtils.isEmpty(edit_text.getText().toString())){
					int age;
					try{
						age=Integer.parseInt(edit_text.getText().toString());
					}catch(NumberFormatException e){
						age=Integer.MAX_VALUE;
					}
					if(age>100){
						showCustomToast("你的活不了这么长的...");
						return;
					}
				}
				
				Intent intent=new Intent();
				intent.putExtra("name", edit_text.getText().toString());
				setResult(30026, intent);
				finish();
			}
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(edit_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			break;
		default:
			break;

		}
	}
}
