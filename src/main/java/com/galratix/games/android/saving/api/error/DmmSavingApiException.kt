/*
 * Wraps a failed saving-API call and keeps what can be learned from its cause. For a VolleyError
 * with an HTTP response, it keeps the status code, the raw body as text and, when that body
 * parses, an ApiErrorDetails. For a SnapshotError, it copies the status and message. Any other
 * cause sets only the network-error flag.
 */
package com.galratix.games.android.saving.api.error

import com.galratix.games.android.saving.api.error.details.ApiErrorDetails
import com.galratix.games.android.saving.api.log.Logger
import com.galratix.games.android.saving.snapshot.SnapshotError
import com.galratix.games.android.volley.VolleyError
import com.galratix.games.gson.Gson
import java.nio.charset.Charset

class DmmSavingApiException constructor(cause: Throwable?) : RuntimeException(cause) {
    /**
     * This stays at Int.MIN_VALUE when no status is found, as with a VolleyError without a
     * response or a cause of another type.
     */
    private var statusCode = java.lang.Integer.MIN_VALUE
    var errorString: String? = null
    @Transient
    var errorResponse: ApiErrorDetails? = null
        private set

    // true unless an HTTP response was received
    val isNetworkError: Boolean

    init {
        if (cause is VolleyError) {
            // 原因がVolleyError
            val response = cause.networkResponse

            if (response != null) {
                statusCode = response.statusCode
                if (response.data != null) {
                    val jsonString = String(response.data, Charset.defaultCharset())
                    errorString = jsonString
                    Logger.log("SavingAPI", "error json : $jsonString")
                    val gson = Gson()
                    // If the body does not parse as ApiErrorDetails, errorResponse stays null
                    // while errorString still holds the raw text.
                    try {
                        errorResponse = gson.fromJson(jsonString, ApiErrorDetails::class.java)
                    } catch (e: Exception) {
                    }
                }
                isNetworkError = false
            } else {
                isNetworkError = true
            }
        } else if (cause is SnapshotError) {
            statusCode = cause.status
            errorString = cause.msg
            isNetworkError = true
        } else {
            isNetworkError = true
        }
    }

    fun getStatusCode(): Int {
        return statusCode
    }
}
