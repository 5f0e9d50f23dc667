package com.dorbedor.niulailexdd.entity;

import java.io.Serializable;

/**
 * 选中的省、市、区(县)及其编码，由 CityActivity 作为 "city" 返回。
 * The codes are the region ids of the app's region data (assets/region.json).
 */
public class City implements Serializable {
	private static final long serialVersionUID = 5326517312453190431L;

	private String province;
	private String city;
	private String district;
	private String provinceCode;
	private String cityCode;
	private String districtCode;
	/** id of the most recently chosen level (province, city or district). */
	private String regionId;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
