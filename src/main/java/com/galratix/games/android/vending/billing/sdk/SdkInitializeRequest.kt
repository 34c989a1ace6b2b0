/*
 * Requests the SDK's startup settings with a GET on the initialize path, using the key, open id
 * and access token given to the base class, and parses the reply into a PaymentConfig that is
 * logged before it is returned.
 */
package com.galratix.games.android.vending.billing.sdk

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.ApiLog
import com.galratix.games.android.vending.billing.api.HttpMethod
import com.galratix.games.android.vending.billing.payment.config.PaymentConfig

class SdkInitializeRequest(apiKey: String, openId: String, accessToken: String) : ApiRequest(apiKey, openId, accessToken) {

    override val method: HttpMethod
        get() = HttpMethod.GET
    override val path: String
        get() = "/v1/sdk/initialize"

    override fun parseResponse(json: String): Any? {
        return parseBody(json)
    }

    protected fun parseBody(json: String): PaymentConfig {
        val result = gson.fromJson(json, PaymentConfig::class.java)
        // The config is logged only when gson produced an object.
        if (result != null) {
            ApiLog.debug(result.toString())
        }
        return result
    }
}
