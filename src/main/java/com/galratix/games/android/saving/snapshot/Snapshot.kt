/*
 * Pairs a snapshot's metadata with its byte contents, and makes the pair parcelable.
 */
package com.galratix.games.android.saving.snapshot

import android.os.Parcelable

/**
 * A snapshot represents a saved game state.
 *
 */
interface Snapshot : Parcelable {
    val metadata: SnapshotMetadata
    val snapshotContents: SnapshotContents
}
