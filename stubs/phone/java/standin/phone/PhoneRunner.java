// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// PhoneRunner is Robolectric's runner plus the stand-in server: started once per JVM on a free port before any
// app class loads (niulailexdd.server points at it), and reset before each test, before the app starts.
// Its package standin.server is shared with the sandbox (not reloaded there), so a test that calls
// StandInServer directly reaches the running server.
package standin.phone;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

public class PhoneRunner extends RobolectricTestRunner {
	private static Object server;
	private static boolean tried;

	public PhoneRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		System.setProperty(Services.BIND_REAL, "true");
		startServer();
	}

	private static synchronized void startServer() throws InitializationError {
		if (tried)
			return;
		tried = true;
		try {
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			server = Main.startServer(PhoneRunner.class.getClassLoader(), port);
		} catch (ClassNotFoundException none) {
			server = null; // no stand-in server on the class path
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("standin.server.").build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		if (server != null)
			Main.resetServer(server);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
