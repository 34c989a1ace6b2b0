/*
 * Turns a cloud save service into asynchronous snapshot operations. Each public call creates a
 * DMMTaskCompletionSource, posts a Runnable to one background HandlerThread and returns the
 * source's task, which the Runnable resolves from the request's success or error callback. The
 * tasks read credentials and the JSON web token from the shared SavingSdk when they run, and init
 * stores a fetched token there, so init must have succeeded before commit, delete, load or open
 * can send a token. Save data and cover images travel as URL-safe, unwrapped Base64, and cover
 * images fetched by load are written to app-private files named after each snapshot's unique name.
 */
package com.galratix.games.android.saving

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import android.util.Log
import com.galratix.games.android.saving.api.SavingRequest
import com.galratix.games.android.saving.api.error.DmmSavingApiException
import com.galratix.games.android.saving.api.commit.CommitRequest
import com.galratix.games.android.saving.api.delete.DeleteRequest
import com.galratix.games.android.saving.api.init.InitRequest
import com.galratix.games.android.saving.api.load.LoadRequest
import com.galratix.games.android.saving.api.open.NewOpenRequest
import com.galratix.games.android.saving.api.open.OpenRequest
import com.galratix.games.android.saving.api.snapshot.metadata.SnapshotMetadata as ApiSnapshotMetadata
import com.galratix.games.android.saving.executor.DMMTask
import com.galratix.games.android.saving.executor.DMMTaskCompletionSource
import com.galratix.games.android.saving.session.SavingSdk
import com.galratix.games.android.saving.snapshot.Snapshot
import com.galratix.games.android.saving.snapshot.SnapshotContents
import com.galratix.games.android.saving.snapshot.SnapshotEntity
import com.galratix.games.android.saving.snapshot.SnapshotError
import com.galratix.games.android.saving.snapshot.SnapshotMetadata
import com.galratix.games.android.saving.snapshot.SnapshotMetadataBuffer
import com.galratix.games.android.saving.snapshot.SnapshotMetadataChange
import com.galratix.games.android.saving.snapshot.SnapshotMetadataEntity
import com.galratix.games.android.saving.status.ResultCode
import com.galratix.games.android.saving.logging.Logger
import java.util.concurrent.CountDownLatch

/**
 * Owns one HandlerThread for its whole lifetime, and all network work for this client runs on that
 * thread in posting order.
 */
class SnapshotsClient(internal val context: Context) {

    /**
     * Groups a loaded snapshot with its conflicting snapshot under one conflict ID, together with
     * the contents to use for resolving it; DataOrConflict carries it in place of data.
     */
    class SnapshotConflict(
        /**
         * The loaded [Snapshot].
         */
        val snapshot: Snapshot,
        /**
         * The unique conflict ID for the snapshot.
         */
        val conflictId: String,
        /**
         * The conflicting [Snapshot] for the opened snapshot.
         */
        val conflictingSnapshot: Snapshot,
        /**
         * The [SnapshotContents] to use when resolving the conflict.
         */
        val resolutionSnapshotContents: SnapshotContents
    )

    /**
     * Holds either data or a conflict, and isConflict decides which getter may be called while the
     * other throws. Every task in this client builds it with a null conflict, so the results of
     * open always carry data.
     */
    class DataOrConflict<T>(private val data: T, private val conflict: SnapshotConflict?) {
        /**
         * @return `true` if there is a conflict when attempting to open the snapshot.
         */
        val isConflict: Boolean
            get() = conflict != null

        /**
         * Get the data of the snapshot, if present.
         *
         * @return An instance of the data requested by the snapshot call.
         * @throws IllegalStateException if [isConflict]
         * is `true`.
         */
        fun getData(): T {
            if (isConflict) {
                throw IllegalStateException("getData called when there is a conflict.")
            }
            return data
        }

        /**
         * Get the conflict if a conflict was detected.
         *
         * @return The conflict that was detected.
         * @throws IllegalStateException if [isConflict]
         * is `false`.
         */
        fun getConflict(): SnapshotConflict? {
            // Returns only when conflict is non-null, so despite the nullable type this getter
            // never yields null.
            if (!isConflict) {
                throw IllegalStateException("getConflict called when there is no conflict.")
            }
            return conflict
        }
    }

    /**
     * Shared SavingSdk holding the credentials and the cached JSON web token; InitTask writes the
     * token and the other tasks read it.
     */
    private val storage: SavingSdk
    private val handlerThread: HandlerThread
    /**
     * Bound to handlerThread's looper, so every posted task runs on that single thread in FIFO
     * order.
     */
    private val handler: Handler

