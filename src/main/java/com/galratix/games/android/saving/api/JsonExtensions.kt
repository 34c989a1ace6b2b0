/*
 * Stores any value under a key of the given object through JSONObject.put.
 */
package com.galratix.games.android.saving.api

import org.json.JSONObject

fun putJson(obj: JSONObject, key: String, value: Any) {
    obj.put(key, value)
}
