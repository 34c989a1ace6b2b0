/*
 * Receiving end for store events as plain strings. DmmGamesReciboUnityPurchasing fills products
 * and purchaseFailed with JSON, and error with an InitializationFailureReason name.
 */
package com.galratix.games.unity.purchasing.recibo.internal.bridge;

public abstract interface IDmmGamesReciboUnityCallback {
	/**
	 * @param error
	 *            the error message.
	 */
	public abstract void OnSetupFailed(String error);

	public abstract void OnProductsRetrieved(String products);

	public abstract void OnPurchaseSucceeded(String productId, String receipt, String transactionId);

	public abstract void OnPurchaseFailed(String purchaseFailed);
}
