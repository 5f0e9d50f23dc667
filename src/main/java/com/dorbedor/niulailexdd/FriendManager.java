package com.dorbedor.niulailexdd;

import java.util.HashSet;
import java.util.Set;

/**
 * The users the chat engine has made the logged-in user's contacts in this session
 * (KanBinder.nativeAcceptFriend), so each is added on the server only once.
 */
public class FriendManager {

	private static FriendManager friendManager;

	private final Set<String> mFriends = new HashSet<String>();

	public static synchronized FriendManager getInstance() {
		if (friendManager == null) {
			friendManager = new FriendManager();
		}
		return friendManager;
	}

	/** Forgets the contacts (on log out). */
	public static synchronized void destroy() {
		friendManager = null;
	}

	/** Records the user; false when already recorded. */
	public synchronized boolean addFriend(String userId) {
		return mFriends.add(userId);
	}
}
