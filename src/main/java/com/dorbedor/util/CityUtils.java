package com.dorbedor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorbedor.niulailexdd.entity.MyRegion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 省、市、区(县)数据工具。
 * <p>
 * The data ships with the app as assets/region.json:
 * {"provinces":[{"id","name","cities":[{"id","name","districts":[{"id","name"}]}]}]}, ids being
 * the six-digit administrative codes (广东省 440000, 深圳市 440300, 南山区 440305). It is read once
 * and kept.
 * <p>
 * Each init* call answers by sending a Message to the handler given to the constructor, so the
 * answer is handled after the caller returns: what {@link #PROVINCE} (1) for provinces,
 * {@link #CITY} (2) for the cities of a province, {@link #DISTRICT} (3) for the districts of a city;
 * obj is a new ArrayList&lt;MyRegion&gt; (empty for an unknown code).
 */
public class CityUtils {
	public static final int PROVINCE = 1;
	public static final int CITY = 2;
	public static final int DISTRICT = 3;

	private static final String REGION_FILE = "region.json";

	/** Parsed region tree, shared by all instances. */
	private static JSONArray sProvinces;

	private final Context context;
	private final Handler handler;

	public CityUtils(Context context, Handler handler) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		this.handler = handler;
	}

	/** 加载省份列表，以 what=1 发给 handler。 */
	public void initProvince() {
		send(PROVINCE, toRegions(provinces()));
	}

	/** 加载 provinceCode 省的城市列表，以 what=2 发给 handler。 */
	public void initCities(String provinceCode) {
		JSONObject province = find(provinces(), provinceCode);
		send(CITY, toRegions(province == null ? null : province.optJSONArray("cities")));
	}

	/** 加载 cityCode 市的区/县列表，以 what=3 发给 handler。 */
	public void initDistricts(String cityCode) {
		JSONArray districts = null;
		JSONArray provinces = provinces();
		for (int i = 0; i < provinces.length() && districts == null; i++) {
			JSONObject province = provinces.optJSONObject(i);
			if (province == null)
				continue;
			JSONObject city = find(province.optJSONArray("cities"), cityCode);
			if (city != null)
				districts = city.optJSONArray("districts");
		}
		send(DISTRICT, toRegions(districts));
	}

	private void send(int what, ArrayList<MyRegion> regions) {
		if (handler == null)
			return;
		Message msg = handler.obtainMessage(what, regions);
		handler.sendMessage(msg);
	}

	private static JSONObject find(JSONArray items, String id) {
		if (items == null || id == null)
			return null;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null && id.equals(item.optString("id"))) {
				return item;
			}
		}
		return null;
	}

	private static ArrayList<MyRegion> toRegions(JSONArray items) {
		ArrayList<MyRegion> list = new ArrayList<MyRegion>();
		if (items == null)
			return list;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null) {
				list.add(new MyRegion(item.optString("id"), item.optString("name")));
			}
		}
		return list;
	}

	/** Reads assets/region.json the first time; an unreadable file gives no regions. */
	private JSONArray provinces() {
		synchronized (CityUtils.class) {
			if (sProvinces == null) {
				InputStream in = null;
				try {
					in = context.getAssets().open(REGION_FILE);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					JSONObject root = new JSONObject(new String(out.toByteArray(), "UTF-8"));
					sProvinces = root.getJSONArray("provinces");
				} catch (Exception e) {
					e.printStackTrace();
					return new JSONArray();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}
			}
			return sProvinces;
		}
	}
}
