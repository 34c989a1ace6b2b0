/*
 * Store events as typed values, before DmmGamesReciboUnityPurchasing turns them into the strings
 * of IDmmGamesReciboUnityCallback.
 */
package com.galratix.games.unity.purchasing.recibo.internal.bridge;

import com.galratix.games.unity.purchasing.recibo.internal.error.InitializationFailureReason;
import com.galratix.games.unity.purchasing.recibo.internal.error.PurchaseFailureDescription;
import com.galratix.games.unity.purchasing.recibo.internal.model.ProductDescription;

import java.util.List;

/**
 * Implementations receive one call per outcome: a setup failure, the products found, or a purchase
 * that succeeded or failed.
 */
public interface IDmmGamesReciboStoreCallback {
	void OnSetupFailed(InitializationFailureReason reason);

	void OnProductsRetrieved(List<ProductDescription> products, String unityPurchaseId);

	void OnPurchaseSucceeded(String productId, String receipt, String transactionId);

	/**
	 * A failure arrives as one description object, while a success arrives as separate strings.
	 */
	void OnPurchaseFailed(PurchaseFailureDescription description);
}
