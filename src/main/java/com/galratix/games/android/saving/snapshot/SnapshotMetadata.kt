package com.galratix.games.android.saving.snapshot

import android.os.Parcelable

/**
 * Metadata for a snapshot.
 */
interface SnapshotMetadata : Parcelable {
    /**
     * Returns the unique ID for this snapshot.
     *
     * @return The unique ID for this snapshot.
     */
    val snapshotId: String

    /**
     * Returns the URI for the cover image for this snapshot.
     *
     * @return The URI for the cover image for this snapshot.
     */
    var coverImageUri: String

    /**
     * Returns the URL for the cover image for this snapshot.
     *
     * @return The URL for the cover image for this snapshot.
     */
    val coverImageUrl: String

    /**
     * Returns the description of this snapshot.
     *
     * @return The description of this snapshot.
     */
    var description: String

    /**
     * Returns the last modified timestamp of this snapshot.
     *
     * @return The timestamp when this snapshot was last modified.
     */
    var lastModifiedTimestamp: Long

    /**
     * Returns the total play time for the game when this snapshot was last modified.
     *
     * @return The total play time for the game when this snapshot was last modified.
     */
    val playedTime: Long

    /**
     * Returns the progress value of the snapshot at the time it was last modified.
     *
     * @return The progress value of the snapshot when it was modified.
     */
    val progressValue: Long

    /**
     * Returns the unique name of this snapshot for the current user.
     *
     * @return The unique name of this snapshot.
     */
    val uniqueName: String

    /**
     * Returns the aspect ratio of the cover image.
     *
     * @return The aspect ratio of the cover image Uri.
     */
    val coverImageAspectRatio: Float

    /**
     * Returns the name of the device on which this snapshot was last modified.
     *
     * @return The name of the device.
     */
    val deviceName: String

    /**
     * Returns [true] if the snapshot has a local modification pending; if the data
     * contents have changed before being committed.
     *
     * @return [true] if the underlying snapshot instance has been modified.
     */
    val changePending: Boolean

    /**
     * Returns the size, in bytes, of the cover image for this snapshot.
     *
     * @return The size in bytes of the cover image for this snapshot.
     */
    val imageSize: Int
}
