/*
 * Stand-in for the app's server (not a defect): the app's own server cannot be had, so this small
 * HTTP server answers the app's actions on this machine. This class holds its data in memory,
 * loaded from the plain data file stubs/server/data.json (reload with reset()), and the files it
 * serves: the placeholder pictures in stubs/server/files/ and uploads kept in a temp directory.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

	/** Prefix of the paths under which uploads are served. */
	static final String UPLOAD_PREFIX = "Public/upload/";

	private static final Pattern NOW = Pattern.compile("^now(?:([+-])(\\d+))?$");

	private final File dir;
	private final File uploads;
	private JsonObject root;
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	private int uploadCount;

	public Store(File dir) throws IOException {
		this.dir = dir;
		this.uploads = Files.createTempDirectory("niulailexdd-uploads").toFile();
		this.uploads.deleteOnExit();
		load();
	}

	/** Finds stubs/server: the system property niulailexdd.serverdir, else upwards from the working directory. */
	static File locateDir() {
		String prop = System.getProperty("niulailexdd.serverdir");
		if (prop != null && prop.length() > 0) {
			return new File(prop);
		}
		File cur = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (cur != null) {
			File candidate = new File(cur, "stubs/server");
			if (new File(candidate, "data.json").isFile()) {
				return candidate;
			}
			if (new File(cur, "data.json").isFile() && new File(cur, "files").isDirectory()) {
				return cur;
			}
			cur = cur.getParentFile();
		}
		throw new IllegalStateException("stubs/server/data.json not found; set -Dniulailexdd.serverdir");
	}

	/** (Re)loads the seed data; all changes made since are dropped. */
	public synchronized void load() throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), StandardCharsets.UTF_8);
		try {
			root = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		long now = now();
		resolveTimes(root, now);
		tables.clear();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getValue().isJsonArray()) {
				JsonArray arr = e.getValue().getAsJsonArray();
				if (arr.size() == 0 || arr.get(0).isJsonObject()) {
					List<JsonObject> list = new ArrayList<JsonObject>();
					for (JsonElement el : arr) {
						list.add(el.getAsJsonObject());
					}
					tables.put(e.getKey(), list);
				}
			}
		}
	}

	/** Seed strings "now", "now+N" and "now-N" become Unix seconds relative to the load time. */
	private static void resolveTimes(JsonElement el, long now) {
		if (el.isJsonObject()) {
			JsonObject o = el.getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet()) {
				JsonElement v = e.getValue();
				if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
					Matcher m = NOW.matcher(v.getAsString());
					if (m.matches()) {
						long t = now;
						if (m.group(1) != null) {
							long d = Long.parseLong(m.group(2));
							t = m.group(1).equals("+") ? now + d : now - d;
						}
						e.setValue(new com.google.gson.JsonPrimitive(String.valueOf(t)));
					}
				} else {
					resolveTimes(v, now);
				}
			}
		} else if (el.isJsonArray()) {
			for (JsonElement v : el.getAsJsonArray()) {
				resolveTimes(v, now);
			}
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	public List<JsonObject> table(String name) {
		List<JsonObject> list = tables.get(name);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			tables.put(name, list);
		}
		return list;
	}

	public JsonObject find(String table, String field, String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		for (JsonObject o : table(table)) {
			if (value.equals(str(o, field))) {
				return o;
			}
		}
		return null;
	}

	/** One more than the largest numeric id in the table (ids are numeric strings). */
	public String nextId(String table, String field) {
		long max = 0;
		for (JsonObject o : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(str(o, field)));
			} catch (NumberFormatException ignored) {
				// non-numeric ids do not take part
			}
		}
		return String.valueOf(max + 1);
	}

	public String setting(String key) {
		JsonElement e = root.get(key);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	public JsonObject settingObject(String key) {
		JsonElement e = root.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	public JsonArray settingArray(String key) {
		JsonElement e = root.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** Keeps an uploaded file and returns the relative path it is served under. */
	public synchronized String saveUpload(Request.Upload upload) throws IOException {
		String ext = "";
		int dot = upload.filename.lastIndexOf('.');
		if (dot >= 0 && upload.filename.length() - dot <= 6) {
			ext = upload.filename.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
		}
		uploadCount++;
		String name = Store.now() + "_" + uploadCount + ext;
		File f = new File(uploads, name);
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(upload.bytes);
		} finally {
			out.close();
		}
		f.deleteOnExit();
		return UPLOAD_PREFIX + name;
	}

	/** The file behind a served path such as "Public/img/x.png", or null. */
	public File publicFile(String relative) {
		if (relative.contains("..")) {
			return null;
		}
		File f;
		if (relative.startsWith(UPLOAD_PREFIX)) {
			f = new File(uploads, relative.substring(UPLOAD_PREFIX.length()));
		} else if (relative.startsWith("Public/")) {
			f = new File(new File(dir, "files"), relative.substring("Public/".length()));
		} else {
			return null;
		}
		return f.isFile() ? f : null;
	}

	static String str(JsonObject o, String key) {
		if (o == null) {
			return "";
		}
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}
}
