/*
 * Sets up a conversation from the intent's FriendInfo and CommonValue.CHAT_MESSAGE. It derives the
 * store key mGuid and the engine target mToUser or mToGroup, then shows the newest page of stored
 * messages and loads older pages on pull-down. Every outgoing message goes through send: text goes
 * there directly, pictures and voice are first uploaded by sendFile, and gifts are first bought
 * through the API by sendGift. Only the engine's success callback stores and shows the message.
 * Incoming messages for the same mGuid are added and marked read, and markRead also runs on resume
 * and pause.
 */
package com.dorbedor.niulailexdd.message;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.chatrelay.RelayClient;
import com.dorbedor.niulailexdd.BaseApiClient;
import com.dorbedor.niulailexdd.CommonValue;
import com.dorbedor.niulailexdd.MessageManager;
import com.dorbedor.niulailexdd.NoticeManager;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.Recorder.AudioRecordButton;
import com.dorbedor.niulailexdd.Recorder.MediaManager;
import com.dorbedor.niulailexdd.adapter.ChatAdapter;
import com.dorbedor.niulailexdd.dialog.SimpleListDialog;
import com.dorbedor.niulailexdd.entity.CommonEntity;
import com.dorbedor.niulailexdd.entity.FriendInfo;
import com.dorbedor.niulailexdd.entity.GivingEntity;
import com.dorbedor.niulailexdd.entity.GivingInfo;
import com.dorbedor.niulailexdd.entity.IMMessage;
import com.dorbedor.niulailexdd.entity.NearByPeopleProfile;
import com.dorbedor.niulailexdd.entity.Notice;
import com.dorbedor.niulailexdd.entity.UserInfo;
import com.dorbedor.niulailexdd.service.DorbedorService;
import com.dorbedor.niulailexdd.view.ChatGivingView;
import com.dorbedor.niulailexdd.view.ChatPlusInputView;
import com.dorbedor.niulailexdd.view.EmoteInputView;
import com.dorbedor.niulailexdd.view.EmoticonsEditText;
import com.dorbedor.niulailexdd.view.GivingPopupWindow;
import com.dorbedor.niulailexdd.view.HeaderLayout;
import com.dorbedor.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Chat with a user (or a group), extra "UserInfo" (FriendInfo): friendid is the other user, guid
 * the conversation. Callers set CommonValue.CHAT_MESSAGE first: "12341234" for a one-to-one chat
 * (non-numeric guid), "" for a group chat (guid = group id). Shows the conversation from the local
 * store (pull down for older messages), sends text with emoticons, pictures, voice and gifts
 * through the engine (KanBinder), and shows new messages live.
 */
