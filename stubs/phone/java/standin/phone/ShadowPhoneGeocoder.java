// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// The phone's geocoder: every Geocoder the app makes answers with the place set by Phone.location(...)
// (province in adminArea, city in locality, district in subLocality), or with no address when none is set.
package standin.phone;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Geocoder.class)
public class ShadowPhoneGeocoder {
	private static String[] place;

	static void setPlace(String province, String city, String district) {
		place = province == null ? null : new String[] { province, city == null ? "" : city, district == null ? "" : district };
	}

	@Resetter
	public static void reset() {
		place = null;
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double lat, double lng, int max) {
		List<Address> out = new ArrayList<Address>();
		if (place == null || max < 1)
			return out;
		Address a = new Address(Locale.getDefault());
		a.setLatitude(lat);
		a.setLongitude(lng);
		a.setAdminArea(place[0]);
		a.setLocality(place[1]);
		a.setSubLocality(place[2]);
		a.setAddressLine(0, place[0] + place[1] + place[2]);
		out.add(a);
		return out;
	}

	@Implementation(minSdk = 33)
	protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
		listener.onGeocode(getFromLocation(lat, lng, max));
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int max) {
		return new ArrayList<Address>();
	}
}
