/*
 * Extension functions that turn an exception into what the user sees: a localized message, a
 * maintenance check and the page to open during maintenance. Status 503 on an ApiException counts
 * as maintenance in both describeError and isMaintenanceError.
 */
package com.galratix.games.android.vending.billing.error

import android.content.Context
import android.net.Uri
import com.galratix.games.android.vending.billing.R
import com.galratix.games.android.vending.billing.api.error.ApiException
import java.net.HttpURLConnection

/**
 * Return error description to show to user
 */
internal fun Exception.describeError(context: Context): String {
    var description: String

    // The generic fatal text is kept for any exception that is neither an ApiException nor a
    // BillingException.
    description = context.getString(R.string.dmm_games_billing_sdk_error_fatal)
    when (this) {
        is ApiException -> {
            description = if (this.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                context.getString(R.string.dmm_games_billing_sdk_maintenance)
            } else {
                // Any non-503 status is passed as the format argument, so 500 becomes part of the
                // API error text.
                context.getString(R.string.dmm_games_billing_sdk_error_api, this.statusCode)
            }
        }

        is BillingException -> description = context.getString(when (this.errorCode) {
            ErrorCode.ITEM_ALREADY_PURCHASED -> R.string.dmm_games_billing_sdk_error_already_purchased
            else -> R.string.dmm_games_billing_sdk_error_internal
        })
    }

    return description
}

/**
 * Return true when it is maintenance error.
 */
internal fun Exception.isMaintenanceError(): Boolean = this is ApiException && this.statusCode == HttpURLConnection.HTTP_UNAVAILABLE

/**
 * Return url when maintenance is happened.
 */
internal fun Exception.getInfoUrl(context: Context): String {
    // Falls back to the default maintenance page unless the error carries an http(s) url
    var infoUrl = context.getString(R.string.dmm_games_default_maintenance_url)
    if (this is ApiException) {
        try {
            // Only the first detail is consulted. If reaching it throws, the catch below keeps the
            // default url, and a non-http(s) scheme also keeps it.
            this.error?.details?.get(0)?.url?.let { urlString ->
                val uri = Uri.parse(urlString)
                val scheme = uri.scheme
                if (scheme.equals("http", ignoreCase = true) || scheme.equals(
                        "https",
                        ignoreCase = true
                    )
                ) {
                    infoUrl = urlString
                }
            }
        } catch (e: Throwable) {
        }
    }

    return infoUrl
}
