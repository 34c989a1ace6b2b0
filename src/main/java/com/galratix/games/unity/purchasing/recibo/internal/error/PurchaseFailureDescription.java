/*
 * Mutable record of one failed purchase, with a product id, a reason, a message and a
 * store-specific error code. DmmGamesReciboUnityPurchasing turns it into JSON. Equality compares
 * all four fields.
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

public class PurchaseFailureDescription
{
	public String productId;
	public PurchaseFailureReason reason;
	public String message;
	public String storeSpecificErrorCode;

	public PurchaseFailureDescription(String productId, PurchaseFailureReason reason, String message,
			String storeSpecificErrorCode) {
		this.productId = productId;
		this.reason = reason;
		this.message = message;
		this.storeSpecificErrorCode = storeSpecificErrorCode;
	}

	public PurchaseFailureDescription(String productId, PurchaseFailureReason reason) {
		// The message and error code default to empty strings, not null, so equals can compare
		// them without further checks.
		this(productId, reason, "", "");
	}

	public boolean equals(Object other) {
		// Returns false for null or for any other type before any field is read.
		return ((other instanceof PurchaseFailureDescription)
				&& (equalsAllFields((PurchaseFailureDescription)other)));
	}

	private boolean equalsAllFields(PurchaseFailureDescription other) {
		// The reasons are compared by identity because they are enum constants. The string fields
		// on this instance must not be null, since equals is called on each of them.
		return this.productId.equals(other.productId) && (this.reason == other.reason)
				&& (this.message.equals(other.message))
				&& (this.storeSpecificErrorCode.equals(other.storeSpecificErrorCode));
	}
}