    companion object {
        // デフォルトのイメージサイズ MAX800KByte
        const val MAX_COVER_IMAGE_SIZE = 800 * 1024
        /**
         * The limit actually enforced on cover image byte length: 819200 * 4 / 3 = 1092266 with
         * integer division, which is larger than the value getMaxCoverImageSize reports.
         */
        const val MAX_COVER_IMAGE_CHECK_SIZE = MAX_COVER_IMAGE_SIZE * 4 / 3
        // デフォルトのSave Dataサイズ MAX3MByte
        const val MAX_CONTENTS_DATA_SIZE = 3 * 1024 * 1024
        /**
         * The enforced save data limit is 3145728 + 1048576 = 4194304 bytes, one MiB above the
         * value getMaxDataSize reports.
         */
        const val MAX_CONTENTS_DATA_CHECK_SIZE = MAX_CONTENTS_DATA_SIZE + 1024 * 1024
    }

    /**
     * The thread is started before the Handler is built because getLooper returns null on a
     * HandlerThread that was never started.
     */
    init {
        handlerThread = HandlerThread("Example Saving Handler")
        handlerThread.start()

        storage = SavingSdk(context)
        handler = Handler(handlerThread.looper)

        // SavingRequest.domain is process-wide, so constructing any SnapshotsClient resets the
        // domain for every client, and sandbox mode then replaces it.
        SavingRequest.domain = "cloud-save.example"

        if (storage.isSandbox) {
            SavingRequest.domain = "sbx-cloud-save.example"
        }

        Log.d("[CloudSaveDomain]", SavingRequest.domain)
    }

    /**
     * Commits the given [Snapshot] together with the given [SnapshotMetadataChange].
     *
     * @param snapshot The [Snapshot] to commit.
     *
     * @param snapshotMetadataChange The metadata change object that represents the change to
     * commit to the SnapshotMetadata.
     *
     * @return A [DMMTask] that will be resolved with the
     * now-committed [SnapshotMetadata].
     */
    fun commitAndClose(snapshot: Snapshot, snapshotMetadataChange: SnapshotMetadataChange): DMMTask<SnapshotMetadata> {
        Logger.log("SavingSDK", "Call commitAndClose() description[" + snapshotMetadataChange.description + "] playedTime [" + snapshotMetadataChange.playedTimeMillis + "]")

        val source = DMMTaskCompletionSource<SnapshotMetadata>()

        // The URI points into the app's files directory under the unique name that writeCoverImage
        // writes to and DeleteTask removes, so it refers to the same local cover file.
        if (snapshotMetadataChange.coverImage != null) {
            val uniqueName = snapshot.metadata.uniqueName
            snapshot.metadata.coverImageUri = "/data/data/${context.applicationInfo.packageName}/files/$uniqueName"

            val coverImageSize: Int = snapshotMetadataChange.coverImage.size
            // The raw byte count is compared with the larger check limit. A 1,000,000-byte image
            // passes even though it exceeds 819200, while a 1,100,000-byte image fails.
            if (coverImageSize > MAX_COVER_IMAGE_CHECK_SIZE) {
                source.setException(DmmSavingApiException(SnapshotError(ResultCode.BadInputError.statusCode, "CoverImage Max Size Over Exception !!")))
                return source.task
            }
        }

        // A closed snapshot fails the task without posting anything. This check runs after the
        // cover image check, so an oversized image is reported first.
        if (snapshot.snapshotContents.isClosed) {
            source.setException(DmmSavingApiException(SnapshotError(ResultCode.BadInputError.statusCode, "Snapshot Closed !!")))
        } else {
            // Null data counts as zero bytes and therefore always passes the size check.
            val saveDataSize: Int = snapshot.snapshotContents.contents.data?.size ?: 0
            if (saveDataSize > MAX_CONTENTS_DATA_CHECK_SIZE) {
                source.setException(DmmSavingApiException(SnapshotError(ResultCode.BadInputError.statusCode, "SaveData Max Size Over Exception !!")))
                return source.task
            }

            // Base64 encoding and the request happen later on the handler thread, and the returned
            // task resolves only when CommitTask's callback fires.
            handler.post(CommitTask(storage, snapshot, snapshotMetadataChange, source))
        }
        return source.task
    }

