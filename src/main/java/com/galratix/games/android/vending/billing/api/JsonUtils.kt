/*
 * Shorthand for JSONObject.put that drops its return value; value must be non-null.
 */
package com.galratix.games.android.vending.billing.api

import org.json.JSONObject

fun JSONObject.putValue(key: String, value: Any) {
    this.put(key, value)
}
