/*
 * Describes a GET to "/init" built from only the app key, open id and access token, with no JSON
 * web token and no body of its own, whose reply is parsed with the inherited gson into an
 * AuthToken.
 */
package com.galratix.games.android.saving.api.init

import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.saving.api.SavingRequest
import com.galratix.games.android.saving.api.auth.token.AuthToken

class InitRequest(
    apiKey: String,
    openId: String?,
    accessToken: String?
) : SavingRequest<AuthToken>(apiKey, openId, accessToken) {

    override fun parseResponse(rawJson: String): AuthToken {
        return parseJson(rawJson)
    }

    protected fun parseJson(json: String): AuthToken {
        return gson.fromJson(json, AuthToken::class.java)
    }

    override val path: String
        get() = "/init"

    override val method: HttpMethod
        get() = HttpMethod.GET
}
