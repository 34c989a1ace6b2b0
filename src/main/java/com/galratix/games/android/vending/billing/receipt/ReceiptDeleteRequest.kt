/*
 * Issues a DELETE on the receipts path for one purchase token, which travels in pathSuffix rather
 * than in a body, and parses the reply into a Receipt, logging it and its detail when present.
 */
package com.galratix.games.android.vending.billing.receipt

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt

class ReceiptDeleteRequest(appKey: String,
                           openId: String?,
                           accessToken: String?,
                           private val purchaseToken: String?) : ApiRequest<Receipt>(appKey, openId, accessToken) {

    override fun getMethod(): HttpMethod = HttpMethod.DELETE
    /**
     * Built on each read from the stored token as a slash followed by the token, so a token of abc
     * gives "/abc".
     */
    override fun getPathSuffix(): String = "/$purchaseToken"
    override fun getPath(): String = "/v1/receipts"

    override fun parseResponse(json: String): Receipt {
        return parseBody(json)
    }

    protected fun parseBody(json: String): Receipt {
        val result = gson.fromJson(json, Receipt::class.java)
        if (result != null) {
            DmmLog.debug(result.toString())
            if (result.detail != null) {
                DmmLog.debug(result.detail.toString())
            }
        }
        return result
    }
}
