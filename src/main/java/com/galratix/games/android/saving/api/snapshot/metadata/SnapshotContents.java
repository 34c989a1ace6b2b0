/*
 * Pairs a snapshot's metadata with its content string as one Serializable value, read through
 * getters only; toString renders both for logging.
 */
package com.galratix.games.android.saving.api.snapshot.metadata;

import java.io.Serializable;
import java.util.Locale;

/**
 * スナップショットの構造体.
 */
public class SnapshotContents implements Serializable
{
	/** シリアルバージョンID */
	private static final long serialVersionUID = -7223932045326180531L;

	/** メタデータ */
	private SnapshotMetadata metadata;

	/** スナップショットの実データ */
	private String contents;

	/**
	 * スナップショットのメタデータを取得する.
	 * 
	 * @return スナップショットのメタデータ
	 */
	public SnapshotMetadata getMetadata()
	{
		return metadata;
	}

	/**
	 * スナップショットの実データを取得する.
	 * 
	 * @return スナップショットの実データ
	 */
	public String getContents()
	{
		return contents;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		// SnapshotMetadata does not override toString, so the metadata line shows the class name
		// and hash code rather than field values; null parts print as null.
		return String.format(Locale.US,
				"========================================================\n" + "metadata           : %s\n"
						+ "contents           : %s\n"
						+ "========================================================",
				metadata, contents);
	}
}
