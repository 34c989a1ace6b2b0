/*
 * Requests the SDK's startup settings with a GET on the initialize path, using the key, open id
 * and access token given to the base class, and parses the reply into a PaymentConfig that is
 * logged before it is returned.
 */
package com.galratix.games.android.vending.billing.sdk

import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.payment.config.PaymentConfig

class SdkInitializeRequest(apiKey: String, openId: String, accessToken: String) : ApiRequest<PaymentConfig>(apiKey, openId, accessToken) {

    override fun getMethod(): HttpMethod = HttpMethod.GET
    override fun getPath(): String = "/v1/sdk/initialize"

    override fun parseResponse(json: String): PaymentConfig {
        return parseBody(json)
    }

    protected fun parseBody(json: String): PaymentConfig {
        val result = gson.fromJson(json, PaymentConfig::class.java)
        // The config is logged only when gson produced an object.
        if (result != null) {
            DmmLog.debug(result.toString())
        }
        return result
    }
}
