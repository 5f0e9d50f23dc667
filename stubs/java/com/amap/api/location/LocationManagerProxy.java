// Stand-in for the AMap location SDK (com.amap.api.location, old LocationManagerProxy API), which
// is not served: a small replacement written from this app's calls, not the library's code. It is
// a device stand-in: fixes come from Android's LocationManager (GPS and network providers) and
// place names from android.location.Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

/**
 * Asks LocationManager for updates from GPS_PROVIDER and NETWORK_PROVIDER on the main looper and
 * hands each fix on as an AMapLocation, with province, city and district from the Geocoder when it
 * answers (else "").
 */
public class LocationManagerProxy {
	private static final String TAG = "LocationManagerProxy";

	private static Geocoder geocoder;

	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> forwards = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext();
		return new LocationManagerProxy(app != null ? app : context);
	}

	/**
	 * The one Geocoder this stand-in asks for place names (a device host may set its answers).
	 */
	public static synchronized Geocoder getGeocoder(Context context) {
		if (geocoder == null) {
			Context app = context.getApplicationContext();
			geocoder = new Geocoder(app != null ? app : context, Locale.getDefault());
		}
		return geocoder;
	}

	/**
	 * Starts updates for listener. The provider name ("lbs" in the app) stands for the mixed mode
	 * of the service, so both the GPS and the network provider are asked.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		if (locationManager == null || listener == null) {
			return;
		}
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toAMapLocation(location));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		forwards.put(listener, forward);
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String p : providers) {
			try {
				locationManager.requestLocationUpdates(p, minTime, minDistance, forward, Looper.getMainLooper());
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "no provider " + p + ": " + e);
			} catch (SecurityException e) {
				Log.d(TAG, "no permission for " + p + ": " + e);
			}
		}
	}

	/**
	 * Stops the updates that requestLocationUpdates started for listener.
	 */
	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = forwards.remove(listener);
		if (locationManager != null && forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	/**
	 * Stops every update this instance started.
	 */
	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(forwards.keySet())) {
			removeUpdates(listener);
		}
	}

	private AMapLocation toAMapLocation(Location location) {
		AMapLocation aMapLocation = new AMapLocation(location);
		String desc = "";
		try {
			if (Geocoder.isPresent()) {
				List<Address> addresses = getGeocoder(context).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address a = addresses.get(0);
					aMapLocation.setProvince(a.getAdminArea());
					aMapLocation.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
					aMapLocation.setDistrict(a.getSubLocality());
					if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
						desc = a.getAddressLine(0);
					}
				}
			}
		} catch (IOException e) {
			Log.d(TAG, "geocoder: " + e);
		} catch (IllegalArgumentException e) {
			Log.d(TAG, "geocoder: " + e);
		}
		Bundle extras = location.getExtras() != null ? new Bundle(location.getExtras()) : new Bundle();
		extras.putString("citycode", "");
		extras.putString("desc", desc);
		aMapLocation.setExtras(extras);
		return aMapLocation;
	}
}
