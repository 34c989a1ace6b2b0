/*
 * Maps a failure to a ResultCode: for an ApiException the code depends on its HTTP status code,
 * and any other Throwable counts as DEVELOPER_ERROR.
 */
package com.galratix.games.android.vending.billing.bundle

import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.vending.billing.logging.ResultCode

fun Throwable.toResponseCode(): ResultCode {
    return if (this is ApiException) {
        if (this.isNetworkError) {
            ResultCode.ERROR
        }
        // For example, 401 gives MUST_LOGIN and 503 MAINTENANCE, while both 400 and 403 give
        // DEVELOPER_ERROR; 500, 404 and any other status give the generic ERROR.
        when (this.statusCode) {
            400 -> ResultCode.DEVELOPER_ERROR
            401 -> ResultCode.MUST_LOGIN
            403 -> ResultCode.DEVELOPER_ERROR
            503 -> ResultCode.MAINTENANCE
            else -> ResultCode.ERROR
        }
    } else {
        ResultCode.DEVELOPER_ERROR
    }
}
