package com.galratix.games.unity.purchasing.recibo.internal.constant;

/**
 * Types of product. These indicate to the receiving store what the product
 * actually is.
 */
public enum ProductType {
	/**
	 * A consumable product, for example a 'gold' piece or 1 extra life.
	 */
	Consumable,

	/**
	 * A non consumable, for example an upgrade or entitlement.
	 */
	NonConsumable,

	/**
	 * A subscription.
	 */
	Subscription,
}
