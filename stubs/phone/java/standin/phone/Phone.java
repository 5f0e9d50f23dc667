// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// Phone does for the app what Android and a user's hands do: keeps the activity stack (starts the activity an
// Intent names with its extras, finishes, hands results back to the caller), lets posted work and server
// replies arrive, taps/types/swipes/presses back on the top window, plays the gallery and the camera, and sets
// the device's location and network. Every action waits until the app is quiet again.
package standin.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class Phone {
	/** The screen: 360x640 dp at xhdpi (720x1280 px). Robolectric configs of the phone use it. */
	public static final String QUALIFIERS = "w360dp-h640dp-xhdpi";
	public static final String LOG_TAG = "SMSSDK";

	private final Application app = RuntimeEnvironment.getApplication();
	private final StringBuilder news = new StringBuilder();
	private final ActivityStack stack = new ActivityStack(app, news);
	private final Services services = new Services(app, news);
	private final Devices devices = new Devices(app, news);
	private final AtomicInteger tasks = new AtomicInteger();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "phone-async");
		t.setDaemon(true);
		return t;
	});
	private int logsSeen, toastsSeen;
	private long timeoutMs = 30000;
	private Method pendingCount;
	private int pendingBefore;
	private Bitmap frame;
	/** The phones not closed yet (a test may open several). */
	private static final List<Phone> OPEN = new ArrayList<Phone>();

	/** A phone with the app installed (its permissions granted) and nothing on the screen yet. */
	public Phone() {
		OPEN.add(this);
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			tasks.incrementAndGet();
			pool.execute(() -> {
				try {
					r.run();
				} finally {
					tasks.decrementAndGet();
				}
			});
		});
		try {
			String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (asked != null)
				shadowOf(app).grantPermissions(asked);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		toastsSeen = ShadowToast.shownToastCount();
		try {
			pendingCount = Class.forName("com.lidroid.xutils.HttpUtils").getMethod("pendingCount");
			pendingBefore = (Integer) pendingCount.invoke(null);
		} catch (ReflectiveOperationException noXutils) {
			pendingCount = null;
		}
	}

	/** Starts the manifest's MAIN/LAUNCHER activity, as the home screen does. */
	public static Phone launch() {
		Phone p = new Phone();
		return p.open(launcherIntent());
	}

	/** Starts the screen the intent names, the way its caller would (startActivity). */
	public static Phone start(Intent intent) {
		return new Phone().open(intent);
	}

	public static Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(i, 0);
		if (r.isEmpty())
			throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
		return i.setClassName(app.getPackageName(), r.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** Starts the intent as the current screen would (or the launcher's, when the app is closed). */
	public Phone open(Intent intent) {
		stack.start(intent, -1);
		settle(500);
		return this;
	}

	/** Brings the app back from the background, or starts it again when it was closed. */
	public Phone relaunch() {
		if (stack.top() == null)
			return open(launcherIntent());
		if (stack.background) {
			stack.background = false;
			stack.resume(stack.top());
			news.append("[system] the app came to the front\n");
		}
		settle(500);
		return this;
	}

	/** How long idle() waits for background work and server replies (default 30 s). */
	public Phone timeout(long millis) {
		timeoutMs = millis;
		return this;
	}

	// ---- what is on the screen

	/** The activity on top (null when the app is closed). */
	public Activity current() {
		ActivityStack.Entry t = stack.top();
		return t == null ? null : t.a;
	}

	public boolean inBackground() {
		return stack.background;
	}

	/** The shown view with this id name, else exact text (or hint), else text containing it; "key#n" = n-th. */
	public View findView(String key) {
		View v = find(key);
		if (v == null)
			throw new AssertionError("no view '" + key + "' on the screen:\n" + screen());
		return v;
	}

	/** Like findView, null when not shown. Looks at the top window first, under it only when that one is not modal. */
	public View find(String key) {
		Activity a = current();
		if (a == null || stack.background)
			return null;
		for (View w : Screen.windows(a)) {
			View v = Screen.find(Screen.content(w), key);
			if (v != null)
				return v;
			if (Screen.modal(w))
				break;
		}
		return null;
	}

	/** The text shown by the view (see findView). */
	public String text(String key) {
		return Screen.text(findView(key));
	}

	/** Whether the screen shows this text anywhere. */
	public boolean shows(String text) {
		return screen().contains(text);
	}

	/** The text of the latest toast, or null. */
	public String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return null;
		String s = ShadowToast.getTextOfLatestToast();
		return s != null ? s : t.getView() != null ? Screen.text(t.getView().findViewById(android.R.id.message) != null
				? t.getView().findViewById(android.R.id.message) : t.getView()) : "";
	}

	/** The screen as text: the top window first (dialog, popup), then what is under it. */
	public String screen() {
		Activity a = current();
		if (a == null)
			return "== the app is closed (no activity) ==\n";
		if (stack.background)
			return "== the app is in the background (" + a.getClass().getSimpleName() + ") ==\n";
		StringBuilder b = new StringBuilder();
		View decor = a.getWindow().peekDecorView();
		for (View w : Screen.windows(a)) {
			b.append("== ").append(w == decor ? a.getClass().getSimpleName() : Screen.windowName(w) + " over " + a.getClass().getSimpleName())
					.append(" ==\n");
			View c = Screen.content(w);
			if (c instanceof android.view.ViewGroup && c != w)
				for (int i = 0; i < ((android.view.ViewGroup) c).getChildCount(); i++)
					Screen.dump(((android.view.ViewGroup) c).getChildAt(i), 0, b);
			else
				Screen.dump(c, 0, b);
		}
		return b.toString();
	}

	/** Draws the screen (activity with its dialogs/popups) into a PNG file. Needs @GraphicsMode(NATIVE). */
	public File screenshot(File file) {
		Activity a = current();
		if (a == null || stack.background)
			throw new AssertionError("nothing on the screen to take a picture of");
		Bitmap b = Screen.draw(a);
		File f = file.getAbsoluteFile();
		f.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (IOException e) {
			throw new AssertionError("cannot write " + f + ": " + e);
		}
		news.append("[phone] screenshot ").append(f).append(' ').append(b.getWidth()).append('x').append(b.getHeight()).append('\n');
		idle();
		return f;
	}

	// ---- a user's hands

	public Phone tap(String key) {
		click(findView(key), false);
		settle(500);
		return this;
	}

	/** Two taps on the same view, 100 ms apart (a double tap). */
	public Phone doubleTap(String key) {
		click(findView(key), false);
		settle(100);
		click(findView(key), false);
		settle(500);
		return this;
	}

	public Phone longTap(String key) {
		click(findView(key), true);
		settle(500);
		return this;
	}

	/** Replaces the field's text with this text, as typed with the keyboard. */
	public Phone type(String key, String text) {
		View v = findView(key);
		if (!(v instanceof TextView))
			throw new AssertionError(Screen.line(v) + " is not a text field");
		v.requestFocus();
		((TextView) v).setText(text);
		if (v instanceof EditText)
			((EditText) v).setSelection(((EditText) v).length()); // the field's own listener may have changed it
		settle(500);
		return this;
	}

	/** Presses the keyboard's action key on the field (its imeOptions action, else the Enter key). */
	public Phone enter(String key) {
		return enter(key, null);
	}

	/** Presses the keyboard's action key: search, done, go, send, next, previous (null: the field's own). */
	public Phone enter(String key, String action) {
		View v = findView(key);
		if (!(v instanceof TextView))
			throw new AssertionError(Screen.line(v) + " is not a text field");
		TextView t = (TextView) v;
		int code = action == null ? t.getImeOptions() & EditorInfo.IME_MASK_ACTION : imeAction(action);
		if (code == EditorInfo.IME_ACTION_UNSPECIFIED || code == EditorInfo.IME_ACTION_NONE)
			key(t, KeyEvent.KEYCODE_ENTER);
		else
			t.onEditorAction(code);
		settle(500);
		return this;
	}

	private static int imeAction(String name) {
		switch (name) {
			case "search": return EditorInfo.IME_ACTION_SEARCH;
			case "done": return EditorInfo.IME_ACTION_DONE;
			case "go": return EditorInfo.IME_ACTION_GO;
			case "send": return EditorInfo.IME_ACTION_SEND;
			case "next": return EditorInfo.IME_ACTION_NEXT;
			case "previous": return EditorInfo.IME_ACTION_PREVIOUS;
			case "enter": return EditorInfo.IME_ACTION_UNSPECIFIED;
			default: throw new AssertionError("keyboard action search|done|go|send|next|previous|enter, not " + name);
		}
	}

	/** Turns the phone: the top activity is built again from its saved state, as Android does on a rotation. */
	public Phone rotate() {
		ActivityStack.Entry t = stack.top();
		t.c.recreate();
		t.a = t.c.get();
		settle(500);
		return this;
	}

	/** The Back key, to the top window that takes keys (dialog, focusable popup, else the activity). */
	public Phone back() {
		Activity a = current();
		if (a == null || stack.background)
			throw new AssertionError("the app is not on the screen");
		for (View w : Screen.windows(a)) {
			if (w.getLayoutParams() instanceof WindowManager.LayoutParams
					&& (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0)
				continue;
			key(w, KeyEvent.KEYCODE_BACK);
			break;
		}
		settle(500);
		return this;
	}

	private static void key(View target, int code) {
		long t = SystemClock.uptimeMillis();
		target.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
		target.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, code, 0));
	}

	/**
	 * A finger drag across the view with real MotionEvents: "down" pulls a list at its top (refresh), "up" at its
	 * end (load more) or scrolls it, "left"/"right" turn pages.
	 */
	public Phone swipe(String key, String direction) {
		View v = findView(key);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		int w = v.getWidth(), h = v.getHeight();
		float reach = Math.max(h * 0.6f, app.getResources().getDisplayMetrics().heightPixels * 0.35f);
		float x0 = at[0] + w / 2f, y0 = at[1] + h / 2f, x1 = x0, y1 = y0;
		switch (direction) {
			case "down": y0 = at[1] + h * 0.1f; y1 = y0 + reach; break;
			case "up": y0 = at[1] + h * 0.9f; y1 = y0 - reach; break;
			case "left": x0 = at[0] + w * 0.9f; x1 = x0 - w * 0.7f; break;
			case "right": x0 = at[0] + w * 0.1f; x1 = x0 + w * 0.7f; break;
			default: throw new AssertionError("swipe direction up|down|left|right, not " + direction);
		}
		Screen.drag(v.getRootView(), x0, y0, x1, y1);
		settle(500);
		return this;
	}

	/** A tap lands on the first view from the touched one up that takes clicks, or on the list row it is in. */
	private void click(View v, boolean longTap) {
		for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
			ViewParent p = x.getParent();
			if (x.isClickable() || x.isLongClickable() || x instanceof Spinner) {
				if (!x.isEnabled())
					news.append("[phone] ").append(Screen.line(x)).append(" is disabled\n");
				else if (!longTap)
					x.performClick();
				else if (!x.performLongClick())
					news.append("[phone] nothing reacts to a long tap on ").append(Screen.line(x)).append('\n');
				return;
			}
			if (p instanceof AbsListView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(x);
				long id = list.getItemIdAtPosition(pos);
				if (!longTap)
					list.performItemClick(x, pos, id);
				else if (list.getOnItemLongClickListener() != null)
					list.getOnItemLongClickListener().onItemLongClick(list, x, pos, id);
				else
					news.append("[phone] nothing reacts to a long tap on row ").append(pos).append('\n');
				return;
			}
		}
		news.append("[phone] nothing reacts to a tap on ").append(Screen.line(v)).append('\n');
	}

	// ---- the device

	/** Turns location on and gives a GPS and a network fix there; the geocoder answers no address. */
	public Phone location(double lat, double lng) {
		return location(lat, lng, null, null, null);
	}

	/** Turns location on, gives a GPS and a network fix there, and makes the geocoder answer these names. */
	public Phone location(double lat, double lng, String province, String city, String district) {
		devices.location(lat, lng, province, city, district);
		settle(500);
		return this;
	}

	/** Turns the network on (Wi-Fi) or off, and sends CONNECTIVITY_ACTION. */
	public Phone network(boolean on) {
		devices.network(on);
		settle(500);
		return this;
	}

	// ---- time

	/** Lets pending replies arrive: runs the main looper, background tasks and server requests until all are done. */
	public Phone idle() {
		long end = System.currentTimeMillis() + timeoutMs;
		int quiet = 0;
		long calmSince = -1;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			int busy = tasks.get() + pending();
			// quiet twice in a row, a few ms apart: work of the app's own threads has had time to post back
			quiet = busy == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			if (busy != 0)
				calmSince = -1;
			else if (calmSince < 0)
				calmSince = System.currentTimeMillis();
			// an app thread that posts on a timer forever keeps the looper busy: nothing is pending after 300 ms
			if (quiet == 2 || calmSince >= 0 && System.currentTimeMillis() - calmSince > 300)
				return this;
			if (System.currentTimeMillis() > end) {
				news.append("[phone] still waiting after ").append(timeoutMs).append(" ms: ").append(busy).append(" pending\n");
				return this;
			}
			try {
				Thread.sleep(quiet == 1 ? 15 : 5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return this;
			}
		}
	}

	private int pending() {
		try {
			// requests of an earlier phone whose answers never ran (its looper is gone) don't count
			return pendingCount == null ? 0 : Math.max(0, (Integer) pendingCount.invoke(null) - pendingBefore);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the app's clock run on by this many milliseconds (delayed work runs), then waits for quiet. */
	public Phone waitFor(long millis) {
		settle(millis);
		return this;
	}

	/** Quiet: idle, carry out activity starts/finishes, and let the clock run (for animations and short delays). */
	private void settle(long millis) {
		long left = millis;
		for (int round = 0; round < 10000; round++) {
			idle();
			if (stack.step() | services.step() | devices.refix())
				continue;
			if (left <= 0)
				break;
			long step = Math.min(100, left);
			left -= step;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			frame();
		}
		collectNews();
	}

	private void collectNews() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (int i = logsSeen; i < logs.size(); i++)
			if (LOG_TAG.equals(logs.get(i).tag) || ShadowPhoneWebView.LOG_TAG.equals(logs.get(i).tag))
				news.append('[').append(logs.get(i).tag).append("] ").append(logs.get(i).msg).append('\n');
		logsSeen = logs.size();
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			news.append("[toast] ").append(toast()).append('\n');
		}
	}

	/** Draws the screen as the display would each frame (scrolls and animations that run in draw move on). */
	private void frame() {
		Activity a = current();
		if (a == null || stack.background)
			return;
		if (frame == null) {
			android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
			frame = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		}
		android.graphics.Canvas c = new android.graphics.Canvas(frame);
		List<View> wins = Screen.windows(a);
		for (int i = wins.size() - 1; i >= 0; i--)
			if (wins.get(i).getWidth() > 0)
				wins.get(i).draw(c);
	}

	void note(String line) {
		news.append(line).append('\n');
	}

	/** The lines (toasts, SMSSDK log, WebView loads, [system] and [phone] notes) gathered since the last call. */
	public String news() {
		collectNews();
		String s = news.toString();
		news.setLength(0);
		return s;
	}

	/** Destroys every activity, top first, and the app's services. */
	public void close() {
		OPEN.remove(this);
		idle(); // answers still on their way arrive while the app is there to take them
		stack.close();
		services.close();
		pool.shutdownNow();
	}

	/** Closes every phone still open, the last opened first. */
	public static void closeAll() {
		while (!OPEN.isEmpty())
			OPEN.get(OPEN.size() - 1).close();
	}

	/** Runs one command line (see HELP) and returns what the phone then shows: new notes and the screen. */
	public String command(String line) {
		return Commands.run(this, line);
	}

	public static final String HELP = Commands.HELP;

}
