/*
 * Shows the signed-in user's recent chat conversations, one row per contact or group with its
 * latest message, in a pull-to-refresh list backed by `inviteNotices` and a `WeChatAdapter`. The
 * list is reloaded from `MessageManager` in three ways: `getMessages` on the calling thread,
 * `getHistoryChat` on a worker thread, and after a message is stored. Broadcasts from
 * `DorbedorService` update rows for new or sent messages. `OnMessage`, registered through the
 * application's binder, fetches sender and group details before `msgHandler` builds and saves an
 * `IMMessage`. `init` runs in both `onCreate` and `onResume`, so its registrations repeat each
 * time the screen is shown.
 */
package com.dorbedor.niulailexdd.maintabs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.niulailexdd.BaseActivity;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.MessageManager;
import com.dorbedor.niulailexdd.QYRestClient;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.activity.LoginActivity;
import com.dorbedor.niulailexdd.activity.SelectAddPopupWindow;
import com.dorbedor.niulailexdd.adapter.WeChatAdapter;
import com.dorbedor.niulailexdd.entity.ConsultlistInfo;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.niulailexdd.entity.GroupEntityOne;
import com.dorbedor.niulailexdd.entity.GroupInfo;
import com.dorbedor.niulailexdd.entity.HistoryChatBean;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.entity.Notice;
import com.dorbedor.niulailexdd.entity.UserEntity;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.message.ChatActivity;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.dorbedor.niulailexdd.view.FaceConversionUtil;
import com.dorbedor.util.ChatMessageRefreshCallback;
import com.dorbedor.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity hosting the conversation list; it is also the click, item-click, long-click and
 * chat-refresh callback that it registers on its own views and on the binder.
 */
@SuppressLint("ValidFragment")
public class TabChatMessageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,ChatMessageRefreshCallback,AdapterView.OnItemLongClickListener{
	private ImageView imgview_user_back; // 返回
	private ImageView user_share;
	private TextView user_title;
	private  ImageView chat_status_img;
	
	private RelativeLayout layout_new;
    private RelativeLayout layout_chat_backgroup;
	private PullToRefreshListView xlistView;

	/**
	 * Replaced by a new instance on every `getMessages` call, so a handler that captured the old
	 * one is not needed to refresh it.
	 */
	private WeChatAdapter noticeAdapter;
	/**
	 * Reassigned by `getMessages`, the `getHistoryChat` worker and `msgReceive`, and mutated in
	 * place by `sortChat`; the adapter only sees a new list once `setNoticeList` is called or a
	 * new adapter is built.
	 */
	private List<HistoryChatBean> inviteNotices;

	/**
	 * Set by `sortChat` to record whether the last sent message matched an existing row, which
	 * decides if a new row is appended.
	 */
	private boolean isExit = false;
	/**
	 * Null until the first `init`, and set back to null in `onDestroy`, so the receiver is
	 * registered at most once per instance.
	 */
	private ChatterReceiver receiver = null;
	protected int noticeNum = 0;

	/**
	 * Sender details written by the `OnMessage` callbacks and read by `msgHandler`, which expects
	 * it to be non-null when a message arrives.
	 */
	private UserInfo mUser;

	SelectAddPopupWindow menuWindow2;
	
	private List<ConsultlistInfo> mContractInfos = new ArrayList<ConsultlistInfo>();
	
	/**
	 * Opens `MessageFragmentNews`, passing `mContractInfos` as a `Serializable` extra; the cast
	 * holds because the field is an `ArrayList`.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mApplication,MessageFragmentNews.class);
			intent.putExtra("mContractInfos", (Serializable)mContractInfos);
			startActivityTransition(intent, TabChatMessageActivity.this);
		}
	};

	/**
	 * Sender id from the last `OnMessage` call; the nested `getUser` requests read it from this
	 * field.
	 */
	private int mFromId;

