package com.dorbedor.niulailexdd.entity;

import java.io.Serializable;

/**
 * Root of the entity classes. It declares no instance fields, so Gson sees only the subclasses'
 * own fields.
 */
public class Base implements Serializable {
	private static final long serialVersionUID = 1L;
}
