/*
 * Stand-in for the app's server (not a defect): the app's own server cannot be had, so this small
 * HTTP server answers the app's actions on this machine. This class holds one parsed request: the
 * query and body fields (application/x-www-form-urlencoded or multipart/form-data, UTF-8) and the
 * uploaded file parts.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

	/** One uploaded file part. */
	public static class Upload {
		public final String filename;
		public final byte[] bytes;

		Upload(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	public final String method;
	/** The request path with doubled slashes collapsed, always starting with "/". */
	public final String path;
	/** Base URL the client used ("http://host:port/"), from the Host header. */
	public final String base;
	private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
	private final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

	public Request(String method, String path, String rawQuery, String host, String contentType, byte[] body) {
		this.method = method;
		this.path = path;
		this.base = "http://" + (host == null || host.length() == 0 ? "localhost" : host) + "/";
		parseUrlEncoded(rawQuery);
		if (body != null && body.length > 0) {
			String ct = contentType == null ? "" : contentType;
			if (ct.toLowerCase().startsWith("multipart/")) {
				parseMultipart(ct, body);
			} else {
				parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
			}
		}
	}

	/** The first non-empty value of a field, else "" (never null). */
	public String get(String name) {
		List<String> list = values.get(name);
		if (list == null) {
			return "";
		}
		for (String v : list) {
			if (v != null && v.trim().length() > 0) {
				return v.trim();
			}
		}
		return "";
	}

	public boolean has(String name) {
		return values.containsKey(name) || files.containsKey(name);
	}

	/** The uploaded file of a field, or null when the field carried no file. */
	public Upload file(String name) {
		return files.get(name);
	}

	private void add(String name, String value) {
		List<String> list = values.get(name);
		if (list == null) {
			list = new ArrayList<String>();
			values.put(name, list);
		}
		list.add(value);
	}

	private void parseUrlEncoded(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(decode(name), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void parseMultipart(String contentType, byte[] body) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				boundary = part.substring(9).trim();
				if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			// "--" after the delimiter closes the body.
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			// The CRLF before the next delimiter belongs to the delimiter.
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			readPart(body, start, end);
			pos = next;
		}
	}

	private void readPart(byte[] body, int start, int end) {
		int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int contentStart;
		if (headerEnd < 0 || headerEnd > end) {
			headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > end) {
				return;
			}
			contentStart = headerEnd + 2;
		} else {
			contentStart = headerEnd + 4;
		}
		String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String filename = null;
		for (String line : headers.split("\r?\n")) {
			if (line.toLowerCase().startsWith("content-disposition")) {
				name = headerParam(line, "name");
				filename = headerParam(line, "filename");
			}
		}
		if (name == null) {
			return;
		}
		int len = Math.max(0, end - contentStart);
		byte[] content = new byte[len];
		System.arraycopy(body, contentStart, content, 0, len);
		if (filename != null) {
			if (len > 0) {
				files.put(name, new Upload(filename, content));
			}
		} else {
			add(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	private static String headerParam(String line, String key) {
		for (String piece : line.split(";")) {
			piece = piece.trim();
			int eq = piece.indexOf('=');
			if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = piece.substring(eq + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
