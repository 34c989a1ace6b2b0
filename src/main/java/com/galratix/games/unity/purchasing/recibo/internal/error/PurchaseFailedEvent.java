/*
 * Builds a JSON failure string with productId, reason and message. No storeSpecificErrorCode field
 * is written.
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

import com.galratix.games.unity.purchasing.recibo.json.SaneJSONObject;

public class PurchaseFailedEvent {
	public static String jsonEncodePurchaseFailure(String productId,
			PurchaseFailureReason reason, String message) {
		SaneJSONObject json = new SaneJSONObject();
		json.put("productId", productId);
		// The enum value itself is passed in, not reason.toString().
		json.put("reason", reason);
		json.put("message", message);
		return json.toString();
	}
}
