/*
 * Fetches the user's receipts with a GET on the receipts path and parses the JSON into a
 * ReceiptList, which groups entries into consumed, pending and receipt detail lists. Parsing only
 * adds debug logging of each entry; the parsed object is returned as gson built it.
 */
package com.galratix.games.android.vending.billing.receipt

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList

class ReceiptListRequest(appKey: String, openId: String?, accessToken: String) : ApiRequest<ReceiptList>(appKey, openId, accessToken) {

    override fun getMethod(): HttpMethod = HttpMethod.GET
    override fun getPath(): String = "/v1/receipts"

    override fun parseResponse(json: String): ReceiptList {
        return parseBody(json)
    }

    protected fun parseBody(json: String): ReceiptList {
        val result = gson.fromJson(json, ReceiptList::class.java)
        // Each of the three lists may be absent and may hold null entries; both cases are skipped
        // so the logger is never handed a null.
        if (result != null) {
            val consumedDetails = result.consumedDetails
            if (consumedDetails != null) {
                for (detail in consumedDetails) {
                    if (detail != null) {
                        DmmLog.debug(detail)
                    }
                }
            }
            val pendingDetails = result.pendingDetails
            if (pendingDetails != null) {
                for (detail in pendingDetails) {
                    if (detail != null) {
                        DmmLog.debug(detail)
                    }
                }
            }
            val receiptDetails = result.receiptDetails
            if (receiptDetails != null) {
                // Unlike the consumed and pending entries, these are handed to the logger through
                // toString.
                for (detail in receiptDetails) {
                    if (detail != null) {
                        DmmLog.debug(detail.toString())
                    }
                }
            }
        }
        return result
    }
}
