// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// ActivityStack is what Android's activity manager does for the app: it takes each Intent the app started,
// builds the activity it names with its extras (or lets the gallery/camera answer, or only shows what the phone
// would open), pauses and stops the one under it, and when the top one finishes destroys it and brings the one
// below back with the result it was started for (fragments get theirs through FragmentActivity's request codes).
package standin.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcel;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

final class ActivityStack {
	static final class Entry {
		ActivityController<? extends Activity> c;
		Activity a;
		Intent intent;
		int requestCode;
		Entry caller;
		boolean stopped;
		final List<Object[]> results = new ArrayList<Object[]>();
	}

	private final Application app;
	private final StringBuilder news;
	final List<Entry> stack = new ArrayList<Entry>();
	boolean background;

	ActivityStack(Application app, StringBuilder news) {
		this.app = app;
		this.news = news;
	}

	Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** One round of what the system does after the app ran: start what it asked for, remove what finished. */
	boolean step() {
		boolean changed = false;
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
			start(r.intent, r.requestCode);
			changed = true;
		}
		List<Entry> done = new ArrayList<Entry>();
		for (Entry e : stack)
			if (e.a.isFinishing())
				done.add(0, e);
		for (Entry e : done)
			finish(e);
		Entry t = top();
		if (t != null && !background && shadowOf(t.a).isTaskMovedToBack()) {
			ReflectionHelpers.setField(shadowOf(t.a), "isTaskMovedToBack", false);
			t.c.pause();
			t.c.saveInstanceState(new Bundle()).stop();
			t.stopped = true;
			background = true;
			news.append("[system] the app went to the background\n");
			changed = true;
		}
		return changed | !done.isEmpty();
	}

	void start(Intent intent, int requestCode) {
		Entry caller = top();
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(new Intent(intent).setPackage(app.getPackageName()), 0);
			if (!r.isEmpty())
				cn = new ComponentName(app.getPackageName(), r.get(0).activityInfo.name);
		}
		if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
			outside(intent, requestCode, caller);
			return;
		}
		ActivityInfo info;
		Class<? extends Activity> cls;
		try {
			info = app.getPackageManager().getActivityInfo(cn, 0);
			cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			news.append("[system] ActivityNotFoundException: ").append(cn.getClassName()).append(" is not an activity of the manifest\n");
			return;
		}
		int f = intent.getFlags();
		if ((f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
			while (!stack.isEmpty())
				drop(top());
		Entry same = null;
		for (Entry e : stack)
			if (e.a.getClass() == cls && !e.a.isFinishing())
				same = e;
		boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		if (same != null && (singleTask || (f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop && same == top())) {
			while (top() != same)
				drop(top());
			if (singleTask || singleTop) {
				if (!same.stopped)
					same.c.pause();
				else {
					same.c.restart();
					same.stopped = false;
				}
				same.c.newIntent(copy(intent));
				background = false;
				resume(same);
				return;
			}
			drop(same);
		}
		Entry prev = top();
		if (prev != null && !prev.stopped)
			prev.c.pause();
		Entry e = new Entry();
		e.intent = intent;
		e.requestCode = requestCode;
		e.caller = caller;
		e.c = Robolectric.buildActivity(cls, copy(intent));
		e.a = e.c.get();
		stack.add(e);
		background = false;
		try {
			e.c.setup();
		} catch (RuntimeException | Error crash) {
			// the new screen crashed while starting: it is gone, the one under it is shown again
			stack.remove(e);
			try {
				e.c.destroy();
			} catch (RuntimeException | Error ignored) {
				// half-made activity
			}
			if (prev != null && !prev.stopped)
				prev.c.resume();
			throw crash;
		}
		if (prev != null && !prev.stopped) {
			prev.c.saveInstanceState(new Bundle()).stop();
			prev.stopped = true;
		}
	}

	/** An intent no activity of the app takes: the gallery/camera answer it, anything else is only shown. */
	private void outside(Intent intent, int requestCode, Entry caller) {
		Intent pic = SystemApps.pictureRequest(intent);
		boolean forResult = requestCode >= 0 && caller != null && !caller.stopped;
		Intent data = null;
		if (pic != null && forResult) {
			try {
				data = SystemApps.answer(app, pic);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			news.append("[system] ").append(SystemApps.describe(pic)).append(" -> RESULT_OK with a picture")
					.append(data == null ? "" : " " + SystemApps.describe(data)).append('\n');
		} else
			news.append("[system] would open: ").append(SystemApps.describe(intent)).append(forResult ? " (RESULT_CANCELED)" : "").append('\n');
		if (forResult) {
			caller.c.pause();
			shadowOf(caller.a).receiveResult(intent, pic != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
			caller.c.resume();
		}
	}

	void resume(Entry e) {
		if (e.stopped) {
			e.c.restart();
			e.stopped = false;
		}
		for (Object[] r : e.results)
			shadowOf(e.a).receiveResult((Intent) r[0], (Integer) r[1], (Intent) r[2]);
		e.results.clear();
		e.c.resume();
	}

	/** A finished activity leaves: the one under it comes back with the result it was started for. */
	private void finish(Entry e) {
		boolean wasTop = e == top();
		if (!e.stopped)
			e.c.pause();
		stack.remove(e);
		if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller))
			e.caller.results.add(new Object[] { e.intent, shadowOf(e.a).getResultCode(), copy(shadowOf(e.a).getResultIntent()) });
		if (wasTop && !stack.isEmpty() && !background)
			resume(top());
		if (!e.stopped)
			e.c.stop();
		e.c.destroy();
		if (stack.isEmpty())
			news.append("[system] the app closed: no activity left\n");
	}

	/** Removes an activity without bringing anything back (cleared task, close). */
	void drop(Entry e) {
		if (!e.stopped) {
			e.c.pause();
			e.c.stop();
		}
		e.c.destroy();
		stack.remove(e);
	}

	/** The copy the system hands over: intents travel as parcels. */
	private Intent copy(Intent i) {
		if (i == null)
			return null;
		Parcel p = Parcel.obtain();
		try {
			i.writeToParcel(p, 0);
			p.setDataPosition(0);
			Intent c = Intent.CREATOR.createFromParcel(p);
			c.setExtrasClassLoader(app.getClassLoader());
			return c;
		} finally {
			p.recycle();
		}
	}

	/** Destroys every activity, top first. */
	void close() {
		while (!stack.isEmpty()) {
			try {
				drop(top());
			} catch (RuntimeException e) {
				stack.remove(top());
			}
		}
	}
}
