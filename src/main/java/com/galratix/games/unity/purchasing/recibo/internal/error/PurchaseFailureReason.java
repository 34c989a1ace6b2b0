package com.galratix.games.unity.purchasing.recibo.internal.error;

/**
 * Reasons why a purchase transaction may fail.
 */
public enum PurchaseFailureReason
{
	/**
	 * Billing is unavailable.
	 */
	BillingUnavailable,

	/**
	 * A purchase for this productId is already pending.
	 */
	ExistingPurchasePending,

	/**
	 * This product is unavailable.
	 */
	ItemUnavailable,

	/**
	 * Purchase signature verification failed.
	 */
	SignatureInvalid,

	/**
	 * The user canceled the payment.
	 */
	UserCancelled,

	/**
	 * The payment was declined by the provider.
	 */
	PaymentDeclined,

	/**
	 * The transaction has already been processed.
	 */
	DuplicateTransaction,

	/**
	 * The reason is unknown.
	 */
	Unknown,
}
