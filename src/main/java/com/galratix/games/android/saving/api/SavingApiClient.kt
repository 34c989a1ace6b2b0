/*
 * Singleton that sends every Saving API call through one shared Volley request queue. send logs
 * the request and wraps the body and both callbacks into a JsonStringRequest with a
 * SuccessListener and a FailureListener. It then applies a fresh retry policy and enqueues the
 * request, and results arrive later through those listeners.
 */
package com.galratix.games.android.saving.api

import com.galratix.games.android.saving.api.error.DmmSavingApiException
import com.galratix.games.android.saving.api.json.request.JsonStringRequest
import com.galratix.games.android.saving.api.log.Logger
import com.galratix.games.android.volley.DefaultRetryPolicy
import com.galratix.games.android.volley.RequestQueue
import com.galratix.games.android.volley.toolbox.BasicNetwork
import com.galratix.games.android.volley.toolbox.HurlStack
import com.galratix.games.android.volley.toolbox.NoCache
import org.json.JSONObject

object SavingApiClient {

    private val requestQueue: RequestQueue
    // 30 s timeout, no retries; a new policy for each request, since a policy keeps its own
    // timeout and retry count
    private val retryPolicy: DefaultRetryPolicy
        get() = DefaultRetryPolicy(30000, 0, 1.0f)

    init {
        val network = BasicNetwork(HurlStack())
        // Nothing is cached and the pool has a single network thread, so queued requests are sent
        // one at a time. The queue processes nothing until start is called.
        requestQueue = RequestQueue(NoCache(), network, 1)
        requestQueue.start()
    }

    fun send(
        url: String,
        method: HttpMethod,
        headers: Map<String, String>?,
        body: String?,
        onSuccess: ((String?) -> Unit)?,
        onFailure: ((DmmSavingApiException) -> Unit)?
    ) {
        Logger.log("SavingAPI", "method : ${method.name}")
        Logger.log("SavingAPI", "request to \"$url\"")
        Logger.log("SavingAPI", "headers : $headers")
        Logger.log("SavingAPI", "body : $body")

        // If the body is not a valid JSON object, JSONObject throws here, so nothing is queued and
        // neither callback runs.
        val req = JsonStringRequest(
            method.code,
            url,
            headers,
            if (body == null) null else JSONObject(body),
            SuccessListener(onSuccess),
            FailureListener(onFailure)
        )

        req.setRetryPolicy(retryPolicy)

        requestQueue.add(req)
    }
}
