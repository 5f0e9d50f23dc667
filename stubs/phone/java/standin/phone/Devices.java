// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// Devices is the phone's location and network hardware: location turns both providers on and gives a GPS and a
// network fix (Robolectric's ShadowLocationManager) and sets the geocoder's answer; network switches Wi-Fi
// on/off in the shadow ConnectivityManager and sends CONNECTIVITY_ACTION.
package standin.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

final class Devices {
	private final Application app;
	private final StringBuilder news;
	private final Set<LocationListener> fixed = Collections.newSetFromMap(new IdentityHashMap<LocationListener, Boolean>());
	private double[] fix;

	Devices(Application app, StringBuilder news) {
		this.app = app;
		this.news = news;
		// The phone's SD card is in (the app checks Environment.getExternalStorageState() before saving pictures).
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// The media player reads a clip's length from the file; the stand-in server has no video data, so a clip
		// played from an http(s) address gets the phone's own media info: MEDIA_LENGTH_MS long, ready 100 ms
		// after prepare (clips registered with ShadowMediaPlayer.addMediaInfo keep theirs).
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> mediaSource(ds).matches("(?i)https?://.+")
				? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(MEDIA_LENGTH_MS, 100) : null);
	}

	/** Length the phone gives every clip played from an http(s) address. */
	static final int MEDIA_LENGTH_MS = 60000;

	private static String mediaSource(org.robolectric.shadows.util.DataSource ds) {
		try {
			java.lang.reflect.Field f = org.robolectric.shadows.util.DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			return String.valueOf(f.get(ds));
		} catch (ReflectiveOperationException e) {
			return "";
		}
	}

	void location(double lat, double lng, String province, String city, String district) {
		ShadowPhoneGeocoder.setPlace(province, city, district);
		fix = new double[] { lat, lng };
		simulateFix();
		news.append("[phone] location ").append(lat).append(',').append(lng)
				.append(province == null ? "" : " " + province + " " + city + " " + district).append('\n');
	}

	private void simulateFix() {
		ShadowLocationManager s = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		s.setLocationEnabled(true);
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			s.setProviderEnabled(p, true);
			Location l = new Location(p);
			l.setLatitude(fix[0]);
			l.setLongitude(fix[1]);
			l.setAccuracy(LocationManager.GPS_PROVIDER.equals(p) ? 5 : 30);
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			s.simulateLocation(l);
		}
		fixed.clear();
		fixed.addAll(s.getLocationUpdateListeners());
	}

	/** A listener that asked for updates after the last fix gets one too (the device keeps reporting). */
	boolean refix() {
		if (fix == null)
			return false;
		for (LocationListener l : shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners())
			if (!fixed.contains(l)) {
				simulateFix();
				return true;
			}
		return false;
	}

	/** Turns the network on (Wi-Fi) or off, and sends CONNECTIVITY_ACTION. */
	void network(boolean on) {
		ShadowConnectivityManager s = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED);
		s.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		s.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		s.setActiveNetworkInfo(on ? wifi : null);
		s.setDefaultNetworkActive(on);
		Intent b = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
		app.sendBroadcast(b);
		news.append("[phone] network ").append(on ? "on" : "off").append('\n');
	}
}
