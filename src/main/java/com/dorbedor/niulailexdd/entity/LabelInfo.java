/*
 * Holds a label and its label_num, both as strings, parsed from one JSON object or as an element
 * of LabelEnrity.data.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class LabelInfo extends Entity implements Serializable{
	private static final long serialVersionUID = 7119438641884059066L;
	public String label;
	public String label_num;
	
	public static LabelInfo parse(String string) {
		LabelInfo data = new LabelInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, LabelInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
