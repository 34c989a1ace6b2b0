/*
 * Collects the optional edits to apply to a snapshot's metadata, and is built through Builder. The
 * builder starts with an empty description and null in every other field, so null in the result
 * marks a value that was never supplied. Cover image bytes and cover image URI are alternatives to
 * each other: setCoverImage clears the URI.
 */
package com.galratix.games.android.saving.snapshot

/**
 * Class for defining mutable metadata for a snapshot. Example:
 *
 * ```
 * SnapshotMetadataChange.Builder().setDescription("Max Level 100").build()
 * ```
 *
 * Use [coverImage] or [coverImageUri] to retrieve the cover image, or
 * [description] to retrieve the current snapshot description.
 */
class SnapshotMetadataChange(
    val description: String,
    val playedTimeMillis: Long?,
    val progressValue: Long?,
    /** Gets the bytes that should be used for the snapshot's cover image.  */
    val coverImage: ByteArray?,
    /** If the cover image bytes are unknown, the URI for the cover image.  */
    val coverImageUri: String?
) {

    /**
     * Setters may be chained in any order, but the last write wins for each field; for example,
     * setDescription("A") followed by fromMetadata(m) leaves m's description.
     */
    class Builder {

        /**
         * Stays empty until set, so build always passes a non-null description.
         */
        private var description = ""

        /**
         * The number of milliseconds of play time associated with this snapshot.
         */
        private var playedTimeMillis: Long? = null

        /**
         * The progress value for this snapshot.
         */
        private var progressValue: Long? = null

        private var coverImage: ByteArray? = null

        private var coverImageUri: String? = null

        /**
         * Builds a new [SnapshotMetadataChange] instance.
         *
         * @return A new [SnapshotMetadataChange].
         */
        fun build() = SnapshotMetadataChange(description, playedTimeMillis, progressValue, coverImage, coverImageUri)

        /**
         * Copies a set of values from a snapshot metadata object into the builder. Some fields are
         * not copied, such as the snapshot name.
         *
         * @param snapshotMetadata The metadata to copy into this builder.
         * @return This builder instance.
         */
        fun fromMetadata(snapshotMetadata: SnapshotMetadata): Builder {
            // Overwrites description, progress value, play time and URI from the metadata; these
            // come from non-null metadata fields, so only a progress value of -1 (unset) becomes
            // null afterwards.
            description = snapshotMetadata.description
            progressValue = snapshotMetadata.progressValue
            playedTimeMillis = snapshotMetadata.playedTime
            progressValue?.let {
                if (it == -1L) {
                    progressValue = null
                }
            }
            // coverImage is left as it was, so bytes set earlier stay alongside the copied URI;
            // calling setCoverImage afterwards clears this URI again.
            coverImageUri = snapshotMetadata.coverImageUri
            return this
        }

        /**
         * Sets the cover image for the new snapshot. This replaces any value currently specified for
         * the cover image URI.
         *
         * @param coverImage The bytes of the image that should be used as the cover image.
         * @return This builder instance.
         */
        fun setCoverImage(coverImage: ByteArray): Builder {
            this.coverImage = coverImage
            // Only the bytes remain as the cover source; no public setter takes a URI, so after
            // this only fromMetadata can supply one again.
            coverImageUri = null
            return this
        }

        /**
         * Sets the description for the new snapshot. Defaults to the empty string.
         *
         * @param description The new description of the snapshot.
         * @return This builder instance.
         */
        fun setDescription(description: String) = this.also {
            this.description = description
        }

        /**
         * Sets the total accumulated play time associated with this snapshot. Defaults to `null`.
         *
         * @param playedTimeMillis The number of milliseconds of play time associated with this
         * snapshot.
         * @return This builder object.
         */
        fun setPlayedTimeMillis(playedTimeMillis: Long) = this.also {
            // Expects milliseconds; for example, 90 minutes of play is 90 × 60 × 1000 = 5400000.
            this.playedTimeMillis = playedTimeMillis
        }

        /**
         * Sets the progress value for this snapshot. Defaults to `null`.
         *
         * @param progressValue The progress value for this snapshot.
         * @return This builder object.
         */
        fun setProgressValue(progressValue: Long) = this.also {
            this.progressValue = progressValue
        }
    }
}
