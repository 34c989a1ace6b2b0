/*
 * Function object used as a request's failure callback. It logs the exception with a
 * caller-derived tag only when the exception carries an error response, then always forwards it to
 * the optional callback.
 */
package com.galratix.games.android.saving.api

import com.galratix.games.android.saving.api.error.DmmSavingApiException
import com.galratix.games.android.saving.api.log.Logger

internal class ErrorHandler(private val callback: ((DmmSavingApiException) -> Unit)?) : (DmmSavingApiException) -> Unit {

    private fun handleError(exception: DmmSavingApiException) {
        if (exception.errorResponse != null) {
            Logger.logWithCaller(exception.toString())
        }
        callback?.invoke(exception)
    }

    override fun invoke(exception: DmmSavingApiException) {
        handleError(exception)
    }
}
