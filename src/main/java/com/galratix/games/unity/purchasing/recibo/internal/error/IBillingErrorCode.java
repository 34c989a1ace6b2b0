/*
 * Common view of the numeric error enums: a prefixed constant name, and a description in the form
 * "code:description".
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

public interface IBillingErrorCode {
	public String getErrorCodeName();
	public String getErrorDescription();
}
