// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// Main is the command-line driver: optionally starts the stand-in server in this JVM, then runs the Session
// (the app under Robolectric) that reads phone commands from standard input.
//   arguments: [--server [port]] [--start <activity class name>]
package standin.phone;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Main {
	static final String SESSION = "standin.phone.session";
	static final String START = "standin.phone.start";
	static final String SERVER_PROPERTY = "niulailexdd.server";

	public static void main(String[] args) throws Exception {
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--server")) {
				int port = i + 1 < args.length && args[i + 1].matches("\\d+") ? Integer.parseInt(args[++i]) : 8686;
				startServer(Main.class.getClassLoader(), port);
				System.out.println("phone: stand-in server at " + System.getProperty(SERVER_PROPERTY));
			} else if (args[i].equals("--start") && i + 1 < args.length)
				System.setProperty(START, args[++i]);
			else {
				System.err.println("usage: standin.phone.Main [--server [port]] [--start <activity class>]   (commands on standard input)");
				System.exit(2);
			}
		}
		System.setProperty(SESSION, "on");
		System.setProperty(Services.BIND_REAL, "true");
		Result r = new JUnitCore().run(Session.class);
		for (Failure f : r.getFailures())
			System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** Starts standin.server.StandInServer.start(port) by reflection and points the app at it; returns the server. */
	static Object startServer(ClassLoader loader, int port) throws Exception {
		Class<?> c = Class.forName("standin.server.StandInServer", true, loader);
		Object server = c.getMethod("start", int.class).invoke(null, port);
		System.setProperty(SERVER_PROPERTY, "http://localhost:" + c.getMethod("port").invoke(server) + "/");
		return server != null ? server : c;
	}

	/** Calls the server's reset() (static or not), when it has one: its data is the seed data again. */
	static void resetServer(Object server) throws Exception {
		Class<?> c = server instanceof Class ? (Class<?>) server : server.getClass();
		Method reset;
		try {
			reset = c.getMethod("reset");
		} catch (NoSuchMethodException none) {
			return;
		}
		reset.invoke(Modifier.isStatic(reset.getModifiers()) ? null : server);
	}
}
