/*
 * Adapts a Kotlin callback to Volley's error listener: the VolleyError, which may be null, is
 * logged and wrapped in a DmmSavingApiException before it reaches the optional callback.
 */
package com.galratix.games.android.saving.api

import com.galratix.games.android.saving.api.error.DmmSavingApiException
import com.galratix.games.android.saving.api.log.Logger
import com.galratix.games.android.volley.Response
import com.galratix.games.android.volley.VolleyError

internal class FailureListener(private val callback: ((DmmSavingApiException) -> Unit)?) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        Logger.log("SavingAPI", "error : $error")
        callback?.invoke(DmmSavingApiException(error))
    }
}
