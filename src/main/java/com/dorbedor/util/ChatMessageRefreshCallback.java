package com.dorbedor.util;

/**
 * 聊天消息到达时的回调(由 KanBinder.setChatMessageRefreshCallback 注册)。
 */
public interface ChatMessageRefreshCallback {
	/**
	 * 收到一条消息。
	 *
	 * @param ulUserID  发送者的用户 id；0 表示只需刷新会话列表
	 * @param ulGroupID 群组 id；0 表示单独消息
	 * @param message   消息内容
	 */
	void OnMessage(int ulUserID, int ulGroupID, String message);
}
