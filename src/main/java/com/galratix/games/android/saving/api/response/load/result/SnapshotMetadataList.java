/*
 * Serializable wrapper around a list of SnapshotMetadata entries; the getter returns the stored
 * list reference itself, not a copy, and it stays null unless filled by deserialization or
 * reflection.
 */
package com.galratix.games.android.saving.api.response.load.result;

import com.galratix.games.android.saving.api.snapshot.metadata.SnapshotMetadata;

import java.io.Serializable;
import java.util.List;

public class SnapshotMetadataList implements Serializable
{
	private static final long serialVersionUID            = 6955363021228772372L;

	private List<SnapshotMetadata> metadataList;

	public List<SnapshotMetadata> getMetadataList()
	{
		return metadataList;
	}

}
