/*
 * Extension that stores any value under a key through JSONObject.put.
 */
package com.galratix.games.android.saving.api

import org.json.JSONObject

fun JSONObject.putJson(key: String, value: Any) {
    put(key, value)
}
