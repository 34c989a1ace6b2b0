/*
 * Base class for typed Saving API calls. A subclass supplies the path, the HTTP method and
 * optionally a query string and a JSON body. request builds the URL and headers from these and the
 * shared domain, then sends the call through SavingApiClient. A non-null response is turned into T
 * by parseResponse, a null response is reported as an error with no cause, and transport failures
 * pass through ErrorHandler.
 */
package com.galratix.games.android.saving.api

import com.galratix.games.android.saving.api.init.InitRequest
import com.galratix.games.android.saving.api.error.DmmSavingApiException
import com.galratix.games.android.saving.api.log.Logger
import com.galratix.games.gson.Gson
import org.json.JSONObject

abstract class SavingRequest<T>(
    private val gameId: String,
    private val openId: String? = null,
    private val accessToken: String? = null,
    private val jsonWebToken: String? = null
) {

    private enum class RequestHeader(private val value: String) {
        OPEN_ID("X-DMMGAMES-OPEN-ID"),
        ACCESS_TOKEN("X-DMMGAMES-ACCESS-TOKEN"),
        GAME_ID("X-DMMGAMES-GAME-ID"),
        JSON_WEB_TOKEN("X-DMMGAMES-JSON-WEB-TOKEN");

        override fun toString(): String {
            return value
        }
    }

    private var token: String? = null

    protected val gson = Gson()

    protected abstract fun parseResponse(json: String): T

    fun request(onSuccess: ((T) -> Unit)?, onError: ((DmmSavingApiException) -> Unit)?) {
        SavingApiClient.send(
            url = buildUrl(),
            method = method,
            headers = buildHeaders(),
            body = jsonBody?.toString(),
            onSuccess = { response ->
                if (response != null) {
                    token = response
                    Logger.logWithCaller(response)
                    // The response is only parsed when a success callback is given
                    onSuccess?.invoke(parseResponse(response))
                } else {
                    // A null body counts as a failure, but it goes to onError directly and skips
                    // ErrorHandler.
                    onError?.invoke(DmmSavingApiException(null))
                }
            },
            onFailure = ErrorHandler(onError)
        )
    }

    private fun buildUrl(): String {
        // Domain, path and query string are appended verbatim with no separators, so the path must
        // supply its own slash and the query string its own question mark.
        val result = StringBuilder("https://")
                .append(domain)
                .append(path)

        val queryString = getQueryString()
        if (queryString != null) {
            result.append(queryString)
        }

        return result.toString()
    }

    protected abstract val path: String

    protected abstract val method: HttpMethod

    protected open fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // InitRequest sends the open id and access token, and every other request sends the JSON
        // web token instead. A null credential leaves its header out entirely rather than sending
        // it empty.
        when (this) {
            is InitRequest -> {
                headers[RequestHeader.GAME_ID.toString()] = gameId

                if (openId != null) {
                    headers[RequestHeader.OPEN_ID.toString()] = openId
                }

                if (accessToken != null) {
                    headers[RequestHeader.ACCESS_TOKEN.toString()] = accessToken
                }
            }
            else       -> {
                headers[RequestHeader.GAME_ID.toString()] = gameId

                if (jsonWebToken != null) {
                    headers[RequestHeader.JSON_WEB_TOKEN.toString()] = jsonWebToken
                }
            }
        }

        headers["Content-Type"] = "application/json;charset=UTF-8"

        return headers
    }

    protected open fun getQueryString(): String? = null

    protected open val jsonBody: JSONObject? get() = null

    companion object DomainAccessor {

        /**
         * Shared by all requests and read in buildUrl, so it must be assigned before the first
         * request call or the lateinit access throws.
         */
        lateinit var domain: String
    }
}
