/*
 * Builds a POST request that asks for several stock keeping units at once, sending a locale and a
 * JSON array of product ids in the body, and turns the JSON reply into a StockKeepingUnitResponse
 * through the inherited gson instance. The body is filled once in init and then returned unchanged
 * by the body property on every read.
 */
package com.galratix.games.android.vending.billing.sku

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.ApiLog
import com.galratix.games.android.vending.billing.api.HttpMethod
import com.galratix.games.android.vending.billing.api.putValue
import com.galratix.games.android.vending.billing.api.request.sku.model.StockKeepingUnitResponse
import org.json.JSONArray
import org.json.JSONObject

class SkuBatchRequest constructor(apiKey: String, locale: String, stockKeepingUnitIds: List<String>) : ApiRequest(apiKey) {
    private val params = JSONObject()

    init {
        putValue(params, "locale", locale)

        val array = JSONArray()
        // Ids go into the array in list order, so duplicates are kept and an empty list yields an
        // empty array.
        for (productId in stockKeepingUnitIds) {
            array.put(productId)
        }
        putValue(params, "productId", array)
    }

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val body: JSONObject
        get() = params
    override val path: String
        get() = "/v1/batch/skus"

    override fun parseResponse(json: String): Any? {
        return parseBody(json)
    }

    protected fun parseBody(json: String): StockKeepingUnitResponse {
        val result = gson.fromJson(json, StockKeepingUnitResponse::class.java)
        ApiLog.debug(result.toString())
        return result
    }
}
