/*
 * Callback that is handed an IReciboService to run its work against.
 */
package com.galratix.games.unity.purchasing.recibo.internal;

import com.galratix.games.android.vending.billing.IReciboService;

public interface BillingServiceProcessor {
	void workWith(IReciboService billingService);
}
