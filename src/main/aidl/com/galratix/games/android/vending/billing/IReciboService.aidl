package com.galratix.games.android.vending.billing;

import android.os.Bundle;

/** The billing service that DmmGamesReciboService serves and IabHelper calls. */
interface IReciboService {
    int isBillingSupported(int apiVersion, String packageName, String type);
    Bundle getAuthInfo();
    Bundle getSkuDetails(int apiVersion, String packageName, String type, in Bundle skus);
    Bundle getPurchases(int apiVersion, String packageName, String productType, String continuationToken);
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);
    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