    /**
     * Deletes the snapshot described by the given metadata, together with its locally
     * stored cover image.
     *
     * @param snapshotMetadata The metadata describing the snapshot.
     * @return A [DMMTask] that will be resolved when the snapshot is deleted.
     */
    fun delete(snapshotMetadata: SnapshotMetadata): DMMTask<String> {
        Logger.log("SavingSDK", "Call delete()")

        val source = DMMTaskCompletionSource<String>()
        // DeleteTask is given the client so it can remove the local cover file through its context
        // once the server confirms.
        handler.post(DeleteTask(this, storage, snapshotMetadata, source))
        return source.task
    }

    /**
     * Closes the contents of the given [Snapshot] without committing them.
     *
     * @param snapshot The [Snapshot] to close.
     *
     * @return A [DMMTask] that will be resolved when the
     * snapshot is closed.
     */
    fun discardAndClose(snapshot: Snapshot): DMMTask<Void> {
        Logger.log("SavingSDK", "Call discardAndClose()")

        val source = DMMTaskCompletionSource<Void>()
        // Closing is synchronous and contacts no server. The task is already resolved with null
        // when it is returned, and later commitAndClose calls on this snapshot fail with the
        // closed-snapshot error.
        snapshot.snapshotContents.close()
        source.setResult(null)
        return source.task
    }

    /**
     * Gets the maximum size of a snapshot's cover image (in bytes).
     *
     * @return The maximum size of a snapshot's cover image (in bytes)
     */
    fun getMaxCoverImageSize(): DMMTask<Int> {
        val source = DMMTaskCompletionSource<Int>()
        // Reports the nominal limit rather than the larger MAX_COVER_IMAGE_CHECK_SIZE that
        // commitAndClose enforces; getMaxDataSize follows the same pattern for save data.
        source.setResult(MAX_COVER_IMAGE_SIZE)
        return source.task
    }

    /**
     * Gets the maximum size of the data of a snapshot (in bytes).
     *
     * @return The maximum size of the data of a snapshot (in bytes)
     */
    fun getMaxDataSize(): DMMTask<Int> {
        val source = DMMTaskCompletionSource<Int>()
        source.setResult(MAX_CONTENTS_DATA_SIZE)
        return source.task
    }

    /**
     * Resolves at once with the cached token when SavingSdk already has one, and otherwise fetches
     * a token on the handler thread. Because tasks run in order, anything posted after init reads
     * the stored token once InitTask has succeeded.
     */
    fun init(): DMMTask<String> {

        Logger.log("SavingSDK", "Call init()")

        val source = DMMTaskCompletionSource<String>()

        val storage = getStorage()
        if (storage.hasJsonWebToken()) {
            source.setResult(storage.jsonWebToken)
        } else {
            handler.post(InitTask(storage, source))
        }
        return source.task
    }

    /**
     * Asynchronously loads a collection of snapshot metadata. Note that the snapshots
     * returned by this method do not contain the snapshot data itself. Only the metadata is returned.
     * To get the full snapshot call [open].
     *
     * @return A [DMMTask] that will be resolved with an
     * [AnnotatedData] instance holding a [SnapshotMetadataBuffer].
     */
    fun load(): DMMTask<AnnotatedData<SnapshotMetadataBuffer>> {
        Logger.log("SavingSDK", "Call load()")
        val source = DMMTaskCompletionSource<AnnotatedData<SnapshotMetadataBuffer>>()
        // LoadTask needs the client for writeCoverImage, which writes files through the client's
        // context.
        handler.post(LoadTask(this, storage, source))
        return source.task
    }

    /**
     * Asynchronously opens a snapshot using the SnapshotMetadata provided.
     *
     * A call to [load] can be used to obtain metadata for a list of snapshots.
     *
     * @param snapshotMetadata The [SnapshotMetadata] from a snapshots collection to open.
     *
     * @return A [DMMTask] that will be resolved with the opened
     * snapshot.
     */
    fun open(snapshotMetadata: SnapshotMetadata): DMMTask<DataOrConflict<Snapshot>> {
        Logger.log("SavingSDK", "Call open()")
        val source = DMMTaskCompletionSource<DataOrConflict<Snapshot>>()
        // The metadata is sent as given. The resulting Snapshot is a new SnapshotEntity built from
        // the response, not the object passed in.
        handler.post(OpenTask(storage, snapshotMetadata, source))
        return source.task
    }

