/*
 * Base for calls to the billing REST API. A subclass supplies the path, HTTP method, optional path
 * suffix and JSON body, and turns the response text into T. execute builds the URL from the shared
 * domain and the headers from the credentials, then hands the request to ApiClient. The result
 * goes back through the caller's callbacks, and the raw text of the last non-null response is kept
 * in lastResponse.
 */
package com.galratix.games.android.vending.billing.api

import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.gson.Gson
import org.json.JSONObject

abstract class ApiRequest<T> constructor(private val apiKey: String, private val openId:String? = null, private val accessToken: String? = null)  {

    companion object {
        /**
         * Shared by every request and must be assigned before any execute call, because buildUrl
         * reads it and an unset lateinit throws.
         */
        lateinit var domain : String
    }

    var lastResponse:String? = null
        private set

    protected val gson: Gson = Gson()

    /**
     * Evaluated while the base class is being constructed, so getPath and getMethod overrides run
     * before the subclass's own properties are initialised and must not rely on them.
     */
    private val path : String = getPath()

    private val method = getMethod()

    private fun buildUrl() : String {
        return StringBuilder("https://${domain}${path}")
            .also {
                val pathSuffix = getPathSuffix()
                if (pathSuffix != null) {
                    it.append(pathSuffix)
                }
            }
            .toString()
    }

    protected abstract fun parseResponse(responseString: String) : T
    protected abstract fun getPath(): String
    protected abstract fun getMethod(): HttpMethod

    protected open fun buildHeaders() : HashMap<String, String> {
        return hashMapOf<String, String>()
            .also {
                // The API key is always sent; the open ID and access token headers are added only
                // when they are non-null.
                it[HeaderName.API_KEY.toString()] = apiKey
                if (openId != null) {
                    it[HeaderName.OPEN_ID.toString()] = openId
                }
                if (accessToken != null) {
                    it[HeaderName.ACCESS_TOKEN.toString()] = accessToken
                }
                it["Content-Type"] = "application/json;charset=UTF-8"
            }
    }
    protected open fun getPathSuffix(): String? = null
    protected open fun getBody(): JSONObject? = null
    fun execute(onSuccess: ((T) -> Unit)? = null, onError: ((ApiException) -> Unit)? = null) {
        val url = buildUrl()
        val headers = buildHeaders()
        val body = getBody()
        ApiClient.send(
            url,
            method,
            headers,
            body?.toString(),
            onSuccess = { resp ->
                if (resp != null) {
                    // Stored before parsing, so it still holds the text if parseResponse throws.
                    lastResponse = resp
                    onSuccess?.invoke(parseResponse(resp))
                } else {
                    // A null body becomes an exception with no cause, which ApiException reports
                    // as a network error with statusCode left at Int.MIN_VALUE.
                    onError?.invoke(ApiException(null))
                }
            },
            onError = {
                onError?.invoke(it)
            }
        )
    }

    private enum class HeaderName(private val headerName: String) {
        OPEN_ID("X-DMMGAMES-OPEN-ID"),
        ACCESS_TOKEN("X-DMMGAMES-ACCESS-TOKEN"),
        API_KEY("X-DMMGAMES-API-KEY"),
        ;

        override fun toString(): String {
            return headerName
        }
    }

}
