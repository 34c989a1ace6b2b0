/*
 * Maps a failure to a ResultCode: for an ApiException the code depends on its HTTP status code,
 * and any other Throwable counts as DEVELOPER_ERROR.
 */
package com.galratix.games.android.vending.billing.bundle

import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.vending.billing.logging.ResultCode
import java.net.HttpURLConnection

fun Throwable.toResponseCode(): ResultCode {
    return if (this is ApiException) {
        if (this.isNetworkError) {
            ResultCode.ERROR
        }
        // For example, 401 gives MUST_LOGIN and 503 MAINTENANCE, while both 400 and 403 give
        // DEVELOPER_ERROR; 500, 404 and any other status give the generic ERROR.
        when (this.statusCode) {
            HttpURLConnection.HTTP_BAD_REQUEST -> ResultCode.DEVELOPER_ERROR
            HttpURLConnection.HTTP_UNAUTHORIZED -> ResultCode.MUST_LOGIN
            HttpURLConnection.HTTP_FORBIDDEN -> ResultCode.DEVELOPER_ERROR
            HttpURLConnection.HTTP_UNAVAILABLE -> ResultCode.MAINTENANCE
            else -> ResultCode.ERROR
        }
    } else {
        ResultCode.DEVELOPER_ERROR
    }
}