    /**
     * Asynchronously opens a snapshot using the unique name provided.
     *
     * @param filename         The name of the snapshot to open.
     * @param createIfNotFound Whether a snapshot with the given name should be created
     * if it doesn't exist.
     *
     * @return A [DMMTask] that will be resolved with the opened
     * snapshot.
     */
    fun open(filename: String, createIfNotFound: Boolean): DMMTask<DataOrConflict<Snapshot>> {
        Logger.log("SavingSDK", "Call new open()")
        val source = DMMTaskCompletionSource<DataOrConflict<Snapshot>>()
        // Besides the name and the create flag, OpenByNameTask sends the device model as the
        // description.
        handler.post(OpenByNameTask(storage, filename, createIfNotFound, source))
        return source.task
    }

    private fun getStorage(): SavingSdk {
        return storage
    }

    // Stores the Base64-encoded cover image as a private app file named after the snapshot.
    private fun writeCoverImage(jsonMetadata: ApiSnapshotMetadata, metadata: SnapshotMetadataEntity) {
        val coverImageBase64: String = jsonMetadata.getCoverImage()
        val localUniqueName: String = jsonMetadata.getUniqueName()

        // The decoding flags match the ones CommitTask uses to encode uploads.
        val coverImageBytes = Base64.decode(coverImageBase64, Base64.URL_SAFE or Base64.NO_WRAP)

        // MODE_PRIVATE truncates an existing file, so loading again overwrites the earlier cover
        // stored under the same unique name.
        val outputStream = context.openFileOutput(localUniqueName, Context.MODE_PRIVATE)
        outputStream.write(coverImageBytes)
        // The entity records the decoded byte count, not the Base64 length; for example, 8
        // unpadded Base64 characters decode to 6 bytes.
        metadata.imageSize = coverImageBytes.size
        outputStream.close()
    }

    /**
     * Fetches a JSON web token using the app key, open ID and access token, and stores it on the
     * SavingSdk before resolving so that later tasks can read it from there.
     */
    private class InitTask(
        private val sdk: SavingSdk,
        private val source: DMMTaskCompletionSource<String>
    ) : Runnable {
        override fun run() {
            // The latch keeps run() from returning until a callback fires. This holds the handler
            // thread, so later queued tasks cannot start before the token is known.
            val latch = CountDownLatch(1)
            val applicationKey = sdk.applicationKey
            val openId = sdk.openId
            val accessToken = sdk.accessToken

            val request = InitRequest(applicationKey, openId, accessToken)
            request.request(
                { jsonInitData ->
                    try {
                        sdk.jsonWebToken = jsonInitData.jsonWebToken
                        source.setResult(sdk.jsonWebToken)
                    } finally {
                        // countDown sits in a finally block so the handler thread is released even
                        // if setting the result throws.
                        latch.countDown()
                    }
                },
                { e ->
                    try {
                        source.setException(e)
                    } finally {
                        latch.countDown()
                    }
                }
            )
            latch.await()
        }
    }


    /**
     * Uploads the snapshot's current metadata object, the Base64 save data and the optional Base64
     * cover image, then resolves with metadata rebuilt from the response.
     */
    private class CommitTask(private val sdk: SavingSdk, private val snapshot: Snapshot, private val change: SnapshotMetadataChange, private val source: DMMTaskCompletionSource<SnapshotMetadata>) : Runnable {

        override fun run() {
            val latch = CountDownLatch(1)
            val applicationKey = sdk.applicationKey
            val openId = sdk.openId
            val accessToken = sdk.accessToken
            // This is read when the task runs, so a token stored by an earlier InitTask on this
            // thread is used.
            val jsonWebToken = sdk.jsonWebToken
            val metadata = snapshot.metadata
            // The snapshot may have been closed after commitAndClose checked it; that fails the
            // task as a closed snapshot does there, and nothing is sent.
            val data = snapshot.snapshotContents.contents.data
            if (data == null) {
                source.setException(DmmSavingApiException(SnapshotError(ResultCode.BadInputError.statusCode, "Snapshot Closed !!")))
                return
            }
            // Base64 output is 4/3 the size of the input, so a 3-byte payload becomes 4
            // characters.
            val contents =
                Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_WRAP)
            val image = change.coverImage
            val imageString =
                if (image != null) Base64.encodeToString(image, Base64.URL_SAFE or Base64.NO_WRAP) else null

