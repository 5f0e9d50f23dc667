/*
 * Tests of the stand-in for the app's server (not a defect): the rules the main-screen actions rest
 * on (login, ads per section, paging, the activity and live-list filters, a favourite showing up in
 * the favourites list, orders). Plain HTTP against an in-process server; no Android.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * One server runs for the whole class on a free port, and reset() restores its data before each
 * test, so no test depends on another's likes or orders.
 */
public class StandInServerTest {

	private static StandInServer server;
	/**
	 * The user id and key that login returns for the first test user; the like and order calls
	 * send this pair.
	 */
	private static final String UID = "10001";
	private static final String KEY = "ak10001test";

	@BeforeClass
	public static void startServer() {
		// Port 0 lets the server pick a free port, which post() reads back through server.port().
		server = StandInServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void freshData() {
		server.reset();
	}

	@Test
	public void loginChecksPhoneAndPassword() throws IOException {
		// The app sends versionInfo and deviceInfo as a single space, and login still succeeds
		// with them.
		JsonObject ok = form("", "act", "login", "user_mobile_or_email", "13800000000", "user_pass", "123456",
				"versionInfo", " ", "deviceInfo", " ");
		assertEquals(1, ok.get("status").getAsInt());
		JsonObject user = ok.getAsJsonObject("data");
		assertEquals(UID, user.get("user_id").getAsString());
		assertEquals(KEY, user.get("apikey").getAsString());
		assertEquals("0", user.get("KB").getAsString());

		JsonObject wrong = form("", "act", "login", "user_mobile_or_email", "13800000000", "user_pass", "654321");
		// A wrong password gives a status other than 1 together with a non-empty message; an
		// unknown number is refused the same way.
		assertNotEquals(1, wrong.get("status").getAsInt());
		assertFalse(wrong.get("msg").getAsString().isEmpty());
		assertNotEquals(1, form("", "act", "login", "user_mobile_or_email", "13999999999", "user_pass", "123456")
				.get("status").getAsInt());
	}

	@Test
	public void adsComeOnlyFromTheAskedSection() throws IOException {
		Set<String> seen = new HashSet<String>();
		for (String section : new String[] {"0", "1", "2"}) {
			JsonArray ads = data(form("?m=Product&a=doadvertisementlist", "section", section, "android_version", "1.0"));
			assertTrue(ads.size() > 0);
			for (JsonElement ad : ads) {
				assertEquals(section, str(ad, "section"));
				// seen collects remind_id values across all three sections, so an id listed in two
				// sections fails the add.
				assertTrue(seen.add(str(ad, "remind_id")));
			}
		}
	}

	@Test
	public void pagesAreOneBasedAndEndWithAnEmptyList() throws IOException {
		int total = 0;
		// Four pages of psize 3 must add up to 9 rows, with no page over 3.
		for (int p = 1; p <= 4; p++) {
			JsonObject reply = form("?m=Course&a=domycourselist", "p", String.valueOf(p), "psize", "3", "user_id", "");
			assertEquals(1, reply.get("status").getAsInt());
			int n = data(reply).size();
			assertTrue(n <= 3);
			total += n;
		}
		assertEquals(9, total);
		// Without psize, the second page of this user's product list is empty.
		assertEquals(0, data(form("?m=Course&a=dotv_productlist", "user_id", UID, "p", "2")).size());
		// pages start at 1: page 0 has no rows
		assertEquals(0, data(form("?m=Course&a=dotv_product_cat", "parentid", "", "type", "2", "p", "0")).size());
		assertTrue(data(form("?m=Course&a=dotv_product_cat", "parentid", "", "type", "2", "p", "1")).size() > 0);
	}

	@Test
	public void applyListFiltersActivitiesByCoTypeAndType() throws IOException {
		// With an empty type and co_type "-1", the list holds 4 rows, all with ctype "0".
		JsonArray all = data(multipart("?m=Course&a=dotv_applylist", "p", "1", "user_id", UID, "type", "", "co_type", "-1"));
		assertEquals(4, all.size());
		for (JsonElement a : all) {
			assertEquals("0", str(a, "ctype"));
		}
		// type "2" with co_type "11" narrows the list to the one row with catid "11".
		JsonArray contests = data(multipart("?m=Course&a=dotv_applylist", "p", "1", "user_id", UID, "type", "2", "co_type", "11"));
		assertEquals(1, contests.size());
		assertEquals("11", str(contests.get(0), "catid"));
		// co_type "-2" gives this user's own entry, course 106.
		JsonArray mine = data(multipart("?m=Course&a=dotv_applylist", "p", "1", "user_id", UID, "type", "", "co_type", "-2"));
		assertEquals(1, mine.size());
		assertEquals("106", str(mine.get(0), "course_id"));
		assertEquals(1, data(multipart("?m=Course&a=dotv_applylist", "p", "1", "user_id", UID, "type", "13", "co_type", "-1")).size());
	}

	@Test
	public void livePreviewFiltersFreeAndCategory() throws IOException {
		JsonArray all = data(multipart("?m=Course&a=dotv_index_preview", "free", "", "p", "1", "user_id", UID));
		JsonArray free = data(multipart("?m=Course&a=dotv_index_preview", "free", "0", "p", "1", "user_id", UID));
		JsonArray paid = data(multipart("?m=Course&a=dotv_index_preview", "free", "1", "p", "1", "user_id", UID));
		assertTrue(free.size() > 0 && paid.size() > 0);
		// free "0" gives only price-0 rows and free "1" only priced rows, and together they make
		// up the unfiltered list.
		assertEquals(all.size(), free.size() + paid.size());
		for (JsonElement e : all) {
			// Every preview row has live_in "1" or "2".
			assertTrue(str(e, "live_in").equals("1") || str(e, "live_in").equals("2"));
		}
		for (JsonElement e : free) {
			assertEquals(0.0, Double.parseDouble(str(e, "price")), 0.001);
		}
		for (JsonElement e : paid) {
			assertTrue(Double.parseDouble(str(e, "price")) > 0);
		}
		JsonArray dance = data(multipart("?m=Course&a=dotv_index_preview", "free", "", "p", "1", "user_id", UID, "pid", "1"));
		// pid "1" gives a non-empty, strictly smaller set, every row of which has catid "1".
		assertTrue(dance.size() > 0 && dance.size() < all.size());
		for (JsonElement e : dance) {
			assertEquals("1", str(e, "catid"));
		}
	}

	@Test
	public void likeShowsUpInTheLikeListAndNeedsTheApiKey() throws IOException {
		assertFalse(likedLives().contains("202"));
		// A wrong apikey gives status -1, and the like list still lacks 202 afterwards.
		assertEquals(-1, form("?m=Course&a=dotv_product_like", "product_id", "202", "apikey", "wrong", "user_id", UID, "type", "1")
				.get("status").getAsInt());
		assertEquals(1, form("?m=Course&a=dotv_product_like", "product_id", "202", "apikey", KEY, "user_id", UID, "type", "1")
				.get("status").getAsInt());
		assertTrue(likedLives().contains("202"));
		// Unliking goes through multipart, as the app sends it, and removes 202 again.
		assertEquals(1, multipart("?m=Course&a=dotv_del_product_like", "product_id", "202", "apikey", KEY, "user_id", UID, "type", "1")
				.get("status").getAsInt());
		assertFalse(likedLives().contains("202"));
	}

	@Test
	public void signUpMakesAnUnpaidOrderThatCanBeCancelled() throws IOException {
		// ordfee is course_price times app_paynum, formatted to two decimals: 80 × 2 = 160.00.
		JsonObject reply = form("?m=Orders&a=dotv_buycourseproduct", "stu_id", UID, "courseid", "105", "course_price", "80",
				"app_paynum", "2", "app_realname", "小明", "apikey", KEY, "type", "0");
		assertEquals(1, reply.get("status").getAsInt());
		assertEquals("160.00", reply.get("ordfee").getAsString());
		String orderId = reply.get("newid").getAsString();
		// statuspay "0" lists unpaid orders, with the new order as the first row.
		JsonArray unpaid = data(form("?m=Orders&a=dotv_kbloglist", "user_id", UID, "order_type", "0", "p", "1", "apikey", KEY, "statuspay", "0"));
		assertEquals(orderId, str(unpaid.get(0), "order_id"));
		assertEquals(1, form("?m=Orders&a=doorderscancel", "apikey", KEY, "order_id", orderId, "user_id", UID).get("status").getAsInt());
		// After the cancel the unpaid list is empty, since reset left no other unpaid order for
		// this user.
		assertEquals(0, data(form("?m=Orders&a=dotv_kbloglist", "user_id", UID, "order_type", "0", "p", "1", "apikey", KEY, "statuspay", "0")).size());
	}

	// ------------------------------------------------------------------ helpers

	private Set<String> likedLives() throws IOException {
		Set<String> ids = new HashSet<String>();
		for (JsonElement e : data(multipart("?m=Course&a=dotv_productlike_list", "p", "1", "user_id", UID, "type", "1"))) {
			// Every row in the like list must carry collect "1".
			assertEquals("1", str(e, "collect"));
			ids.add(str(e, "product_id"));
		}
		return ids;
	}

	private static JsonArray data(JsonObject reply) {
		return reply.getAsJsonArray("data");
	}

	private static String str(JsonElement e, String key) {
		JsonElement v = e.getAsJsonObject().get(key);
		// A missing key reads as "", so assertions on it fail by comparison rather than with a
		// NullPointerException.
		return v == null ? "" : v.getAsString();
	}

	/** POST application/x-www-form-urlencoded. */
	private static JsonObject form(String path, String... kv) throws IOException {
		StringBuilder b = new StringBuilder();
		// kv alternates key and value and must have an even length. Each key and value is
		// URL-encoded in UTF-8, and the pairs are joined with '&'.
		for (int i = 0; i < kv.length; i += 2) {
			if (b.length() > 0) {
				b.append('&');
			}
			b.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		return post(path, "application/x-www-form-urlencoded; charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** POST multipart/form-data, as the app's filepost sends. */
	private static JsonObject multipart(String path, String... kv) throws IOException {
		// The nanoTime suffix gives each request its own boundary. Each pair becomes one
		// text/plain part named by its key.
		String boundary = "----standin" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < kv.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv[i]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + kv[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The closing delimiter is the boundary followed by "--", which ends the body.
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return post(path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	private static JsonObject post(String path, String type, byte[] body) throws IOException {
		// The path follows "/", so "" posts to the root and "?m=..." becomes a query on the root.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		OutputStream out = c.getOutputStream();
		out.write(body);
		out.close();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		try {
			// The whole body is read through Request.readAll and parsed as one JSON object; the
			// finally block closes the stream even if parsing throws.
			return JsonParser.parseString(new String(Request.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			in.close();
		}
	}
}
