/*
 * Reads the point balance of the user identified by the open id and access token with a GET on the
 * point-balance path, and parses the JSON reply into a PointBalance that is logged at debug level.
 * The constructor is internal, so only code in the same module can build this request.
 */
package com.galratix.games.android.vending.billing.point

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance

class PointBalanceRequest internal constructor(apiKey: String, openId: String, accessToken: String) : ApiRequest<PointBalance>(apiKey, openId, accessToken) {

    override fun getMethod(): HttpMethod = HttpMethod.GET
    override fun getPath(): String = "/v1/users/point-balance"

    override fun parseResponse(json: String): PointBalance {
        return parseBody(json)
    }

    protected fun parseBody(json: String): PointBalance {
        val result = gson.fromJson(json, PointBalance::class.java)
        if (result != null) {
            DmmLog.debug(result.toString())
        }
        return result
    }
}
