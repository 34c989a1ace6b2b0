/*
 * Bundles metadata and contents into one parcelable snapshot. Writing and reading pass through the
 * two nested parcelables in the same order, metadata first, and each uses its own class loader to
 * rebuild the concrete type.
 */
package com.galratix.games.android.saving.snapshot

import android.os.Parcel
import android.os.Parcelable

/**
 * A snapshot containing the snapshot metadata and the accompanying data contents.
 */
class SnapshotEntity : Snapshot {

    override val metadata: SnapshotMetadata
    override val snapshotContents: SnapshotContents

    /**
     * Constructs a new `SnapshotEntity` instance from the given metadata and contents.
     */
    constructor(metadata: SnapshotMetadataEntity, contents: SnapshotContents) {
        this.metadata = metadata
        this.snapshotContents = contents
    }

    /**
     * The reads must follow the order writeToParcel writes, metadata then contents; a swapped
     * order would read each value as the wrong type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<SnapshotMetadataEntity>(SnapshotMetadata::class.java.classLoader)!!,
        parcel.readParcelable<SnapshotContents>(SnapshotContents::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(metadata, flags)
        dest.writeParcelable(snapshotContents, flags)
    }

    companion object CREATOR : Parcelable.Creator<SnapshotEntity> {
        override fun createFromParcel(source: Parcel) = SnapshotEntity(source)

        override fun newArray(size: Int) = arrayOfNulls<SnapshotEntity>(size)
    }
}
