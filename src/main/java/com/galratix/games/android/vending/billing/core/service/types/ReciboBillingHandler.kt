/*
 * What DmmGamesReciboService answers, each call through the billing API request that serves it.
 * Every Bundle carries RESPONSE_CODE: OK, or the code a failure maps to. The API calls block until
 * the answer arrives on the main looper, so the service is called off the main thread.
 */
package com.galratix.games.android.vending.billing.core.service.types

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.vending.billing.app.BillingFragmentActivity
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.bundle.putOrderPayload
import com.galratix.games.android.vending.billing.bundle.putAuthInfo
import com.galratix.games.android.vending.billing.bundle.toResponseCode
import com.galratix.games.android.vending.billing.logging.ResultCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.receipt.ReceiptDeleteRequest
import com.galratix.games.android.vending.billing.receipt.ReceiptListRequest
import com.galratix.games.android.vending.billing.sdk.SdkInitializeRequest
import com.galratix.games.android.vending.billing.sku.SkuBatchRequest
import com.galratix.games.android.vending.billing.types.BillingExtraKey
import com.galratix.games.android.vending.billing.types.ItemListKey
import com.galratix.games.android.vending.billing.types.ProductType
import java.util.Locale
import java.util.concurrent.CountDownLatch

/**
 * Holds no fields, so each call starts from a fresh AuthInfo read from the context and nothing
 * carries over between calls.
 */
class ReciboBillingHandler {

    /**
     * The type must equal the in-app type name exactly; null or any other type gives
     * BILLING_UNAVAILABLE.
     */
    companion object {
        /**
         * Only in-app items are sold.
         */
        fun isBillingSupported(apiVersion: Int, packageName: String?, type: String?): Int =
            if (type == ProductType.INAPP.typeName) ResultCode.OK.code else ResultCode.BILLING_UNAVAILABLE.code
    }

    /**
     * If the initialize request fails, await throws before either string is put, so the Bundle
     * holds only the mapped response code.
     */
    fun loadAuthBundle(context: Context): Bundle = respond {
        val authInfo = authInfo(context)
        val config = SdkInitializeRequest(authInfo.applicationKey, authInfo.openId, authInfo.accessToken).await()
        putString(BillingExtraKey.DMM_GAMES_ID.keyName, config.gamesId)
        putString(BillingExtraKey.DMM_GAMES_ID_SIGNATURE.keyName, config.gamesIdSignature)
    }

    /**
     * One details JSON for each requested id the catalogue holds.
     */
    fun getSkuDetails(context: Context, apiVersion: Int, packageName: String?, type: String?, skus: Bundle?): Bundle = respond {
        // A null skus Bundle or a missing id list becomes an empty list, and the batch request is
        // still sent with it.
        val ids = skus?.getStringArrayList(ItemListKey.ITEM_ID_LIST.keyName).orEmpty()
        val response = SkuBatchRequest(authInfo(context).applicationKey, Locale.getDefault().language, ids).await()
        putStringArrayList(BillingExtraKey.DETAILS_LIST.keyName, ArrayList(response.skus.map { it.toString() }))
    }

    /**
     * The owned items, with the purchase data and its signature at the same index.
     */
    fun getPurchases(context: Context, apiVersion: Int, packageName: String?, productType: String?, continuationToken: String?): Bundle = respond {
        val authInfo = authInfo(context)
        val receipts = ReceiptListRequest(authInfo.applicationKey, authInfo.openId, authInfo.accessToken).await().receiptDetails
        // All three lists map the same receipt list in its order. For example, two receipts give
        // three lists of two, with matching entries at index 0 and at index 1.
        putStringArrayList(BillingExtraKey.PURCHASE_ITEM_LIST.keyName, ArrayList(receipts.map { it.productId }))
        putStringArrayList(BillingExtraKey.PURCHASE_DATA_LIST.keyName, ArrayList(receipts.map { it.purchaseData }))
        putStringArrayList(BillingExtraKey.DATA_SIGNATURE_LIST.keyName, ArrayList(receipts.map { it.signature }))
    }

    /**
     * A PendingIntent that opens the purchase screen for one unit of sku.
     */
    fun getBuyIntent(context: Context, apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?): Bundle = respond {
        val intent = Intent(context, BillingFragmentActivity::class.java)
        intent.putExtras(Bundle().apply {
            putAuthInfo(BillingFragmentActivity.ExtraKey.AUTH_KEY.key, authInfo(context))
            // A null sku makes the !! throw NullPointerException, which responseCode catches and,
            // since it is not an ApiException, maps to DEVELOPER_ERROR; the quantity is always 1.
            putOrderPayload(BillingFragmentActivity.ExtraKey.ORDER_PAYLOAD.key,
                OrderPayload(sku!!, 1, developerPayload, Locale.getDefault().language))
        })
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call for the same activity reuses
        // the existing PendingIntent and replaces its extras with the new payload.
        putParcelable(BillingExtraKey.BUY_INTENT.keyName,
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    /**
     * Returns the bare code rather than a Bundle: OK when the delete request succeeds, otherwise
     * the code its exception maps to.
     */
    fun consumePurchase(context: Context, apiVersion: Int, packageName: String?, purchaseToken: String?): Int = responseCode {
        val authInfo = authInfo(context)
        ReceiptDeleteRequest(authInfo.applicationKey, authInfo.openId, authInfo.accessToken, purchaseToken).await()
    }

    /**
     * Sets the shared ApiRequest.domain as a side effect, so it must run before a request is
     * built; each API path calls it first.
     */
    private fun authInfo(context: Context): AuthInfo =
        AuthInfo(context).also { ApiRequest.domain = it.getDomain() }

    private fun respond(block: Bundle.() -> Unit): Bundle {
        val bundle = Bundle()
        // The block runs inside responseCode, so extras put before a failure stay in the Bundle
        // next to the failure code.
        bundle.putInt(BillingExtraKey.RESPONSE_CODE.keyName, responseCode { bundle.block() })
        return bundle
    }

    /**
     * Only Exception is caught; an Error thrown inside the block passes through to the caller.
     */
    private fun responseCode(block: () -> Unit): Int = try {
        block()
        ResultCode.OK.code
    } catch (e: Exception) {
        e.toResponseCode().code
    }

    private fun <T> ApiRequest<T>.await(): T {
        // Plain locals are enough because countDown happens-before the return of await, so this
        // thread sees what the callback wrote.
        var result: T? = null
        var error: ApiException? = null
        val latch = CountDownLatch(1)
        execute({ result = it; latch.countDown() }, { error = it; latch.countDown() })
        // Waits with no timeout. If the callbacks are delivered on this same thread it never
        // returns. An interrupt throws InterruptedException, which responseCode maps to
        // DEVELOPER_ERROR.
        latch.await()
        error?.let { throw it }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
