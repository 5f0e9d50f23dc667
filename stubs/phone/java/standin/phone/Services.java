// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// Services runs the app's own services the way Android does: startService creates the service once and hands it
// each start (onStartCommand), stopService/stopSelf destroy it. (bindService of an app service is Robolectric's
// own, with the system property robolectric.bindRealServices=true that PhoneRunner and Main set; close unbinds
// them, so that nothing the app bound outlives its phone.)
package standin.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

final class Services {
	static final String BIND_REAL = "robolectric.bindRealServices";
	private final Application app;
	private final StringBuilder news;
	private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private int startId;

	Services(Application app, StringBuilder news) {
		this.app = app;
		this.news = news;
	}

	/** Carries out the starts and stops the app asked for; true when there were any. */
	boolean step() {
		boolean changed = false;
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			changed = true;
			String cls = resolve(i);
			if (cls == null)
				continue;
			ServiceController<? extends Service> c = running.get(cls);
			try {
				if (c == null) {
					c = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), i).create();
					running.put(cls, c);
				}
				c.withIntent(i).startCommand(0, ++startId);
			} catch (ClassNotFoundException e) {
				news.append("[system] no class for the service ").append(cls).append('\n');
			}
		}
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			changed = true;
			String cls = resolve(i);
			if (cls != null && running.containsKey(cls))
				running.remove(cls).destroy();
		}
		for (String cls : new ArrayList<String>(running.keySet()))
			if (shadowOf(running.get(cls).get()).isStoppedBySelf()) {
				running.remove(cls).destroy();
				changed = true;
			}
		return changed;
	}

	private String resolve(Intent i) {
		ComponentName cn = i.getComponent();
		if (cn == null) {
			List<ResolveInfo> r = app.getPackageManager().queryIntentServices(new Intent(i).setPackage(app.getPackageName()), 0);
			cn = r.isEmpty() ? null : new ComponentName(app.getPackageName(), r.get(0).serviceInfo.name);
		}
		try {
			if (cn != null && cn.getPackageName().equals(app.getPackageName())) {
				app.getPackageManager().getServiceInfo(cn, 0);
				return cn.getClassName();
			}
		} catch (PackageManager.NameNotFoundException e) {
			news.append("[system] service not in the manifest: ").append(cn.getClassName()).append('\n');
			return null;
		}
		news.append("[system] would start service: ").append(SystemApps.describe(i)).append('\n');
		return null;
	}

	/** Destroys the running services, and those the app bound, as the app's process ends. */
	void close() {
		for (ServiceController<? extends Service> c : running.values())
			try {
				c.destroy();
			} catch (RuntimeException e) {
				// already gone with the app
			}
		running.clear();
		for (ServiceConnection c : new ArrayList<ServiceConnection>(shadowOf(app).getBoundServiceConnections()))
			app.unbindService(c);
		shadowOf(Looper.getMainLooper()).idle(); // the last unbind destroys the service
	}
}