            val request = CommitRequest(applicationKey, openId, accessToken, jsonWebToken, metadata, contents, imageString)
            request.request(
                { jsonSnapshot ->
                    try {
                        val jsonMetadata = jsonSnapshot.metadata
                        // Copies each response field into a new entity; the snapshot's own
                        // metadata object is left unchanged.
                        val committedMetadata = SnapshotMetadataEntity(
                            jsonMetadata.getSnapShotId(),
                            jsonMetadata.getCoverImageUri(),
                            jsonMetadata.getCoverImageUrl(),
                            jsonMetadata.getDescription(),
                            jsonMetadata.getLastModifiedTimestamp(),
                            jsonMetadata.getPlayedTime(),
                            jsonMetadata.getCoverImageAspectRatio(),
                            jsonMetadata.getUniqueName(),
                            jsonMetadata.hasChangePending(),
                            jsonMetadata.getProgressValue(),
                            jsonMetadata.getDeviceName(),
                            0
                        )
                        source.setResult(committedMetadata)
                    } finally {
                        latch.countDown()
                    }
                },
                { e ->
                    try {
                        source.setException(e)
                    } finally {
                        latch.countDown()
                    }
                }
            )
            latch.await()
        }
    }

    /**
     * Deletes the snapshot on the server, then removes its cached cover file.
     */
    private class DeleteTask(private val client: SnapshotsClient, private val sdk: SavingSdk, private val metadata: SnapshotMetadata, private val source: DMMTaskCompletionSource<String>) : Runnable {
        override fun run() {
            val latch = CountDownLatch(1)
            val applicationKey = sdk.applicationKey
            val openId = sdk.openId
            val accessToken = sdk.accessToken
            val jsonWebToken = sdk.jsonWebToken

            val request = DeleteRequest(applicationKey, openId, accessToken, jsonWebToken, metadata)
            request.request(
                { jsonDeleteSnapshot ->
                    try {
                        // The local cover file is removed only after the server confirms the
                        // delete, so on error it stays. deleteFile simply returns false when there
                        // is no such file.
                        client.context.deleteFile(metadata.uniqueName)
                        // Resolves with the unique name reported by the server, not the one from
                        // the given metadata.
                        source.setResult(jsonDeleteSnapshot.getUniqueName())
                    } finally {
                        latch.countDown()
                    }
                },
                { e ->
                    try {
                        source.setException(e)
                    } finally {
                        latch.countDown()
                    }
                }
            )
            latch.await()
        }
    }

    /**
     * Opens a snapshot by its metadata and rebuilds both the metadata and the decoded contents
     * into a new SnapshotEntity.
     */
    private class OpenTask(
        private val sdk: SavingSdk,
        private val metadata: SnapshotMetadata,
        private val source: DMMTaskCompletionSource<DataOrConflict<Snapshot>>
    ) : Runnable {
        override fun run() {
            val latch = CountDownLatch(1)
            val applicationKey = sdk.applicationKey
            val openId = sdk.openId
            val accessToken = sdk.accessToken
            val jsonWebToken = sdk.jsonWebToken

            val request = OpenRequest(applicationKey, openId, accessToken, jsonWebToken, metadata, true)
            request.request(
                { jsonSnapshot ->
                    try {
                        val jsonMetadata = jsonSnapshot.metadata
                        val openedMetadata = SnapshotMetadataEntity(
                            jsonMetadata.getSnapShotId(),
                            jsonMetadata.getCoverImageUri(),
                            jsonMetadata.getCoverImageUrl(),
                            jsonMetadata.getDescription(),
                            jsonMetadata.getLastModifiedTimestamp(),
                            jsonMetadata.getPlayedTime(),
                            jsonMetadata.getCoverImageAspectRatio(),
                            jsonMetadata.getUniqueName(),
                            jsonMetadata.hasChangePending(),
                            jsonMetadata.getProgressValue(),
                            jsonMetadata.getDeviceName(),
                            0
                        )
                        // A fresh SnapshotContents receives the downloaded bytes, so the caller's
                        // earlier snapshot objects are not modified.
                        val contents = SnapshotContents()
                        val openedSnapshot = SnapshotEntity(openedMetadata, contents)
                        // Decoding uses the same flags as CommitTask's encoding, so committed
                        // bytes come back unchanged.
                        openedSnapshot.snapshotContents.contents.data = Base64.decode(jsonSnapshot.contents, Base64.URL_SAFE or Base64.NO_WRAP)

                        source.setResult(DataOrConflict(openedSnapshot, null))

                    } finally {
                        latch.countDown()
                    }
                },
                { e ->
                    try {
                        source.setException(e)
                    } finally {
                        latch.countDown()
                    }
                }
            )
            latch.await()
        }
    }

    /**
     * Follows the same flow as OpenTask, but the server looks the snapshot up by name and, when
     * isCreate is true, may create it.
     */
    private class OpenByNameTask(private val sdk: SavingSdk, private val name: String, private val isCreate: Boolean, private val source: DMMTaskCompletionSource<DataOrConflict<Snapshot>>) : Runnable {
        override fun run() {
            val latch = CountDownLatch(1)
            val applicationKey = sdk.applicationKey
            val openId = sdk.openId
            val accessToken = sdk.accessToken
            val jsonWebToken = sdk.jsonWebToken
            // Build.MODEL, the device model string, is sent as the description.
            val description = Build.MODEL

            val request = NewOpenRequest(applicationKey, openId, accessToken, jsonWebToken, name, description, isCreate)
            request.request(
                { jsonSnapshot ->
                    try {
                        val jsonMetadata = jsonSnapshot.metadata
                        val openedMetadata = SnapshotMetadataEntity(
                            jsonMetadata.getSnapShotId(),
                            jsonMetadata.getCoverImageUri(),
                            jsonMetadata.getCoverImageUrl(),
                            jsonMetadata.getDescription(),
                            jsonMetadata.getLastModifiedTimestamp(),
                            jsonMetadata.getPlayedTime(),
                            jsonMetadata.getCoverImageAspectRatio(),
                            jsonMetadata.getUniqueName(),
                            jsonMetadata.hasChangePending(),
                            jsonMetadata.getProgressValue(),
                            jsonMetadata.getDeviceName(),
                            0
                        )
                        val contents = SnapshotContents()
                        val openedSnapshot = SnapshotEntity(openedMetadata, contents)
                        openedSnapshot.snapshotContents.contents.data = Base64.decode(jsonSnapshot.contents, Base64.URL_SAFE or Base64.NO_WRAP)

                        source.setResult(DataOrConflict(openedSnapshot, null))

                    } finally {
                        latch.countDown()
                    }
                },
                { e ->
                    try {
                        source.setException(e)
                    } finally {
                        latch.countDown()
                    }
                }
            )
            latch.await()
        }
    }

    /**
     * Fetches the metadata of every snapshot, caches cover images in local files and resolves with
     * a buffer of entities.
     */
    private class LoadTask(private val client: SnapshotsClient, private val sdk: SavingSdk, private val source: DMMTaskCompletionSource<AnnotatedData<SnapshotMetadataBuffer>>) : Runnable {
        override fun run() {
            val latch = CountDownLatch(1)
            val applicationKey = sdk.applicationKey
            val openId = sdk.openId
            val accessToken = sdk.accessToken
            val jsonWebToken = sdk.jsonWebToken

            val request = LoadRequest(applicationKey, openId, accessToken, jsonWebToken)

            request.request(
                { jsonMetadataList ->
                    try {
                        val metadataBuffer = SnapshotMetadataBuffer()

                        val metadataList = jsonMetadataList.getMetadataList()
                        // A null list produces an empty buffer instead of an error.
                        if (metadataList != null) {
                            for (jsonMetadata in metadataList) {
                                val metadataEntity = SnapshotMetadataEntity(jsonMetadata.getSnapShotId(),
                                                        jsonMetadata.getCoverImageUri(),
                                                        jsonMetadata.getCoverImageUrl(),
                                                        jsonMetadata.getDescription(),
                                                        jsonMetadata.getLastModifiedTimestamp(),
                                                        jsonMetadata.getPlayedTime(),
                                                        jsonMetadata.getCoverImageAspectRatio(),
                                                        jsonMetadata.getUniqueName(),
                                                        jsonMetadata.hasChangePending(),
                                                        jsonMetadata.getProgressValue(),
                                                        jsonMetadata.getDeviceName(),
                                                        0)
                                // Only entries with a non-empty cover image URI are written to
                                // disk; the rest keep the image size given to the constructor.
                                if(jsonMetadata.getCoverImageUri() != "") {
                                    // Runs on the handler thread, so the file write finishes
                                    // before the task resolves and before any later queued task
                                    // starts.
                                    client.writeCoverImage(jsonMetadata, metadataEntity)
                                }
                                // The buffer keeps the order of the server's list.
                                metadataBuffer.addMetadata(metadataEntity)
                            }
                        }

                        source.setResult(AnnotatedData(metadataBuffer, false))

                    } finally {
                        latch.countDown()
                    }
                },
                { e ->
                    try {
                        source.setException(e)
                    } finally {
                        latch.countDown()
                    }
                }

            )
            // run() returns only after the response has been handled, so a load and a following
            // open never overlap.
            latch.await()
        }
    }
}
