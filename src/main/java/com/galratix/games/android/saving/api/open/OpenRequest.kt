/*
 * Builds a POST to "/open" that names an existing snapshot by its full metadata, the same eleven
 * fields sent to "/commit" and "/delete". A getCoverImage flag goes on the top level beside the
 * nested "metadata" object. The body is assembled once in the constructor and returned by
 * jsonBody, and the reply is parsed into a SnapshotContents.
 */
package com.galratix.games.android.saving.api.open

import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.saving.api.SavingRequest
import com.galratix.games.android.saving.api.putJson
import com.galratix.games.android.saving.api.snapshot.metadata.SnapshotContents
import com.galratix.games.android.saving.snapshot.SnapshotMetadata
import org.json.JSONException
import org.json.JSONObject

class OpenRequest @Throws(JSONException::class) constructor(
    appKey: String,
    openId: String?,
    accessToken: String?,
    jsonWebToken: String?,
    metadata: SnapshotMetadata,
    getCoverImage: Boolean
) : SavingRequest<SnapshotContents>(appKey, openId, accessToken, jsonWebToken) {

    /**
     * Both objects must be declared above init, because Kotlin runs initializers and init blocks
     * in the order they appear.
     */
    private val root = JSONObject()
    private val metadataJson = JSONObject()

    init {
        putJson(metadataJson, "snapShotId", metadata.snapshotId)
        putJson(metadataJson, "uniqueName", metadata.uniqueName)
        putJson(metadataJson, "description", metadata.description)
        putJson(metadataJson, "lastModifiedTimestamp", metadata.lastModifiedTimestamp)
        putJson(metadataJson, "playedTime", metadata.playedTime)
        putJson(metadataJson, "coverImageUrl", metadata.coverImageUrl)
        putJson(metadataJson, "coverImageUri", metadata.coverImageUri)
        putJson(metadataJson, "coverImageAspectRatio", metadata.coverImageAspectRatio)
        putJson(metadataJson, "changePending", metadata.changePending)
        putJson(metadataJson, "progressValue", metadata.progressValue)
        putJson(metadataJson, "deviceName", metadata.deviceName)
        putJson(root, "metadata", metadataJson)
        // The flag goes on the root object, next to metadata rather than inside it.
        putJson(root, "getCoverImage", getCoverImage)
    }

    override fun parseResponse(rawJson: String): SnapshotContents {
        return parseJson(rawJson)
    }

    /**
     * The class is final, so this protected method is reachable only here.
     */
    protected fun parseJson(json: String): SnapshotContents {
        return gson.fromJson(json, SnapshotContents::class.java)
    }

    override val path: String
        get() = "/open"

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val jsonBody: JSONObject?
        get() = root
}
