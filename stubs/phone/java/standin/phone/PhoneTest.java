// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// PhoneTest is the base of the app's tests: Robolectric (sdk 35, the phone's screen, native graphics), the
// stand-in server (PhoneRunner) and the phones of a test, all closed after it.
package standin.phone;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(PhoneRunner.class)
@Config(sdk = 35, qualifiers = Phone.QUALIFIERS, shadows = { ShadowPhoneGeocoder.class, ShadowPhoneWebView.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PhoneTest {
	/** The phone of this test (set by launch/start). */
	protected Phone phone;

	/** Starts the app from its launcher activity. */
	protected Phone launch() {
		return phone = Phone.launch();
	}

	/** Starts the screen this intent names, as its caller would. */
	protected Phone start(Intent intent) {
		return phone = Phone.start(intent);
	}

	/** The stand-in server's base URL ("http://localhost:PORT/"), null without a server. */
	protected static String server() {
		return System.getProperty(Main.SERVER_PROPERTY);
	}

	/**
	 * Posts a form to the stand-in server as another user or device would (path as the app's: "?m=Module&a=action"),
	 * and returns the reply.
	 */
	protected static JsonObject serverPost(String path, String... keysAndValues) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < keysAndValues.length; i += 2)
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
				return JsonParser.parseString(sc.hasNext() ? sc.next() : "{}").getAsJsonObject();
			}
		} catch (IOException e) {
			throw new AssertionError("stand-in server: " + e, e);
		}
	}

	@After
	public void closePhone() {
		Phone.closeAll();
		phone = null;
	}
}
