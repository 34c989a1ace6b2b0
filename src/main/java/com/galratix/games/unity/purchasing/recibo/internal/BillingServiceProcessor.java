/*
 * Callback that is handed an IInAppBillingService to run its work against.
 */
package com.galratix.games.unity.purchasing.recibo.internal;

import com.galratix.games.android.vending.billing.IInAppBillingService;

public interface BillingServiceProcessor {
	void workWith(IInAppBillingService billingService);
}
