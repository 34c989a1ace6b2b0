/*
 * Builds a POST request that asks for several stock keeping units at once, sending a locale and a
 * JSON array of product ids in the body, and turns the JSON reply into a StockKeepingUnitResponse
 * through the inherited gson instance. The body is filled once in init and then returned unchanged
 * by the body property on every read.
 */
package com.galratix.games.android.vending.billing.sku

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.api.putValue
import com.galratix.games.android.vending.billing.api.request.sku.model.StockKeepingUnitResponse
import org.json.JSONArray
import org.json.JSONObject

class SkuBatchRequest constructor(apiKey: String, locale: String, stockKeepingUnitIds: List<String>) : ApiRequest<StockKeepingUnitResponse>(apiKey) {
    private val params = JSONObject()

    init {
        params.putValue("locale", locale)

        val array = JSONArray()
        // Ids go into the array in list order, so duplicates are kept and an empty list yields an
        // empty array.
        for (productId in stockKeepingUnitIds) {
            array.put(productId)
        }
        params.putValue("productId", array)
    }

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getBody(): JSONObject = params
    override fun getPath(): String = "/v1/batch/skus"

    override fun parseResponse(json: String): StockKeepingUnitResponse {
        return parseBody(json)
    }

    protected fun parseBody(json: String): StockKeepingUnitResponse {
        val result = gson.fromJson(json, StockKeepingUnitResponse::class.java)
        DmmLog.debug(result.toString())
        return result
    }
}
