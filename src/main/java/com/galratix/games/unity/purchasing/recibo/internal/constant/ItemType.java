/*
 * Item types. The public name field holds the string value "inapp", which is separate from the
 * enum's own name().
 */
package com.galratix.games.unity.purchasing.recibo.internal.constant;

public enum ItemType {

	INAPP("inapp");

	public final String name;

	private ItemType(final String name) {
		this.name = name;
	}
}
