/*
 * Stores every snapshot metadata field and flattens them into a Parcel. The secondary constructor
 * reads the values in exactly the order writeToParcel emits them, so adding, removing or moving a
 * field means changing both places together.
 */
package com.galratix.games.android.saving.snapshot

import android.os.Parcel
import android.os.Parcelable

/**
 * Metadata for a snapshot.
 */
class SnapshotMetadataEntity(
    override val snapshotId: String,
    override var coverImageUri: String,
    override var coverImageUrl: String,
    override var description: String,
    override var lastModifiedTimestamp: Long,
    override val playedTime: Long,
    override val coverImageAspectRatio: Float,
    override val uniqueName: String,
    override val changePending: Boolean,
    override val progressValue: Long,
    override val deviceName: String,
    override var imageSize: Int
) : SnapshotMetadata {

    /**
     * Constructs a new `SnapshotMetadataEntity` instance from a [Parcel].
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun describeContents() = 0

    /**
     * Every String written here is non-null, and the reading constructor relies on this through
     * its non-null assertions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(snapshotId)
        dest.writeString(coverImageUri)
        dest.writeString(coverImageUrl)
        dest.writeString(description)
        dest.writeLong(lastModifiedTimestamp)
        dest.writeLong(playedTime)
        dest.writeFloat(coverImageAspectRatio)
        dest.writeString(uniqueName)
        // The boolean goes as one byte, and reading treats any nonzero byte as true.
        dest.writeByte(if (changePending) 1 else 0)
        dest.writeLong(progressValue)
        dest.writeString(deviceName)
        dest.writeInt(imageSize)
    }

    /**
     * Parcelable needs this CREATOR so the framework can rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<SnapshotMetadataEntity> {
        override fun createFromParcel(parcel: Parcel) = SnapshotMetadataEntity(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SnapshotMetadataEntity>(size)
    }
}
