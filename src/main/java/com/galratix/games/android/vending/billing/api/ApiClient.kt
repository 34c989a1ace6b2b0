/*
 * Sends every API request through a single Volley queue with no cache. It logs the request first
 * and turns Volley's listeners into plain callbacks, wrapping failures in ApiException.
 */
package com.galratix.games.android.vending.billing.api

import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.saving.api.json.request.JsonStringRequest
import com.galratix.games.android.volley.DefaultRetryPolicy
import com.galratix.games.android.volley.RequestQueue
import com.galratix.games.android.volley.Response
import com.galratix.games.android.volley.toolbox.BasicNetwork
import com.galratix.games.android.volley.toolbox.HurlStack
import com.galratix.games.android.volley.toolbox.NoCache
import org.json.JSONObject

internal object ApiClient {

    /**
     * 30-second timeout, zero retries and a backoff multiplier of 1.0, so a slow or failed request
     * is reported once and never re-sent. Each request gets its own, since a policy keeps its
     * timeout and retry count.
     */
    private val retryPolicy : DefaultRetryPolicy get() = DefaultRetryPolicy(30000, 0, 1.0f)

    /**
     * One network thread, so queued requests are dispatched one at a time; the queue starts when
     * the object is first used.
     */
    private val requestQueue : RequestQueue =
        RequestQueue(NoCache(), BasicNetwork(HurlStack()), 1).also { it.start() }

    fun send(url: String, method: HttpMethod, headers: Map<String, String>?, body: String?, onSuccess: ((String?) -> Unit)?, onError: ((ApiException) -> Unit)?) {
        DmmLog.log("ReciboAPI", "method : ${method.name}")
        DmmLog.log("ReciboAPI", "request to \"$url\"")
        DmmLog.log("ReciboAPI", "headers : $headers")
        DmmLog.log("ReciboAPI", "body : $body")
        // The body string is parsed back into a JSONObject; text that is not a JSON object throws
        // here, before anything is queued.
        requestQueue.add(JsonStringRequest(
            method.code,
            url,
            headers,
            if (body != null) JSONObject(body) else null,
            Response.Listener<String> { onSuccess?.invoke(it) },
            Response.ErrorListener { onError?.invoke(ApiException(it)) }
        ).also {
            it.setRetryPolicy(retryPolicy)
        })
    }
}
