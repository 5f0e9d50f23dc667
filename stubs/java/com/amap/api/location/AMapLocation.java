// Stand-in for the AMap location SDK (com.amap.api.location, old LocationManagerProxy API), which
// is not served: a small replacement written from this app's calls, not the library's code.
package com.amap.api.location;

import android.location.Location;

/**
 * A device fix with the place names found for it. Names are "" when unknown, never null. The
 * extras hold "citycode" and "desc" (the address line) as Strings.
 */
public class AMapLocation extends Location {
	private String province = "";
	private String city = "";
	private String district = "";
	private String adCode = "";

	public AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province == null ? "" : province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city == null ? "" : city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district == null ? "" : district;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode == null ? "" : adCode;
	}
}
