/*
 * Builds the body of a POST to "/commit" that saves a snapshot. The constructor copies eleven
 * metadata fields into a nested "metadata" object and puts the save contents and the cover image
 * beside it on the root. jsonBody returns that root, and the reply text is parsed with the
 * inherited gson into the SnapshotContents that parseResponse returns.
 */
package com.galratix.games.android.saving.api.commit

import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.saving.api.SavingRequest
import com.galratix.games.android.saving.api.putJson
import com.galratix.games.android.saving.api.snapshot.metadata.SnapshotContents
import com.galratix.games.android.saving.snapshot.SnapshotMetadata
import org.json.JSONException
import org.json.JSONObject

class CommitRequest @Throws(JSONException::class) constructor(
    appKey: String,
    openId: String?,
    accessToken: String?,
    jsonWebToken: String?, metadata: SnapshotMetadata,
    contents: String,
    coverImage: String?
) :
    SavingRequest<SnapshotContents>(
        appKey,
        openId,
        accessToken,
        jsonWebToken
    ) {

    /**
     * These are declared above the init block so both objects exist when it runs, because Kotlin
     * runs property initializers and init blocks in source order.
     */
    private val root = JSONObject()
    private val metadataJson = JSONObject()

    init {
        // The key is spelled "snapShotId", unlike the property, and is sent exactly as written.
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
        putJson(root, "contents", contents)
        // A null cover image is replaced by an empty string before it is put.
        putJson(root, "coverImage", coverImage ?: "")
    }


    override val path: String
        get() = "/commit"

    override fun parseResponse(rawJson: String): SnapshotContents {
        return parseJson(rawJson)
    }

    protected fun parseJson(json: String): SnapshotContents {
        return gson.fromJson(json, SnapshotContents::class.java)
    }

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val jsonBody: JSONObject?
        get() = root
}
