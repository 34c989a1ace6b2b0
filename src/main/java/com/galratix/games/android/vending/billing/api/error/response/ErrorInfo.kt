/*
 * The error body of the billing API: a code and details that may carry an information URL.
 */
package com.galratix.games.android.vending.billing.api.error.response

class ErrorInfo(val code: Int, val details: List<Detail>?) {
    class Detail(val url: String?)
}
