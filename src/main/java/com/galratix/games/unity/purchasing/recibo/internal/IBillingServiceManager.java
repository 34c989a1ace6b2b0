/*
 * Contract for an owner of the billing service: initialise can fail with
 * DmmReciboBillingUnAvailableException, dispose ends its use, and workWith hands the service to a
 * BillingServiceProcessor.
 */
package com.galratix.games.unity.purchasing.recibo.internal;

import com.galratix.games.unity.purchasing.recibo.internal.error.DmmReciboBillingUnAvailableException;

public interface IBillingServiceManager {
	public void initialise() throws DmmReciboBillingUnAvailableException; 
	public void dispose();
	public void workWith(BillingServiceProcessor processor);
}
