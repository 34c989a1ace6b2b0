/*
 * Sends a POST to the receipts path with an optional order id in the JSON body, authenticated by
 * the app key, open id and access token passed to the base class, and maps the reply onto a
 * Receipt, logging the receipt and then its detail.
 */
package com.galratix.games.android.vending.billing.receipt

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.api.putValue
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import org.json.JSONObject

class ReceiptRequest : ApiRequest<Receipt> {
    private val params = JSONObject()

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getBody(): JSONObject = params
    override fun getPath(): String = "/v1/receipts"

    constructor(appKey: String, openId: String?, accessToken: String?, orderId: String?) : super(appKey, openId, accessToken) {
        // With a null orderId the key is left out, so the body stays an empty JSON object rather
        // than carrying a null field.
        if (orderId != null) {
            params.putValue("orderId", orderId)
        }
    }

    override fun parseResponse(json: String): Receipt {
        return parseBody(json)
    }

    protected fun parseBody(json: String): Receipt {
        val receipt = gson.fromJson(json, Receipt::class.java)
        if (receipt != null) {
            DmmLog.debug(receipt.toString())
            val detail = receipt.detail
            if (detail != null) {
                DmmLog.debug(detail.toString())
            }
        }
        return receipt
    }
}
