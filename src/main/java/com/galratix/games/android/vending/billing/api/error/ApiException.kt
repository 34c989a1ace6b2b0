/*
 * Wraps a request failure and, when the server answered, pulls the HTTP status and a parsed error
 * body out of the Volley error.
 */
package com.galratix.games.android.vending.billing.api.error

import com.galratix.games.android.vending.billing.api.DmmLog
import com.galratix.games.android.vending.billing.api.error.response.ErrorInfo
import com.galratix.games.android.volley.VolleyError
import com.galratix.games.gson.Gson
import java.nio.charset.Charset

class ApiException(cause: Throwable?) : RuntimeException(cause) {

    /**
     * Stays Int.MIN_VALUE when there was no HTTP response.
     */
    var statusCode = Int.MIN_VALUE
        private set

    private var responseBody: String? = null

    /**
     * Excluded from Java serialization; it is null when there was no body or the body did not
     * parse as ErrorInfo.
     */
    @Transient
    var error: ErrorInfo? = null
        private set

    private val hasNoResponse: Boolean

    val isNetworkError: Boolean
        get() = hasNoResponse

    init {
        val volleyError = cause as? VolleyError
        // True for a null or non-Volley cause, such as the null-body case from ApiRequest, or for
        // a Volley error that carries no response.
        hasNoResponse = (volleyError == null) || (volleyError.networkResponse == null)
        if (!hasNoResponse) {
            volleyError?.networkResponse?.let {
                statusCode = it.statusCode
                it.data?.let {
                    responseBody = String(it, Charset.defaultCharset())
                    DmmLog.log("ReciboAPI", "error json : $responseBody")
                    // Parse failures are swallowed, so building the exception never throws from
                    // Gson.
                    error = try {
                        Gson().fromJson(responseBody, ErrorInfo::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    }
}
