/*
 * Builds a POST to "/new_open" that names a snapshot by unique name and device name rather than by
 * full metadata. The reply is parsed into a SnapshotContents, the same type the open and commit
 * requests return.
 */
package com.galratix.games.android.saving.api.open

import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.saving.api.SavingRequest
import com.galratix.games.android.saving.api.putJson
import com.galratix.games.android.saving.api.snapshot.metadata.SnapshotContents
import org.json.JSONException
import org.json.JSONObject

class NewOpenRequest @Throws(JSONException::class) constructor(
    appKey: String,
    openId: String?,
    accessToken: String?,
    jsonWebToken: String?,
    uniqueName: String,
    deviceName: String,
    createIfNotFound: Boolean
) : SavingRequest<SnapshotContents>(appKey, openId, accessToken, jsonWebToken) {

    /**
     * This is initialized before the init block runs, which is required because init writes into
     * it.
     */
    private val root = JSONObject();

    init {
        putJson(root, "uniqueName", uniqueName)
        putJson(root, "deviceName", deviceName)
        // All three keys sit flat on the root, with no nested metadata object.
        putJson(root, "createIfNotFound", createIfNotFound)
    }

    override fun parseResponse(rawJson: String): SnapshotContents {
        return parseJson(rawJson)
    }

    protected fun parseJson(json: String) : SnapshotContents {
        return gson.fromJson(json, SnapshotContents::class.java)
    }

    override val path: String
        get() = "/new_open"

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val jsonBody: JSONObject?
        get() = root
}
