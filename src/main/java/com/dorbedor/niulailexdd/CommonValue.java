package com.dorbedor.niulailexdd;

import android.os.Environment;

import java.net.URI;

/**
 * App-wide constants and the shared search/filter state of the list screens.
 */
public class CommonValue {

	/** Server base address; every action is a form POST to BASE_URL + path. Ends with "/". */
	public static String BASE_URL = System.getProperty("niulailexdd.server", "http://localhost:8686/");
	/** Uploaded files and images: their paths are appended to this (the same server). */
	public static String UPLOAD_URL_FILE = BASE_URL;
	/** Host name of the server, resolved into LOGIN_IP at start-up. */
	public static String LOGIN_URL = hostOf(BASE_URL);
	/** Address of LOGIN_URL once resolved (MainTabActivity). */
	public static String LOGIN_IP = "";

	/** Customer-service account used by the "contact us" chats (a user's guid is not all digits: an all-digit guid is a group). */
	public static String KEFU_USER_ID = "18001";
	public static String KEFU_SUER_GUID = "u18001";

	/** Keys of the SMS-code service. */
	public static String MOB_APPKEY = "";
	public static String MOB_APPSECRET = "";

	/** Local folders: saved pictures, chat pictures and chat voice files (each ends with "/"). */
	public static String FILE_SAVEPATH = externalPath("/niulailexdd/save/");
	public static String FILE_CHAT_IMG = externalPath("/niulailexdd/chat_img/");
	public static String FILE_CHAT_CONTENT = externalPath("/niulailexdd/chat_content/");

	/** Markers that open a chat message carrying a picture, a voice file or a gift. */
	public static final String HEAD_IM_IMG = "[IMG]";
	public static final String HEAD_IM_VOICE = "[VOICE]";
	public static final String HEAD_IM_GIF = "[GIF]";

	/** Set before a chat starts: "12341234" for a non-numeric guid, else "". */
	public static String CHAT_MESSAGE = "";
	/** True while the chat engine is logged in. */
	public static boolean LOGIN_STATUS = false;
	/** Network state; 3 means no network. */
	public static int network = 0;

	/** Unread counts shown as red dots on the home tiles ("" or a number). */
	public static String REMIND_STRING = "";
	public static String REMIND_HOME = "";

	/** Last located "province city district". */
	public static String location = "";

	/** Third-party sign-up data (uid, name, local head picture path). */
	public static String THIRD_UID = "";
	public static String THIRD_USERNAME = "";
	public static String THIRD_USERHEAD = "";

	/** Text and picture of the course being shared. */
	public static String SHARE_COURSE_INFO = "";
	public static String SHARE_COURSE_IMG = "";

	public static String TAB_ACADEME_INTENT_TYPE = "";
	public static String orderModetype = "";

	/** The page that the live tab's filters (liveTabCurrentPage) and the home tab (homeTabCurrentPage) reload. */
	public static BaseFragment liveTabCurrentPage;
	public static BaseFragment homeTabCurrentPage;
	public static BaseFragment mBaseFragment;

	/** Search filters shared by the list screens; "" means not set. Reset by clearFilters(). */
	public static String SEARCH_KEYWORDS = "";
	public static String SEARCH_CATID = "";
	public static String SEARCH_CITYID = "";
	public static String SEARCH_DISTANCE = "";
	public static String SEARCH_DUAN_TIME = "";
	public static String SEARCH_SORT_COURSE_TYPE = "";
	public static String SEARCH_SORT_FREE = "";
	public static String SEARCH_SORT_FUNDS = "";
	public static String SEARCH_SORT_GOODS_CAT_ID = "";
	public static String SEARCH_SORT_HIRE = "";
	public static String SEARCH_SORT_JOB = "";
	public static String SEARCH_SORT_LIVETIME = "";
	public static String SEARCH_SORT_ONLINENUM = "";
	public static String SEARCH_SORT_RIGHTL = "";
	public static String SEARCH_SORT_SHARES = "";
	public static String SEARCH_SORT_STARS = "";
	public static String SEARCH_SORT_UNITPRICE = "";
	public static String SEARCH_SORT_USER_ID = "";
	public static String SEARCK_SNEWS_PARENT_ID = "";
	public static String SEARCK_SORT_CAT_ID = "";
	public static String SEARCK_SORT_GOODS_NAME = "";
	public static String SEARCK_SORT_PARENT_ID = "";
	public static String SEARCK_SORT_RECRUIT = "";
	public static String SEARCK_SORT_USER_GENDER = "";
	public static String SEARCK_SORT_USER_PRICE = "";
	public static String SEARCK_SORT_WEALTH_MANAGEMENT = "";

	private static String hostOf(String url) {
		try {
			String host = new URI(url).getHost();
			if (host != null) {
				return host;
			}
		} catch (Exception e) {
			// fall through to the default
		}
		return "localhost";
	}

	private static String externalPath(String sub) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + sub;
	}
}
