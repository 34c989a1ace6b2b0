/*
 * Describes a GET to "/load" that takes all four credentials and sets no jsonBody of its own; its
 * reply text is parsed into a SnapshotMetadataList.
 */
package com.galratix.games.android.saving.api.load

import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.saving.api.SavingRequest
import com.galratix.games.android.saving.api.response.load.result.SnapshotMetadataList
import org.json.JSONObject

class LoadRequest(
    appKey: String,
    openId: String?,
    accessToken: String?,
    jsonWebToken: String?
) : SavingRequest<SnapshotMetadataList>(appKey, openId, accessToken, jsonWebToken) {

    private val root = JSONObject()

    override val method: HttpMethod
        get() = HttpMethod.GET

    override fun parseResponse(rawJson: String): SnapshotMetadataList {
        return parseJson(rawJson)
    }

    protected fun parseJson(json: String): SnapshotMetadataList {
        return gson.fromJson(json, SnapshotMetadataList::class.java)
    }

    override val path: String
        get() = "/load"
}
