/*
 * Builds a POST to "/delete" whose body holds only a "metadata" object with the same eleven
 * snapshot fields the commit request sends, and no contents or cover image. The constructor fills
 * the body once, jsonBody returns it (declared non-null here), and the reply is parsed into a
 * SavedEntity.
 */
package com.galratix.games.android.saving.api.delete

import com.galratix.games.android.saving.api.HttpMethod
import com.galratix.games.android.saving.api.SavingRequest
import com.galratix.games.android.saving.api.putJson
import com.galratix.games.android.saving.api.delete.response.model.SavedEntity
import com.galratix.games.android.saving.snapshot.SnapshotMetadata
import org.json.JSONException
import org.json.JSONObject

class DeleteRequest @Throws(JSONException::class) constructor(appKey: String, openId: String?, accessToken: String?, jsonWebToken: String?, metadata: SnapshotMetadata) :
    SavingRequest<SavedEntity>(
        appKey,
        openId,
        accessToken,
        jsonWebToken
    ) {

    /**
     * These must stay above the init block, since initializers and init run in declaration order;
     * moved below, they would still be unset when init writes into them.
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
    }

    override fun parseResponse(rawJson: String): SavedEntity {
        return parseJson(rawJson)
    }

    override val path: String
        get() = "/delete"

    override val method: HttpMethod
        get() = HttpMethod.POST

    /**
     * This uses the gson inherited from SavingRequest.
     */
    protected fun parseJson(json: String): SavedEntity {
        return gson.fromJson(json, SavedEntity::class.java)
    }

    override val jsonBody: JSONObject
        get() = root
}
