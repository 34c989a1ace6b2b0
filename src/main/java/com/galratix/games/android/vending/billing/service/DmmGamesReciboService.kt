/*
 * An Android bound service exposing an IReciboService AIDL stub to client apps. Each remote call
 * is forwarded to ReciboBillingHandler along with the service's application context and the
 * caller's arguments, nullable as they arrive. isBillingSupported goes through the class-level
 * function, while every other call uses the single handler instance held by the binder. onBind
 * hands out that same binder for every intent.
 */
package com.galratix.games.android.vending.billing.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.galratix.games.android.vending.billing.IReciboService
import com.galratix.games.android.vending.billing.core.service.types.ReciboBillingHandler

/**
 * サービス本体
 */
class DmmGamesReciboService : Service() {
    // サービスの実装クラス
    private val binder = object : IReciboService.Stub() {
        // Created once per service instance and shared by all incoming calls, which may arrive on
        // binder threads, so any state it holds is shared across callers.
        private val handler = ReciboBillingHandler()

        override fun isBillingSupported(apiVersion: Int, packageName: String?, type: String?): Int
                = ReciboBillingHandler.isBillingSupported(apiVersion, packageName, type)

        override fun getAuthInfo(): Bundle = handler.loadAuthBundle(applicationContext)

        override fun getSkuDetails(apiVersion: Int, packageName: String?, type: String?, skus: Bundle?): Bundle
                = handler.getSkuDetails(applicationContext, apiVersion, packageName, type, skus)

        override fun getPurchases(apiVersion: Int, packageName: String?, productType: String?, continuationToken: String?): Bundle
                = handler.getPurchases(applicationContext, apiVersion, packageName, productType, continuationToken)

        override fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?): Bundle
                = handler.getBuyIntent(applicationContext, apiVersion, packageName, sku, type, developerPayload)

        override fun consumePurchase(apiVersion: Int, packageName: String?, purchaseToken: String?): Int
                = handler.consumePurchase(applicationContext, apiVersion, packageName, purchaseToken)
    }

    /**
     * The intent is not inspected; every client binds to the same stub object.
     */
    override fun onBind(intent: Intent?): IBinder? = binder
}
