/*
 * HTTP verbs accepted by SavingApiClient.send, each with its numeric code.
 */
package com.galratix.games.android.saving.api

import com.galratix.games.android.volley.Request

// Codes are Volley's request method values
enum class HttpMethod(val code: Int) {
    GET(Request.Method.GET),
    POST(Request.Method.POST),
    PUT(Request.Method.PUT),
    DELETE(Request.Method.DELETE)
}
