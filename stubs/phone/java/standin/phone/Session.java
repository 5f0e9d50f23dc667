// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// Session is the phone's run under Robolectric for the command-line driver (Main): it starts the app and reads
// commands from standard input, one a line, until EOF or "quit", printing what the phone shows after each.
package standin.phone;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = Phone.QUALIFIERS, shadows = { ShadowPhoneGeocoder.class, ShadowPhoneWebView.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {
	@Test
	public void run() throws Exception {
		if (System.getProperty(Main.SESSION) == null)
			return; // only Main runs a session (a test run that happens upon this class does nothing)
		String first = System.getProperty(Main.START);
		Phone phone = new Phone();
		System.out.print("phone: " + Phone.HELP);
		System.out.print(phone.command(first == null ? "launch" : "start " + first));
		System.out.flush();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.startsWith("#"))
				continue;
			if (line.equals("quit") || line.equals("exit"))
				break;
			System.out.println("> " + line);
			System.out.print(phone.command(line));
			System.out.flush();
		}
		phone.close();
	}
}
