/*
 * Holds a snapshot's raw bytes in a mutable Contents box and moves them through a Parcel. A null
 * array is the closed state: the no-argument constructor and close both produce it, readFully
 * rejects it, and writeBytes ends it. The byte array goes into the parcel exactly as held,
 * including when it is null.
 */
package com.galratix.games.android.saving.snapshot

import android.os.Parcel
import android.os.Parcelable

/**
 * Encapsulation of a snapshot's data contents.
 *
 */
class SnapshotContents : Parcelable {
    // internal holder for the data array.
    class Contents(var data: ByteArray?)

    /**
     * The constructors set this object, and close and writeBytes then change its data in place, so
     * any caller holding the same Contents object sees those changes.
     */
    var contents: Contents

    /**
     * Constructs an empty `SnapshotContents` reference.
     */
    constructor() {
        contents = Contents(null)
    }

    /**
     * Construct a new `SnapshotContents` reference from an existing `Parcel`.
     */
    constructor(parcel: Parcel) {
        // createByteArray gives back null when null was written, so a closed instance stays closed
        // after a parcel round trip.
        contents = Contents(parcel.createByteArray())
    }

    /**
     * While this instance is not technically closeable, for the duration of the existence of the
     * object the actual [Contents.data] is available to read and write.
     *
     * Calling this method will nullify the buffer, showing that the
     * data contents can no longer be safely accessed.
     */
    fun close() {
        contents.data = null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * @return `true` if this `Contents` object does not contain a valid snapshot
     * buffer instance.
     */
    val isClosed: Boolean
        get() = contents.data == null

    /**
     * Reads the bytes of this snapshot, if it contains any.
     *
     * @return A byte array of the snapshot.
     * @throws IllegalArgumentException if this entity does not contain data.
     */
    @Throws(IllegalArgumentException::class)
    fun readFully(): ByteArray? {
        require(!isClosed) { "message" }
        // Returns the stored array itself, not a copy, so a caller who edits it changes the
        // snapshot's data.
        return contents.data
    }

    /**
     * Writes the specified byte array into the snapshot.
     *
     * @param buf The array of bytes to write into the snapshot.
     * @return always `true`.
     */
    fun writeBytes(buf: ByteArray): Boolean {
        // Stores a reference to buf, not a copy, and reopens a closed instance; later changes to
        // buf show up in the snapshot.
        contents.data = buf
        return true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(contents.data)
    }

    /**
     * Parcelable needs this CREATOR so the framework can rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<SnapshotContents> {

        override fun createFromParcel(parcel: Parcel) = SnapshotContents(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SnapshotContents>(size)
    }
}
