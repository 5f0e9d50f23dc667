package com.dorbedor.niulailexdd.entity;

import java.io.Serializable;

/**
 * 一个省、市或区(县)：id 为其编码，name 为显示名。
 */
public class MyRegion implements Serializable {
	private static final long serialVersionUID = -2781391263475095337L;

	private String id;
	private String name;

	public MyRegion(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** ArrayAdapter shows toString(), so it is the name. */
	@Override
	public String toString() {
		return name;
	}
}
