/*
 * Adapts a Kotlin callback to Volley's response listener: each response, null included, is logged
 * and passed unchanged to the callback if one was given.
 */
package com.galratix.games.android.saving.api

import com.galratix.games.android.saving.api.log.Logger
import com.galratix.games.android.volley.Response

internal class SuccessListener(private val callback: ((String?) -> Unit)?) : Response.Listener<String> {
    private fun notifySuccess(response: String?) {
        Logger.log("SavingAPI", "success : $response")
        callback?.invoke(response)
    }

    override fun onResponse(response: String?) {
        notifySuccess(response)
    }
}
