/*
 * Keys for billing requests. For example, SKU_DETAILS_ITEM_LIST carries the string "ITEM_ID_LIST"
 * in its name field.
 */
package com.galratix.games.unity.purchasing.recibo.internal.constant;

public enum RequestKey {

	CONTINUATION_TOKEN("INAPP_CONTINUATION_TOKEN"),
	SKU_DETAILS_ITEM_LIST("ITEM_ID_LIST");

	public final String name;

	private RequestKey(final String name) {
		this.name = name;
	}
}
