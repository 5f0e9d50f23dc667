/*
 * Withdrawal screen that loads the user's bank cards into a list and lets one be picked through
 * check boxes drawn by the list adapter. The chosen card and the typed amount are then passed to
 * ConfirmMoneyActivity. init fetches the cards and shows either the list or an add-card prompt,
 * and fills the balance labels from the application's stored login value. Adding a card opens
 * BankCardActivity for a result, and a return of 20001 reruns init so the new card appears.
 * checkCode and d are shared between the adapter's check listener and the submit handler.
 */
package com.dorbedor.niulailexdd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.adapter.BankCardListAdapter;
import com.dorbedor.niulailexdd.entity.BankCardEntity;
import com.dorbedor.niulailexdd.entity.BankCardInfo;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CashActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private HeaderLayout mHeaderLayout;
	private ListView cashList;
	private TextView tianjian;
	private EditText add_price;
	private ScrollView layout_scrollview;
	private Button addbankcard, btn_affirm_submit;
	private TextView wallet_balance, tixian_balance, addCard;
	private List<BankCardInfo> mBankCardList = new ArrayList<BankCardInfo>();
	private ImageView bank_no;

	/**
	 * True only after a card box has been checked; the submit branch refuses to continue while it
	 * is false.
	 */
	boolean checkCode = false;

	/**
	 * Handed to the adapter, which tags each toggle with its BankCardInfo. Checking a box records
	 * that card in d. Unchecking clears checkCode but leaves d pointing at the last card picked.
	 */
	public CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			checkCode = true;
			if (isChecked) {
				d = (BankCardInfo) buttonView.getTag();
			} else {
				checkCode = false;
			}
		}
	};

	private BankCardInfo d;

	protected void onDestroy() {
		mBankCardList = null;
		System.gc();
		super.onDestroy();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication.initSystemBar(this);
		setContentView(R.layout.activity_cash);
		addSwipeFinishLayout();
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		// ORs the translucent status flag into the existing flags so other window flags are kept.
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		initViews();
		initEvents();
		init();
	}

	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.bank_no:
				Intent intent = new Intent(mApplication, BankCardActivity.class);
				startActivityForResult(intent, 20001);
				break;

			case R.id.addCard:
				Intent intent1 = new Intent(mApplication, BankCardActivity.class);
				startActivityForResult(intent1, 20001);
				break;

			case R.id.addbankcard:
				if (!checkCode) {
					showCustomToast("请选择银行卡");
				} else if (StringUtils.isEmpty(add_price.getText().toString())) {
					showCustomToast("请输入提现金额");
				} else {
					BankCardInfo d = null;
					for (int i = 0; i < mBankCardList.size(); i++) {
						d = mBankCardList.get(i);
						if ("CHECKED".equals(d.type)) {
							break;
						}
					}
					Intent intent3 = new Intent(mApplication, ConfirmMoneyActivity.class);
					Bundle bundle = new Bundle();
					// Reads this.d, the card from the check listener, not the local d from the
					// loop above. The label is the bank name plus the card's last four characters;
					// for example, a card ending 6789 gives name(尾号6789).
					bundle.putString("bank", this.d.bankname + "(尾号"+this.d.card.substring(this.d.card.length()-4,this.d.card.length())+")");
					bundle.putString("kb", add_price.getText().toString());
					bundle.putString("mBankCardID",this.d.id);
					intent3.putExtras(bundle);
					startActivity(intent3);
					// Finishing here means going back from the confirm screen skips this one.
					finish();
				}
				break;

			case R.id.btn_back:
				finish();
				break;
		}
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.cash_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_MAIN_TEXT);
		mHeaderLayout.setDefaultTitle("提现", null);
		cashList = (ListView) findViewById(R.id.cash_list);
		tianjian = (TextView) findViewById(R.id.tianjian);
		layout_scrollview = (ScrollView) findViewById(R.id.layout_scrollview);
		addbankcard = (Button) findViewById(R.id.addbankcard);
		add_price = (EditText) findViewById(R.id.add_price);
		btn_affirm_submit = (Button) findViewById(R.id.btn_affirm_submit);
		bank_no = (ImageView) findViewById(R.id.bank_no);
		wallet_balance = (TextView) findViewById(R.id.wallet_balance);
		addCard = (TextView) findViewById(R.id.addCard);
		tixian_balance = (TextView) findViewById(R.id.tixian_balance);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		cashList.setOnItemClickListener(this);
		addCard.setOnClickListener(this);
		addbankcard.setOnClickListener(this);
		btn_affirm_submit.setOnClickListener(this);
		bank_no.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the result code BankCardActivity sets after a successful add; other returns
		// leave the list unchanged.
		if (20001 == resultCode) {
			init();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void init() {
		cashList.setVisibility(View.VISIBLE);
		showLoadingDialog("正在加载更多数据,请稍后...");
		// The request is asynchronous, so the balance labels below are filled before this callback
		// runs.
		BaseApiClient.dobankcardlist(mApplication,
				mApplication.getLoginUid(), new BaseApiClient.ClientCallback() {

					@Override
					public void onSuccess(Object data) {
						dismissLoadingDialog();
						BankCardEntity info = (BankCardEntity) data;
						switch (info.status) {
							case 1:
								// Replaces the list object instead of refilling it, so the adapter
								// built below holds the new list.
								mBankCardList = info.data; // list data

								// An empty list hides the scroll view and shows the bank_no image,
								// whose click opens BankCardActivity, together with the tianjian
								// text.
								if (info.data.size() > 0) {
									BankCardListAdapter mCatAdapter = new BankCardListAdapter(
											mApplication, mApplication,
											mBankCardList);
									mCatAdapter
											.setOnCheckedChangeListener(changeListener);
									cashList.setAdapter(mCatAdapter);
									layout_scrollview.setVisibility(View.VISIBLE);
									bank_no.setVisibility(View.GONE);
									tianjian.setVisibility(View.GONE);
								} else {
									layout_scrollview.setVisibility(View.GONE);
									bank_no.setVisibility(View.VISIBLE);
									tianjian.setVisibility(View.VISIBLE);
								}
								break;

							default:
								showCustomToast(info.msg);
								break;
						}

					}

					@Override
					public void onFailure(String msg) {
						// A failure only closes the dialog without a message, while onError also
						// shows a toast.
						dismissLoadingDialog();
					}

					@Override
					public void onError(Exception e) {
						dismissLoadingDialog();
						showCustomToast("加载失败,请稍后重试");
					}
				});
		if (!StringUtils.isEmpty(mApplication.getLoginKB())) {
			wallet_balance.setText(mApplication.getLoginKB()
					+ getResources().getString(R.string.niu_money));
			if (!StringUtils.isEmpty(mApplication.getLoginKB())) {
				// Shows the stored balance divided by 0.7 with two decimals; for example, a stored
				// 7 gives ￥10.00.
				double price = Double.valueOf(mApplication.getLoginKB());
				DecimalFormat df = new DecimalFormat("######0.00");
				tixian_balance.setText("￥" + df.format(price / 0.7));
			}
		}
	}

	/**
	 * Row clicks do nothing; selection goes only through the check listener given to the adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
	}

}