public class ChatActivity extends BaseMessageActivity implements ChatPlusInputView.OnPlusItemClickListener,
		AudioRecordButton.AudioFinishRecorderListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Messages per page, both for the first load and for each pull-down.
	 */
	static final int PAGE_SIZE = 20;
	static final int REQUEST_PICTURE = 1;
	static final int REQUEST_CAMERA = 2;
	/**
	 * Parallel to GIFT_IDS: the menu item at index i sends GIFT_COUNTS[i] gifts, so popmenu_88
	 * sends 88.
	 */
	private static final int[] GIFT_COUNTS = { 1, 10, 88, 188, 888 };
	private static final int[] GIFT_IDS = { R.id.popmenu_1, R.id.popmenu_10, R.id.popmenu_88, R.id.popmenu_188,
			R.id.popmenu_888 };

	private FriendInfo mFriend;
	private boolean mGroup;
	private String mGuid;
	/**
	 * Exactly one of mToUser and mToGroup is set for a valid chat. When both are 0, canSend
	 * refuses to send.
	 */
	private int mToUser;
	private int mToGroup;
	/**
	 * Highest page loaded from the local store. Page 1 is the newest.
	 */
	private int mPage = 1;

	@Override
	protected void initViews() {
		mFriend = (FriendInfo) getIntent().getSerializableExtra("UserInfo");
		if (mFriend == null) {
			mFriend = new FriendInfo();
		}
		// Only the exact value "12341234" means a one-to-one chat. Any other value, including "",
		// makes this a group chat.
		mGroup = !"12341234".equals(CommonValue.CHAT_MESSAGE);
		// A group chat uses groupid when it is present and otherwise guid. A one-to-one chat
		// always keys its messages by guid.
		mGuid = mGroup && !StringUtils.isEmpty(mFriend.groupid) ? mFriend.groupid : mFriend.guid;
		// Ids that do not parse become 0. For example, group guid "5203" gives mToGroup 5203 and
		// mToUser 0, and friendid "77" in a one-to-one chat gives mToUser 77 and mToGroup 0.
		mToGroup = mGroup ? StringUtils.toInt(mGuid, 0) : 0;
		mToUser = mGroup ? 0 : StringUtils.toInt(mFriend.friendid, 0);
		mProfile = new NearByPeopleProfile();
		mProfile.group = mGroup;
		mProfile.guid = mGuid;
		mProfile.uid = mGroup ? mGuid : mFriend.friendid;
		// A real name comes first. Without one, a group falls back to its group name and a person
		// to the user name.
		mProfile.name = !StringUtils.isEmpty(mFriend.realname) ? mFriend.realname
				: (mGroup ? mFriend.groupname : mFriend.user_name);
		mProfile.avatar = mGroup ? mFriend.img : mFriend.user_head;
		mPeople = new UserInfo();
		mPeople.user_id = mFriend.friendid;
		mPeople.user_head = mFriend.user_head;
		mPeople.realname = mFriend.realname;
		mPeople.user_name = mFriend.user_name;
		mPeople.guid = mFriend.guid;

		mHeaderLayout = (HeaderLayout) findViewById(R.id.chat_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_WEIBO);
		mHeaderLayout.setDefaultTitle(mProfile.name, null);
		mClvList = (PullToRefreshListView) findViewById(R.id.chat_clv_list);
		mClvList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		layout_textitor = (LinearLayout) findViewById(R.id.chat_layout_textditor);
		mIvTextDitorAudio = (ImageView) findViewById(R.id.chat_textditor_iv_audio);
		mIbTextDitorEmote = (ImageButton) findViewById(R.id.chat_textditor_ib_emote);
		mEetTextDitorEditer = (EmoticonsEditText) findViewById(R.id.chat_textditor_eet_editer);
		btnRecord = (AudioRecordButton) findViewById(R.id.chat_btn_record);
		mIbTextDitorPlus = (ImageButton) findViewById(R.id.chat_textditor_ib_plus);
		giving_popu_img = (ImageView) findViewById(R.id.chat_giving_popu_img);
		mBtnTextDitorSend = (Button) findViewById(R.id.chat_textditor_btn_send);
		mInputView = (EmoteInputView) findViewById(R.id.chat_eiv_inputview);
		mPlusInputView = (ChatPlusInputView) findViewById(R.id.chat_civ_plusinputview);
		layout_giving_editer = (RelativeLayout) findViewById(R.id.chat_layout_giving_editer);
		mChatGivingView = (ChatGivingView) findViewById(R.id.chat_giving_view);
		mEditTextGiving = (Button) findViewById(R.id.chat_btn_giving_balance);
		mLayoutRounds = (LinearLayout) findViewById(R.id.chat_layout_rounds);
		mInputView.setEditText(mEetTextDitorEditer);
		initRounds();
		initPopupWindow();
		initSynchronousDialog();
		mPopupWindow = new GivingPopupWindow(this, this, (int) (80 * mDensity));

		// Only the newest page is loaded here; onPullDownToRefresh adds older ones in front.
		List<IMMessage> page = MessageManager.getInstance(mApplication).getMessageListByFrom(mGuid, 1, PAGE_SIZE);
		mMessages.addAll(page);
		mAdapter = new ChatAdapter(this, mMessages);
		mClvList.setAdapter(mAdapter);
		scrollToEnd();
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.btn_back.setOnClickListener(this);
		final OnRightImageButtonClickListener right = new OnRightImageButtonClickListener();
		mHeaderLayout.btn_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				right.onClick();
			}
		});
		mClvList.setOnRefreshListener(this);
		mIvTextDitorAudio.setOnClickListener(this);
		mIbTextDitorEmote.setOnClickListener(this);
		mIbTextDitorPlus.setOnClickListener(this);
		giving_popu_img.setOnClickListener(this);
		mBtnTextDitorSend.setOnClickListener(this);
		mEetTextDitorEditer.addTextChangedListener(this);
		mEetTextDitorEditer.setOnClickListener(this);
		mPlusInputView.setOnPlusItemClickListener(this);
		btnRecord.setAudioFinishRecorderListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marking read on both resume and pause also covers notices that arrived while the screen
		// was hidden.
		markRead();
	}

	@Override
	protected void onPause() {
		markRead();
		MediaManager.release();
		super.onPause();
	}

	/** The conversation's notices are read; the conversation list is told. */
	private void markRead() {
		NoticeManager.getInstance(mApplication).updateStatusByTo(mGuid, Notice.READ);
		if (mApplication.getKanBinder() != null) {
			mApplication.getKanBinder().notifyChatRead();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.chat_textditor_btn_send) {
			sendText();
		} else if (id == R.id.chat_textditor_ib_emote) {
			mPlusInputView.setVisibility(View.GONE);
			// The emote button switches between the emote panel and the keyboard, and always
			// closes the plus panel first.
			if (mInputView.isShown()) {
				showKeyBoard();
			} else {
				showTextEditor();
				mInputView.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.chat_textditor_ib_plus) {
			mInputView.setVisibility(View.GONE);
			// The plus panel toggles and hides the emote panel, so at most one panel is shown.
			mPlusInputView.setVisibility(mPlusInputView.isShown() ? View.GONE : View.VISIBLE);
		} else if (id == R.id.chat_textditor_iv_audio) {
			// The record button and the text editor take each other's place. Switching to voice
			// also closes both panels.
			boolean recording = btnRecord.getVisibility() == View.VISIBLE;
			if (recording) {
				showTextEditor();
			} else {
				mInputView.setVisibility(View.GONE);
				mPlusInputView.setVisibility(View.GONE);
				mEetTextDitorEditer.setVisibility(View.GONE);
				btnRecord.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.chat_giving_popu_img) {
			// The negative offset, 220 times mDensity, lifts the gift menu above the anchor
			// instead of below it.
			mPopupWindow.showAsDropDown(giving_popu_img, 0, -(int) (220 * mDensity));
		} else if (id == R.id.chat_textditor_eet_editer) {
			mInputView.setVisibility(View.GONE);
			mPlusInputView.setVisibility(View.GONE);
		} else {
			// Ids not handled above are matched against the gift menu items; ids that match none
			// of them do nothing.
			for (int i = 0; i < GIFT_IDS.length; i++) {
				if (id == GIFT_IDS[i]) {
					mPopupWindow.dismiss();
					sendGift(GIFT_COUNTS[i]);
				}
			}
		}
	}

	private void showTextEditor() {
		btnRecord.setVisibility(View.GONE);
		mEetTextDitorEditer.setVisibility(View.VISIBLE);
	}

	private boolean canSend() {
		if (!mApplication.isLogin()) {
			showCustomToast("请先登录");
			return false;
		}
		// A missing engine and a chat without a valid target get the same network message.
		if (mApplication.getKanBinder() == null || (mToUser == 0 && mToGroup == 0)) {
			showCustomToast("网络异常，请检查是否联网或者登录");
			return false;
		}
		return true;
	}

	private void sendText() {
		final String text = mEetTextDitorEditer.getText().toString();
		if (StringUtils.isEmpty(text)) {
			showCustomToast("不能发送空消息");
			return;
		}
		if (!canSend()) {
			return;
		}
		// Disabled so a second tap cannot send the same text while the engine is still working.
		mBtnTextDitorSend.setEnabled(false);
		send(text, text, IMMessage.CONTENT_TYPE.TEXT, new Runnable() {
			@Override
			public void run() {
				mEetTextDitorEditer.setText("");
			}
		});
	}

	/**
	 * Sends content to the other party; once the engine has taken it, stores stored as a sent
	 * message, shows it and tells the conversation list ("chat.sendmessage").
	 */
	private void send(String content, final String stored, final IMMessage.CONTENT_TYPE type, final Runnable done) {
		mApplication.getKanBinder().sendMessage(mToUser, mToGroup, content, new RelayClient.Callback() {
			@Override
			public void onResult(boolean ok, String msg, String value) {
				// On success the editor still holds the sent text, so the button comes back on
				// until done clears it and afterTextChanged turns it off. On failure the text
				// stays in the editor for another try.
				mBtnTextDitorSend.setEnabled(mEetTextDitorEditer.getText().length() > 0);
				if (!ok) {
					showCustomToast(StringUtils.isEmpty(msg) ? "发送失败" : msg);
					return;
				}
				// The message is stored and shown only after the engine accepts it; a failed send
				// leaves no local copy.
				IMMessage im = new IMMessage();
				im.setContent(stored);
				im.setContentType(type);
				im.setMessageType(IMMessage.MESSAGE_TYPE.SEND);
				im.setTime(System.currentTimeMillis());
				im.setGuid(mGuid);
				im.setFromSubJid(mProfile.uid);
				im.setUserName(mProfile.name);
				// Group messages carry no person avatar, and the group name and image are stored
				// instead.
				im.setAvatar(mGroup ? "" : mFriend.user_head);
				if (mGroup) {
					im.setGroupName(mProfile.name);
					im.setGroupAvatar(mFriend.img);
				}
				MessageManager.getInstance(mApplication).saveIMMessage(im);
				mMessages.add(im);
				mAdapter.notifyDataSetChanged();
				scrollToEnd();
				Intent intent = new Intent(DorbedorService.ACTION_SEND_MESSAGE);
				// setPackage limits the broadcast to receivers in this app.
				intent.setPackage(getPackageName());
				intent.putExtra("to", mGuid);
				sendBroadcast(intent);
				if (done != null) {
					done.run();
				}
			}
		});
	}

	/** Uploads a picture or voice file, then sends it as head + its server path. */
	private void sendFile(final File file, final String head, final IMMessage.CONTENT_TYPE type) {
		if (!canSend()) {
			return;
		}
		// The dialog stays up until the upload callback, whether it succeeds or fails.
		showLoadingDialog("正在发送…");
		mApplication.getKanBinder().uploadFile(file, new RelayClient.Callback() {
			@Override
			public void onResult(boolean ok, String msg, String path) {
				dismissLoadingDialog();
				if (!ok) {
					showCustomToast(StringUtils.isEmpty(msg) ? "发送失败" : msg);
					return;
				}
				// The other party receives the head plus the uploaded path, while the local copy
				// stores the file's absolute path so it can be shown from the device.
				send(head + path, file.getAbsolutePath(), type, null);
			}
		});
	}

	/** Buys count of the first gift for the other party (paid from the red-egg balance), then sends it. */
	private void sendGift(final int count) {
		if (!canSend()) {
			return;
		}
		// Gifts only go to one person, because dobuygift needs mFriend.friendid as the receiver.
		if (mGroup) {
			showCustomToast("群聊中不能赠送礼物");
			return;
		}
		BaseApiClient.dogiftlist(mApplication, "1", new BaseApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				GivingEntity gifts = (GivingEntity) data;
				if (gifts == null || gifts.status != 1 || gifts.data == null || gifts.data.isEmpty()) {
					showCustomToast("暂无礼物");
					return;
				}
				// The first gift in the list is always bought; the count picks how many.
				final GivingInfo gift = gifts.data.get(0);
				BaseApiClient.dobuygift(mApplication, gift.product_id, mApplication.getLoginUid(), mFriend.friendid,
						String.valueOf(count), mApplication.getLoginApiKey(), "1", new BaseApiClient.ClientCallback() {
							@Override
							public void onSuccess(Object data) {
								CommonEntity result = (CommonEntity) data;
								if (result == null || result.status != 1) {
									showCustomToast(result == null ? "赠送失败" : result.msg);
									return;
								}
								String name = mApplication.getLoginUserRealname();
								// The gift message is HEAD_IM_GIF followed by the sender's name
								// (real name, else user name), the gift image and the count,
								// separated by "|".
								String content = CommonValue.HEAD_IM_GIF + (StringUtils.isEmpty(name)
										? mApplication.getLoginUserName() : name) + "|" + gift.img + "|" + count;
								send(content, content, IMMessage.CONTENT_TYPE.GIVING, null);
							}

							@Override
							public void onFailure(String message) {
								showCustomToast("网络异常，请检查是否联网");
							}

							@Override
							public void onError(Exception e) {
								showCustomToast("网络异常，请检查是否联网");
							}
						});
			}

			@Override
			public void onFailure(String message) {
				showCustomToast("网络异常，请检查是否联网");
			}

			@Override
			public void onError(Exception e) {
				showCustomToast("网络异常，请检查是否联网");
			}
		});
	}

	@Override
	public void onPlusItemClick(int item) {
		if (item == ChatPlusInputView.ITEM_PICTURE) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICTURE);
		} else {
			// Any item other than ITEM_PICTURE opens the camera.
			File dir = new File(CommonValue.FILE_CHAT_IMG);
			dir.mkdirs();
			// The photo path is kept in mCameraImagePath because the camera writes to it and
			// onActivityResult reads it back. A timestamp name keeps earlier photos.
			mCameraImagePath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraImagePath)));
			startActivityForResult(intent, REQUEST_CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the picker or camera is cancelled, nothing is sent and the plus panel stays open.
		if (resultCode != RESULT_OK) {
			return;
		}
		mPlusInputView.setVisibility(View.GONE);
		// isFile checks that the camera really wrote the photo before it is uploaded.
		if (requestCode == REQUEST_CAMERA && mCameraImagePath != null && new File(mCameraImagePath).isFile()) {
			sendFile(new File(mCameraImagePath), CommonValue.HEAD_IM_IMG, IMMessage.CONTENT_TYPE.IMAGE);
		} else if (requestCode == REQUEST_PICTURE && data != null && data.getData() != null) {
			File copy = copyPicture(data.getData());
			if (copy == null) {
				showCustomToast("无法读取图片");
			} else {
				sendFile(copy, CommonValue.HEAD_IM_IMG, IMMessage.CONTENT_TYPE.IMAGE);
			}
		}
	}

	/** A copy of the picked picture in the chat picture folder, or null. */
	private File copyPicture(Uri uri) {
		File dir = new File(CommonValue.FILE_CHAT_IMG);
		dir.mkdirs();
		File target = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			// A picked picture is a content Uri, so it is copied into a local file that uploadFile
			// can read.
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return target;
		} catch (Exception e) {
			// Any failure to open, read or write gives null, and the caller shows "无法读取图片".
			return null;
		}
	}

	@Override
	public void onFinish(float seconds, String filePath) {
		// The recorded voice file is uploaded like a picture, with the voice head and content
		// type.
		sendFile(new File(filePath), CommonValue.HEAD_IM_VOICE, IMMessage.CONTENT_TYPE.VOICE);
	}

	/** Pull down: the next older page. */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the highest one loaded: with mPage 1 it reads page 2.
		List<IMMessage> older = MessageManager.getInstance(mApplication).getMessageListByFrom(mGuid, mPage + 1,
				PAGE_SIZE);
		if (older.isEmpty()) {
			showCustomToast("没有更早的消息了");
		} else {
			// mPage only advances when the page had messages, so an empty answer can be asked for
			// again on the next pull.
			mPage++;
			mMessages.addAll(0, older);
			mAdapter.notifyDataSetChanged();
		}
		// Always called so the pull indicator stops, whether or not a page was added.
		mClvList.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list only allows pulling from the start, so this just closes the indicator.
		mClvList.onRefreshComplete();
	}

	private void scrollToEnd() {
		// Selects the last row. With an empty list the index is -1.
		mClvList.getRefreshableView().setSelection(mClvList.getRefreshableView().getCount() - 1);
	}

	@Override
	protected void receiveNewMessage(IMMessage message) {
		// Messages for other conversations are ignored here.
		if (message != null && mGuid != null && mGuid.equals(message.getGuid())) {
			mMessages.add(message);
			// Sorting keeps an incoming message in order with the rest, even if it arrives after a
			// later one.
			Collections.sort(mMessages);
			NoticeManager.getInstance(mApplication).updateStatusByTo(mGuid, Notice.READ);
		}
	}

	@Override
	protected void receiveNotice(Notice notice) {
		if (notice != null && mGuid != null && mGuid.equals(notice.getTo())) {
			// A notice for this open conversation is marked read at once, so no unread count stays
			// behind for it.
			NoticeManager.getInstance(mApplication).updateStatusByTo(mGuid, Notice.READ);
		}
	}

	@Override
	protected void refreshMessage(List<IMMessage> message_pool2) {
		// Refreshes the list and jumps to the newest message.
		mAdapter.notifyDataSetChanged();
		scrollToEnd();
	}

	@Override
	public void onVoiceModeClick() {
		mDialog = new SimpleListDialog(this);
		mDialog.setItems("扬声器模式", "听筒模式");
		mDialog.setOnSimpleListItemClickListener(new OnVoiceModeDialogItemClickListener() {
			@Override
			public void onItemClick(int position) {
				super.onItemClick(position);
				// mCheckId is set by the base listener's onItemClick, which runs first. Item 1
				// routes voice playback to the earpiece through STREAM_VOICE_CALL; any other item
				// routes it to the speaker through STREAM_MUSIC.
				MediaManager.setStreamType(mCheckId == 1 ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
				showCustomToast(mCheckId == 1 ? "已切换为听筒模式" : "已切换为扬声器模式");
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	@Override
	public void onSynchronousClick() {
		mSynchronousDialog.show();
	}

	@Override
	public void doAction(int whichScreen) {
		// Lights the dot at index whichScreen and dims every other dot.
		for (int i = 0; i < mLayoutRounds.getChildCount(); i++) {
			((ImageView) mLayoutRounds.getChildAt(i)).setImageBitmap(i == whichScreen ? mRoundsSelected : mRoundsNormal);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The send button is only on while the editor holds text. sendText also checks for an
		// empty editor itself.
		mBtnTextDitorSend.setEnabled(s.length() > 0);
	}
}
