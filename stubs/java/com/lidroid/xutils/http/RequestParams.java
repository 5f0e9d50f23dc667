// Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams, which is not served by any package
// registry: a small replacement written from this app's calls, not the library's code.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The body of a request: text and file parts in the order they were added. A key may occur more
 * than once. A null value is skipped.
 */
public class RequestParams {

	/** One body part: exactly one of value and file is set. */
	public static class Part {
		public final String name;
		public final String value;
		public final File file;

		Part(String name, String value, File file) {
			this.name = name;
			this.value = value;
			this.file = file;
		}
	}

	private final List<Part> parts = new ArrayList<Part>();

	public RequestParams() {
	}

	public void addBodyParameter(String name, String value) {
		if (name != null && value != null) {
			parts.add(new Part(name, value, null));
		}
	}

	public void addBodyParameter(String name, File file) {
		if (name != null && file != null) {
			parts.add(new Part(name, null, file));
		}
	}

	/** The parts in the order added. */
	public List<Part> getParts() {
		return Collections.unmodifiableList(parts);
	}

	/** True when at least one part is a file, so the body must be sent as multipart/form-data. */
	public boolean hasFile() {
		for (Part p : parts) {
			if (p.file != null) {
				return true;
			}
		}
		return false;
	}
}
