/*
 * Turns an ApiException into a FatalException carrying one ErrorType. A network failure always
 * gives NETWORK_ERROR; otherwise the HTTP status in error picks the type.
 */
@file:JvmName("ErrorStateMapper")

package com.galratix.games.android.vending.billing.exception

import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.vending.billing.error.ErrorType
import com.galratix.games.android.vending.billing.error.FatalException
import java.net.HttpURLConnection

fun ApiException.toState(): FatalException {
    val errorCode = if (isNetworkError) {
        ErrorType.NETWORK_ERROR
    } else {
        // A null error, or any status not listed such as 500, falls back to NETWORK_ERROR, the
        // same result as a real network failure.
        when (error?.code) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> ErrorType.USER_AUTHORIZATION_FAILED
            HttpURLConnection.HTTP_FORBIDDEN -> ErrorType.APPLICATION_AUTHORIZATION_FAILED
            HttpURLConnection.HTTP_UNAVAILABLE -> ErrorType.MAINTENANCE
            else -> ErrorType.NETWORK_ERROR
        }
    }
    return FatalException(errorCode, this)
}
