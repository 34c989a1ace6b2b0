/*
 * Creates an order by POSTing a JSON body to /v1/orders and parses the response into an Order.
 */
package com.galratix.games.android.vending.billing.api.order.request

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.putValue
import org.json.JSONObject

class CreateOrderRequest(appKey: String, openId: String?, accessToken: String?, locale: String, productId: String?, quantity: Int?, developerPayload: String?) : ApiRequest<Order>(appKey, openId, accessToken) {

    /**
     * Built once at construction and returned on every execute call; locale is always sent and
     * null optional arguments are left out. For example, locale "ja", productId "p1", quantity 2
     * and a null payload give {"locale":"ja","productId":"p1","quantity":2}.
     */
    private val body = JSONObject().apply {
        putValue("locale", locale)
        if (productId != null) putValue("productId", productId)
        if (quantity != null) putValue("quantity", quantity)
        if (developerPayload != null) putValue("developerPayload", developerPayload)
    }

    override fun parseResponse(responseString: String): Order {
        return parseOrder(responseString)
    }

    override fun getPath(): String {
        return "/v1/orders"
    }

    /**
     * Same Gson mapping as in DeleteOrderRequest; the parsed Order goes to debug, whose output is
     * discarded.
     */
    protected fun parseOrder(json: String): Order {
        return gson.fromJson(json, Order::class.java)
            .also { DmmLog.debug(it.toString()) }
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    /**
     * Called only from execute, after construction is finished, so the body field is initialised
     * by then.
     */
    override fun getBody(): JSONObject {
        return body
    }
}
