// Stand-in for the AMap location SDK (com.amap.api.location, old LocationManagerProxy API), which
// is not served: a small replacement written from this app's calls, not the library's code.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Receives the fixes of LocationManagerProxy. Each fix arrives through
 * onLocationChanged(AMapLocation), on the main looper.
 */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