	/**
	 * Builds the views, wires listeners, then runs `init`. If the shared emoji list is still
	 * empty, it is filled from a file on a separate thread so the list screen is not blocked.
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mApplication.initSystemBar(this);
		setContentView(R.layout.activity_sessionlist);
		addSwipeFinishLayout();
		initViews();
		initEvents();
		init();
		if(FaceConversionUtil.emojiLists.size()<=0){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					FaceConversionUtil.getInstace().getFileText(getApplicationContext());
				}
			}).start();
		}
		// ORs the translucent-status flag into the window's existing flags rather than replacing
		// them.
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity from the binder so message callbacks stop reaching a destroyed
		// screen.
		if(mApplication.getKanBinder()!=null){
			mApplication.getKanBinder().removeChatMessageRefreshCallback();
		}
		if (receiver != null) {
			// The receiver was registered on the application context, which outlives this
			// activity, so it must be unregistered here explicitly.
			mApplication.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 查看联系人聊天信息
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		// Without a login the tap opens `LoginActivity` instead of a chat.
		if(mApplication.isLogin()){
			// The row's bean is read from the tag on its `des` view, so the adapter must set that
			// tag for every row.
			HistoryChatBean notice = (HistoryChatBean) view.findViewById(
					R.id.des).getTag();
			FriendInfo d = new FriendInfo();
			d.friendid = notice.getFrom();
			d.user_head = notice.getAvatar();
			d.user_name = notice.getUsername();
			d.groupname = notice.getGroupName();
			d.img = notice.getGroupAvatar();
			d.groupid = notice.getTo();
			// A numeric `to` marks a group conversation: for example `to` = "1024" makes the group
			// name the title, while a non-numeric id uses the user name.
			if(StringUtils.isNumeric(notice.getTo())){
				d.realname = notice.getGroupName();
			}else{
				d.realname = notice.getUsername();
			}
			d.guid = notice.getTo();
			// `CommonValue.CHAT_MESSAGE` is global state read elsewhere: a non-numeric guid (a
			// direct chat) sets a fixed marker value, and a group clears it.
			if(!StringUtils.isNumeric(d.guid)){
				CommonValue.CHAT_MESSAGE = "12341234";
			}else{
				CommonValue.CHAT_MESSAGE = "";
			}
			System.out.println("==================friend_item_avatar========================");
			Intent mIntent = new Intent(mApplication,ChatActivity.class);
			// `FLAG_ACTIVITY_NEW_TASK` is added because the intent is built on the application
			// context.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("UserInfo", d);
			mIntent.putExtras(mBundle);
			startActivityTransition(mIntent, this);
			noticeAdapter.notifyDataSetChanged();
			// Registers this activity for the binder's clean-up callback while the chat screen is
			// open.
			if(mApplication.getKanBinder()!=null){
				mApplication.getKanBinder().setChatMessageCleanback(this);
			}
		}else{
			Intent intent = new Intent(mApplication,LoginActivity.class);
			startActivityTransition(intent, this);
		}
		
		
	}
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.imgview_user_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		layout_new = (RelativeLayout) findViewById(R.id.layout_new);
		xlistView = (PullToRefreshListView) findViewById(R.id.xlistview);
		layout_chat_backgroup = (RelativeLayout) findViewById(R.id.layout_chat_backgroup);
		imgview_user_back = (ImageView) findViewById(R.id.imgview_user_back);
		user_share = (ImageView) findViewById(R.id.user_share);
		user_title = (TextView) findViewById(R.id.user_title);
		user_title.setText("消息", null);
		 chat_status_img=(ImageView)findViewById(R.id.chat_status_img);
		// Runs before `initEvents`, so the adapter is already set when listeners are attached.
		getMessages();
	}

	/**
	 * Loads recent conversations off the UI thread; the `Handler` is created on the calling (UI)
	 * thread, so the adapter is updated there after the query.
	 */
	@SuppressLint("HandlerLeak")
	private void getHistoryChat() {
		final Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				noticeAdapter.setNoticeList(inviteNotices);
				noticeAdapter.notifyDataSetChanged();
			}
		};
		// Calling `shutdown` right after `execute` still lets the queued query run, then the
		// thread ends; a new executor is made on every call.
		ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
		singleThreadExecutor.execute(new Runnable() {

			@Override

			public void run() {
				inviteNotices = MessageManager.getInstance(mApplication)
						.getRecentContactsWithLastMsg();
				handler.sendEmptyMessage(1);
			}
		});
		singleThreadExecutor.shutdown();

	}

	@Override
	protected void initEvents() {
		imgview_user_back.setOnClickListener(this);
		user_share.setOnClickListener(this);
		layout_new.setOnClickListener(this.clickListener );
		xlistView.setOnItemClickListener(this);
		// Long clicks are set on the inner `ListView`, since the pull-to-refresh wrapper only
		// forwards item clicks.
		xlistView.getRefreshableView().setOnItemLongClickListener(this);
	}

	/**
	 * Reruns `init` so reminders, listeners and the list are refreshed each time the screen
	 * returns.
	 */
	@Override
	protected void onResume() {
		init();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Runs on every onResume as well as in onCreate, so listener registration and the reload repeat
	 * each time the screen is shown. The receiver is registered once and released in onDestroy.
	 */
	protected void init() {

		if (mApplication!= null) {
			// From API 33 (`TIRAMISU`) the `RECEIVER_NOT_EXPORTED` overload is used, so only this
			// app's broadcasts are received; older versions use the two-argument form.
			if (receiver == null) {
			receiver = new ChatterReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(DorbedorService.ACTION_NEW_MESSAGE);
			filter.addAction(DorbedorService.ACTION_SEND_MESSAGE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				mApplication.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mApplication.registerReceiver(receiver, filter);
			}
			}
			// If any reminder has type "1", the status dot is shown; with reminders present but
			// none of type "1", its visibility is left unchanged, and only an empty reminder list
			// hides it.
			if(mApplication.chatReminders.size()>0){
				for(int i=0;i<mApplication.chatReminders.size();i++){
					if(mApplication.chatReminders.get(i).type.equals("1")){
						chat_status_img.setVisibility(View.VISIBLE);
					}
				}
			}else{
				chat_status_img.setVisibility(View.GONE);
			}
			// Pull-up does nothing; pull-down stamps the current date and time as the last-updated
			// label, then reloads.
			xlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
						}

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Do work to refresh the list here.
							String label = DateUtils.formatDateTime(
									mApplication,
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// `getMessages` posts message 10, which ends the refresh animation.
							getMessages();
						}

					});
			// Reloads on a worker thread in addition to the synchronous load done by `initViews`.
			getHistoryChat();
			// Reconnects the refresh callback on every resume; `onDestroy` removes it.
			if(mApplication.getKanBinder()!=null){
				mApplication.getKanBinder().setChatMessageRefreshCallback(this);
			}
			
		}
	}

	/**
	 * Queries recent conversations on the calling thread, swaps in a new adapter, then posts
	 * message 10 so the empty-state view matches the result.
	 */
	private void getMessages() {
		if (mApplication != null) {
			inviteNotices = new ArrayList<HistoryChatBean>();
			inviteNotices = MessageManager.getInstance(mApplication)
					.getRecentContactsWithLastMsg();
			noticeAdapter=new WeChatAdapter(this, inviteNotices,mApplication);
			xlistView.setAdapter(noticeAdapter);
			// The list is attached as `obj`, but the handler reads the field `inviteNotices`
			// instead.
			Message _Msg = mHandler.obtainMessage(10, inviteNotices);
			mHandler.sendMessage(_Msg);
			
		}
	}

	/**
	 * UI-thread handler for code 10: notify the adapter, stop the refresh indicator, and show
	 * either the list or the empty background.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				if (noticeAdapter != null) {
					noticeAdapter.notifyDataSetChanged();
				}
				xlistView.onRefreshComplete();
				// For example, zero conversations hide the list and show `layout_chat_backgroup`;
				// one or more do the reverse.
				if (inviteNotices.size() > 0) {
					xlistView.setVisibility(View.VISIBLE);
					layout_chat_backgroup.setVisibility(View.GONE);
				}else{
					xlistView.setVisibility(View.GONE);
					layout_chat_backgroup.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	
	/**
	 * Entry point for `ACTION_SEND_MESSAGE` broadcasts, keyed by the recipient id.
	 */
	protected void msgSend(String to) {

		sortChat(to);
	}
	
	/**
	 * Brings the row for `to` up to date with the newest stored message from that conversation,
	 * then re-sorts the list.
	 */
	@SuppressLint("HandlerLeak")
    private void sortChat(final String to){
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
					noticeAdapter.notifyDataSetChanged();
			}
		};
		// Runs on the UI thread: the adapter's list is only changed there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				isExit=false;
				// Only the first element is used; when the list is empty, nothing changes and the
				// adapter is not notified.
				List<IMMessage> chats=MessageManager.getInstance(mApplication).getMessageListByFrom(to, 1, 1);
				if (chats.size() >= 1) {
					for (HistoryChatBean ch : inviteNotices) {
					    // Rows are matched by `from` against the message's sender sub-jid; every
					    // matching row gets the new text and its unread count reset to 0.
					    if (ch.getFrom().equals(chats.get(0).getFromSubJid())) {
						      ch.setContent(chats.get(0).getContent());
						      ch.setNoticeSum(0);
						      isExit=true;
				         }
					}
					// When no row matches, a read chat row is appended for `to`, so a first
					// message in a new conversation still appears.
					if (!isExit) {
						 HistoryChatBean ch=new HistoryChatBean();
			    	  	     ch.setFrom(chats.get(0).getFromSubJid());
		    	  		     ch.setContent(chats.get(0).getContent());
		    	  		     ch.setNoticeSum(0);
		    	  		     ch.setTo(to);
		    	  		     ch.setStatus(Notice.READ);
		    	  		     ch.setNoticeType(Notice.CHAT_MSG);
		    	  		     inviteNotices.add(ch);
					    }
					// Order follows `HistoryChatBean`'s natural ordering.
					Collections.sort(inviteNotices);
					handler.sendEmptyMessage(0);
				}
				
			}
		});
	}

	/**
	 * Handles `ACTION_NEW_MESSAGE` by reloading conversations and copying the broadcast notice's
	 * text and time onto the rows from the same sender.
	 */
	@SuppressLint("HandlerLeak")
	protected void msgReceive(final Notice notice) {
		final Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				// Message 10 also shows the list when it was empty before this message.
				mHandler.sendEmptyMessage(10);

			}
		};
		// Runs on the UI thread: the adapter's list is only changed there.
		handler.post(new Runnable() {

			@Override
			public void run() {

				// Replaces the list with a fresh query rather than patching the old one.
				inviteNotices = MessageManager.getInstance(mApplication)
						.getRecentContactsWithLastMsg();
				for (HistoryChatBean ch : inviteNotices) {
					if (ch.getFrom().equals(notice.getFrom())) {
						ch.setContent(notice.getContent());
						ch.setNoticeTime(notice.getNoticeTime());
						// A null unread count is read as 0.
						int x = ch.getNoticeSum() == null ? 0 : ch
								.getNoticeSum();
						ch.setNoticeSum(x);
					}
				}
				noticeAdapter.setNoticeList(inviteNotices);
				handler.sendEmptyMessage(0);

			}
		});

	}

	/**
	 * Routes the two registered service actions to `msgReceive` or `msgSend`; the reconnect action
	 * is matched but not acted on.
	 */
	private class ChatterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (DorbedorService.ACTION_NEW_MESSAGE.equals(action)) {
				// The notice comes from the "notice" extra, which the service must fill as a
				// serializable `Notice`.
				Notice notice = (Notice) intent
						.getSerializableExtra("notice");
				msgReceive(notice);
			} else if ("action_reconnect_state".equals(action)) {
			} else if (DorbedorService.ACTION_SEND_MESSAGE.equals(action)) {
				// The recipient id comes from the "to" extra.
				String to = intent.getStringExtra("to");
				msgSend(to);
			}
		}
	}


	/**
	 * When ulUserID is 0, only the list is reloaded. When ulGroupID is 0, the sender is fetched as
	 * a direct message. Otherwise the group is fetched first (on failure only its id is kept), then
	 * the sender. Other failures and errors are dropped without storing anything.
	 */
	@Override
	public void OnMessage(int ulUserID,int ulGroupID,final String message) {
		// Stored in a field because the nested user lookup reads it after the group lookup
		// returns.
		mFromId = ulUserID;
		if (ulUserID == 0) {
			getMessages();
		} else {
			if (ulGroupID == 0) {
				//单独消息
				BaseApiClient.getUser(mApplication, String.valueOf(mFromId),
						"", "", new BaseApiClient.ClientCallback() {

							@Override
							public void onSuccess(Object data) {
								// A null user entity drops the message: nothing is posted to
								// `msgHandler`.
								UserEntity user = (UserEntity) data;
								if (user != null) {
									mUser = user.data;
									Message msg = msgHandler.obtainMessage(0);
									msg.getData().putString("MSG", message);
									msg.sendToTarget();
								}
							}

							@Override
							public void onFailure(String message) {
							}

							@Override
							public void onError(Exception e) {
							}
						});
			} else {
				//群消息
				BaseApiClient.getgroupinfo(mApplication,
						String.valueOf(ulGroupID),
						new BaseApiClient.ClientCallback() {

							@Override
							public void onSuccess(Object data) {
								// The group info is passed along to the user lookup so it can
								// travel as `msg.obj`.
								final GroupEntityOne d = (GroupEntityOne) data;
								final GroupInfo mGroupInfo=d.data;
								BaseApiClient.getUser(mApplication,
										String.valueOf(mFromId), "", "",
										new BaseApiClient.ClientCallback() {

											@Override
											public void onSuccess(Object data) {
												UserEntity user = (UserEntity) data;
												if (user != null) {
													mUser = user.data;
													Message msg = msgHandler
															.obtainMessage(0);
													// A non-null `obj` tells `msgHandler` that this is a
													// group message.
													msg.obj=mGroupInfo;
													msg.getData().putString(
															"MSG", message);
													msg.sendToTarget();

												}
											}

											@Override
											public void onFailure(String message) {
											}

											@Override
											public void onError(Exception e) {
											}
										});

							}

							@Override
							public void onFailure(String message) {
								// For example, a failed lookup for group 57 still continues with a
								// `GroupInfo` whose only set field is `groupid` "57", so the
								// message is saved under that group id.
								GroupEntityOne g = new GroupEntityOne();
								g.data = new GroupInfo();
								g.data.groupid = String.valueOf(ulGroupID);
								onSuccess(g);
							}

							@Override
							public void onError(Exception e) {
								// Errors go down the same stub-group path as failures.
								onFailure(e.getMessage());
							}
						});

			}
		}

	}

	/**
	 * 处理接收消息
	 */
	@SuppressLint("HandlerLeak") 
	private Handler msgHandler = new Handler() {
		// Builds a received `IMMessage` from the message text and `mUser`, picks its content type
		// from a prefix in the text, saves it, and reloads the list.
		@Override
		public void handleMessage(final Message msg) {
			String mMsg = msg.getData().getString("MSG");
			System.out.println("======111===========msgHandler===================:"+mMsg);
			// Null for direct messages.
			final GroupInfo mGroupInfo=(GroupInfo)msg.obj;
			final IMMessage mIMMessage = new IMMessage();
			mIMMessage.setContent(mMsg);
			// Reads `mUser`, which the `OnMessage` callbacks set before posting.
			mIMMessage.setFromSubJid(mUser.user_id);
			mIMMessage.setAvatar(mUser.user_head);
			// The real name is preferred; the user name is used only when the real name is empty.
			if (!StringUtils.isEmpty(mUser.realname)) {
				mIMMessage.setUserName(mUser.realname);
			} else {
				mIMMessage.setUserName(mUser.user_name);
			}
			mIMMessage.setContentType(IMMessage.CONTENT_TYPE.TEXT);
			mIMMessage.setMessageType(IMMessage.MESSAGE_TYPE.RECEIVER);
			mIMMessage.setTime(System.currentTimeMillis());
			// 群的情况改变id
			mIMMessage.setGuid(mUser.guid);
			if(mGroupInfo!=null){
				mIMMessage.setGroupAvatar(mGroupInfo.img);
				mIMMessage.setGuid(mGroupInfo.groupid);
				mIMMessage.setGroupName(mGroupInfo.groupname);
			}
			// Prefixes are tested in order: image, voice, then gif; text is the fallback.
			if (mMsg.indexOf(CommonValue.HEAD_IM_IMG) != -1) {
				mIMMessage.setContentType(IMMessage.CONTENT_TYPE.IMAGE);
				// The prefix is replaced with the upload base to form the download URL. The local
				// file name is the text after the last "/", for example ".../a/b.jpg" saves to
				// `FILE_SAVEPATH` + "b.jpg".
				String fileUrl = mMsg.replace(CommonValue.HEAD_IM_IMG,
						CommonValue.UPLOAD_URL_FILE);
				final String targetPath = CommonValue.FILE_SAVEPATH
						+ fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
				QYRestClient.downloadFile(fileUrl, targetPath,
						new RequestCallBack<Object>() {
							@Override
							public void onSuccess(
									ResponseInfo<Object> responseInfo) {
								// The message is stored once the download ends, with the local path
								// as its content; a failed download keeps the received text.
								mIMMessage.setContent(targetPath);
								MessageManager.getInstance(mApplication)
										.saveIMMessage(mIMMessage);
								getMessages();

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								MessageManager.getInstance(mApplication)
										.saveIMMessage(mIMMessage);
								getMessages();
							}
						});

			} else if (mMsg.indexOf(CommonValue.HEAD_IM_VOICE) != -1) {
				// Same scheme as images, but the file is saved under `FILE_CHAT_CONTENT`.
				mIMMessage.setContentType(IMMessage.CONTENT_TYPE.VOICE);
				String fileUrl = mMsg.replace(CommonValue.HEAD_IM_VOICE,
						CommonValue.UPLOAD_URL_FILE);
				final String targetPath = CommonValue.FILE_CHAT_CONTENT
						+ fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
				QYRestClient.downloadFile(fileUrl, targetPath,
						new RequestCallBack<Object>() {
							@Override
							public void onSuccess(
									ResponseInfo<Object> responseInfo) {
								// A successful download stores the local path as the content; a
								// failed download saves the original text.
								mIMMessage.setContent(targetPath);
								MessageManager.getInstance(mApplication)
										.saveIMMessage(mIMMessage);
								getMessages();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								MessageManager.getInstance(mApplication)
										.saveIMMessage(mIMMessage);
								getMessages();
							}
						});

			} else if (mMsg.indexOf(CommonValue.HEAD_IM_GIF) != -1) {
				// The content becomes the text with the gif prefix removed. The message is saved,
				// but the list is not reloaded in this branch.
				mIMMessage.setContentType(IMMessage.CONTENT_TYPE.GIVING);
				String url = mMsg.replace(CommonValue.HEAD_IM_GIF, "");
				mIMMessage.setContent(url);
				MessageManager.getInstance(mApplication).saveIMMessage(
						mIMMessage);

			} else {
				// Plain text is saved as received, then the list is reloaded.
				mIMMessage.setContentType(IMMessage.CONTENT_TYPE.TEXT);
				MessageManager.getInstance(mApplication).saveIMMessage(
						mIMMessage);
				getMessages();
			}

		}
	};

	/**
	 * Shows an actions dialog built from `R.array.arrcontent` for the pressed conversation row.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2,
			long arg3) {
	
				// As with item clicks, the bean comes from the tag on the row's `des` view.
				final HistoryChatBean notice = (HistoryChatBean) view.findViewById(
						R.id.des).getTag();
				new AlertDialog.Builder(this)
						.setTitle("操作")
						.setItems(R.array.arrcontent, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {//实现监听
								String[] items = getResources().getStringArray(
										R.array.arrcontent);
								Toast.makeText(mApplication, items[which], Toast.LENGTH_LONG).show();
								// The chosen label is shown as a toast; only the label "删除"
								// triggers a delete.
								if(items[which].equals("删除")){
									// Rows with a `to` id are deleted by that id, and rows without
									// one by sender; the list is then reloaded.
									if(notice.getTo() !=null){
										MessageManager.getInstance(mApplication).delChatHisWithSb(notice.getTo());
								   	}else{
								   		MessageManager.getInstance(mApplication).delChatHisByFrom(notice.getFrom());
								   	}
					                getMessages();
								}
								
							}})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {//实现监听

							}})
						.show();//显示对话框
				
				// Returning true consumes the long press, so no item click follows it.
				return true;
			 
	}

}
