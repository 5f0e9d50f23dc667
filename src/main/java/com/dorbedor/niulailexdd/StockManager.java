package com.dorbedor.niulailexdd;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorbedor.niulailexdd.entity.StockInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch list of a user who is not logged in, kept on the phone as JSON in SharedPreferences.
 * Each stock gets a local numeric id when added; a code can be added only once.
 */
public class StockManager {
	private static final String PREFS = "stock_local";
	private static final String KEY_LIST = "list";
	private static final String KEY_NEXT_ID = "next_id";

	private static StockManager instance;

	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	private StockManager(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized StockManager getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new StockManager(app != null ? app : context);
		}
		return instance;
	}

	/**
	 * Adds the stock with a new local id, which is returned (1 or more). Returns -1 when a stock
	 * with the same code is already stored.
	 */
	public synchronized int addStockLocal(StockInfo stock) {
		List<StockInfo> list = load();
		for (StockInfo s : list) {
			if (s.code != null && s.code.equals(stock.code)) {
				return -1;
			}
		}
		int id = prefs.getInt(KEY_NEXT_ID, 1);
		stock.id = String.valueOf(id);
		list.add(stock);
		prefs.edit().putInt(KEY_NEXT_ID, id + 1).putString(KEY_LIST, gson.toJson(list)).commit();
		return id;
	}

	/**
	 * Replaces the stored stock with the same id (or, without an id, the same code) by this one.
	 * A stock that is not stored yet is added.
	 */
	public synchronized void saveStockLocal(StockInfo stock) {
		List<StockInfo> list = load();
		for (int i = 0; i < list.size(); i++) {
			StockInfo s = list.get(i);
			boolean same = stock.id != null ? stock.id.equals(s.id) : (stock.code != null && stock.code.equals(s.code));
			if (same) {
				stock.id = s.id;
				list.set(i, stock);
				prefs.edit().putString(KEY_LIST, gson.toJson(list)).commit();
				return;
			}
		}
		addStockLocal(stock);
	}

	/** The stored stocks in the order they were added. */
	public synchronized List<StockInfo> geStockListLocal(BaseApplication appContext) {
		return load();
	}

	/** Removes the stock with this local id, if stored. */
	public synchronized void delById(String id) {
		List<StockInfo> list = load();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).id != null && list.get(i).id.equals(id)) {
				list.remove(i);
			}
		}
		prefs.edit().putString(KEY_LIST, gson.toJson(list)).commit();
	}

	private List<StockInfo> load() {
		String json = prefs.getString(KEY_LIST, null);
		List<StockInfo> list = null;
		if (json != null) {
			try {
				list = gson.fromJson(json, new TypeToken<List<StockInfo>>() {
				}.getType());
			} catch (Exception e) {
				list = null;
			}
		}
		return list != null ? list : new ArrayList<StockInfo>();
	}
}
