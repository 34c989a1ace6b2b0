/*
 * Collects SnapshotMetadataEntity items in one ArrayList in insertion order; addMetadata fills it
 * and getMetadatas reads it back.
 */
package com.galratix.games.android.saving.snapshot;

import java.util.ArrayList;

/**
 * SnapshotMetadataEntityのリスト管理クラス
 */
public final class SnapshotMetadataBuffer {

	public ArrayList<SnapshotMetadataEntity> metaArray; 

	public SnapshotMetadataBuffer() {
		metaArray = new ArrayList<SnapshotMetadataEntity>();
	}

	/**
	 * Always returns true, as ArrayList.add does; null and duplicate entries are kept.
	 */
	public boolean addMetadata(SnapshotMetadataEntity snapshotMetadataEntity) {
		return this.metaArray.add(snapshotMetadataEntity);
	}

	/**
	 * Returns the live list itself rather than a copy, so changes made by callers alter this
	 * buffer.
	 */
	public ArrayList<SnapshotMetadataEntity> getMetadatas() {
		return this.metaArray;
	}
}
