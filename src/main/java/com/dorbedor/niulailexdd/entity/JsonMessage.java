/*
 * Parses a JSON object with text, file and messageType fields; unlike the other parse methods
 * here, malformed input throws Gson's exception to the caller.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

public class JsonMessage {

	public String text;
	public String file;
	public int messageType;

	public static JsonMessage parse(String res) {
		JsonMessage data = new JsonMessage();
		Gson gson = new Gson();
		data = gson.fromJson(res, JsonMessage.class);
		return data;
	}
}
