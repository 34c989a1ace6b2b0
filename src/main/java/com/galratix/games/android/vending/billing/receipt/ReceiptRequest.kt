/*
 * Sends a POST to the receipts path with an optional order id in the JSON body, authenticated by
 * the app key, open id and access token passed to the base class, and maps the reply onto a
 * Receipt, logging the receipt and then its detail.
 */
package com.galratix.games.android.vending.billing.receipt

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.ApiLog
import com.galratix.games.android.vending.billing.api.HttpMethod
import com.galratix.games.android.vending.billing.api.putValue
import com.galratix.games.android.vending.billing.api.request.receipt.model.Receipt
import org.json.JSONObject

class ReceiptRequest : ApiRequest {
    private val params = JSONObject()

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val body: JSONObject
        get() = params
    override val path: String
        get() = "/v1/receipts"

    constructor(appKey: String, openId: String?, accessToken: String?, orderId: String?) : super(appKey, openId, accessToken) {
        // With a null orderId the key is left out, so the body stays an empty JSON object rather
        // than carrying a null field.
        if (orderId != null) {
            putValue(params, "orderId", orderId)
        }
    }

    override fun parseResponse(json: String): Any? {
        return parseBody(json)
    }

    protected fun parseBody(json: String): Receipt {
        val receipt = gson.fromJson(json, Receipt::class.java)
        if (receipt != null) {
            ApiLog.debug(receipt.toString())
            val detail = receipt.detail
            if (detail != null) {
                ApiLog.debug(detail.toString())
            }
        }
        return receipt
    }
}
