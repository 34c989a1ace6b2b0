/*
 * HTTP verbs accepted by SavingApiClient.send, each with its numeric code.
 */
package com.galratix.games.android.saving.api

// Codes are Volley's request method values
enum class HttpMethod(val code: Int) {
    GET(0),
    POST(1),
    PUT(2),
    DELETE(3)
}
