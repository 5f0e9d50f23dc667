/*
 * Stand-in for the app's server (not a defect): the app's own server cannot be had, so this small
 * HTTP server answers the app's actions on this machine. This class renders the web pages the app
 * opens (?s=Appload/<page>, news articles, ad targets) and MobileAppVersion.xml from the data.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Pages {

	private Pages() {
	}

	/** The HTML for "?s=Appload/<name>", or null when there is no such page. */
	static String page(Store store, String name) {
		String[] parts = name.split("/");
		if (parts.length >= 3 && parts[0].equals("consult")) {
			JsonObject n = store.find("news", "content_id", parts[parts.length - 1]);
			if (n == null) {
				return null;
			}
			String meta = escape(Store.str(n, "source")) + " &nbsp; " + escape(date(Store.str(n, "posttime")));
			return wrap(Store.str(n, "title"), "<p class=\"meta\">" + meta + "</p>" + Store.str(n, "content_body"));
		}
		if (parts.length >= 3 && parts[0].equals("advert")) {
			JsonObject ad = store.find("ads", "remind_id", parts[parts.length - 1]);
			if (ad == null) {
				return null;
			}
			return wrap(Store.str(ad, "title"), Store.str(ad, "body")
					+ "<p class=\"meta\">用户: <span id=\"uid\"></span></p><p id=\"act\"></p>"
					+ "<script>function getFromAndroid(uid){document.getElementById('uid').textContent=uid;}"
					+ "function sendToAndroid(d){var u=document.getElementById('uid').textContent;"
					+ "document.getElementById('act').textContent=u?'已提交':'请先登录';"
					+ "if(window.injs){injs.runOnAndroidJavaScript(u);}}</script>");
		}
		JsonObject pages = store.settingObject("pages");
		if (pages.has(name) && pages.get(name).isJsonObject()) {
			JsonObject p = pages.getAsJsonObject(name);
			return wrap(Store.str(p, "title"), Store.str(p, "body"));
		}
		return null;
	}

	static String wrap(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + escape(title) + "</title>"
				+ "<style>body{font-family:sans-serif;margin:16px;line-height:1.6}.meta{color:#888;font-size:13px}</style>"
				+ "</head><body><h2>" + escape(title) + "</h2>" + body + "</body></html>";
	}

	static String versionXml(Store store, Request req) {
		JsonObject v = store.settingObject("app_version");
		String url = Store.str(v, "downloadUrl");
		if (url.length() > 0 && !url.startsWith("http://") && !url.startsWith("https://")) {
			url = req.base + url;
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<android>"
				+ "<versionCode>" + escape(Store.str(v, "versionCode")) + "</versionCode>"
				+ "<versionName>" + escape(Store.str(v, "versionName")) + "</versionName>"
				+ "<downloadUrl>" + escape(url) + "</downloadUrl>"
				+ "<updateLog>" + escape(Store.str(v, "updateLog")) + "</updateLog>"
				+ "</android>\n";
	}

	private static String date(String seconds) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000L));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
