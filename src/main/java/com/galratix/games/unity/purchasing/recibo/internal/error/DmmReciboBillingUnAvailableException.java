/*
 * Checked exception that holds only a message. IBillingServiceManager.initialise declares it as
 * its failure.
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

public class DmmReciboBillingUnAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public DmmReciboBillingUnAvailableException(String message) {
		super(message);
	}
}
