/*
 * Subclass of Base, extended by the record types here, that declares only a serialVersionUID.
 */
package com.dorbedor.niulailexdd.entity;

public class Entity extends Base {
	private static final long serialVersionUID = -2635479941558506670L;
}
