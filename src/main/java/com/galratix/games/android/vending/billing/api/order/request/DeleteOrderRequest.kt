/*
 * Deletes one order by sending DELETE to /v1/orders/{orderId} and parses the returned JSON into an
 * Order.
 */
package com.galratix.games.android.vending.billing.api.order.request

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order

class DeleteOrderRequest(appKey: String, openId: String?, accessToken: String?, private val orderId: String?)
    : ApiRequest<Order>(appKey, openId, accessToken) {

    override fun parseResponse(responseString: String): Order {
        return parseOrder(responseString)
    }

    override fun getPath(): String {
        return "/v1/orders"
    }

    /**
     * Gson maps the JSON fields onto Order; the result is passed to debug, whose log call discards
     * it.
     */
    protected fun parseOrder(json: String): Order {
        return gson.fromJson(json, Order::class.java)
            .also { DmmLog.debug(it.toString()) }
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.DELETE
    }

    /**
     * Read at execute time, after orderId has been set, so unlike getPath it can depend on the
     * constructor argument.
     */
    override fun getPathSuffix(): String {
        return "/$orderId"
    }
}
