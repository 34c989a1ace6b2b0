/*
 * Reasons setup can fail. DmmGamesReciboUnityPurchasing sends them to Unity as enum-name strings.
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

public enum InitializationFailureReason {
	PurchasingUnavailable,
	NoProductsAvailable,
	AppNotKnown
}
