/*
 * Read-only Serializable record of one snapshot's metadata: IDs, description, timestamp, play
 * time, cover image data, progress value, device name and a pending-change flag. Only getters
 * exist, so every field keeps its default (null, 0, 0f or false) unless filled by Java
 * deserialization or reflection.
 */
package com.galratix.games.android.saving.api.snapshot.metadata;

import java.io.Serializable;

/**
 * スナップショットのメタ情報クラス.
 */
public class SnapshotMetadata implements Serializable
{
	/**
	 * Changing this ID makes instances serialized under the old ID fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5600087931425548230L;

	/** スナップショットID */
	private String snapShotId;

	/** ユニークな名前 */
	private String uniqueName;

	private String description;

	private long lastModifiedTimestamp;

	/** プレイ時間 */
	private long playedTime;

	/**
	 * coverImageUri, coverImageUrl and coverImage are three independent fields with their own
	 * getters; none is derived from another.
	 */
	private String coverImageUri;

	private String coverImageUrl;

	/**
	 * Defaults to 0f when never set.
	 */
	private float coverImageAspectRatio;

	/** セーブ状態を表す値 */
	private long progressValue;

	/** 端末名 */
	private String deviceName;

	private boolean hasChangePending;

	private String coverImage;

	/**
	 * スナップショットIDを取得する.
	 * 
	 * @return スナップショットIDの値
	 */
	public String getSnapShotId()
	{
		return snapShotId;
	}

	/**
	 * ユニークな名前を取得する.
	 * 
	 * @return ユニークな名前
	 */
	public String getUniqueName()
	{
		return uniqueName;
	}

	public String getDescription()
	{
		return description;
	}

	public long getLastModifiedTimestamp()
	{
		return lastModifiedTimestamp;
	}

	/**
	 * プレイ時間を取得する.
	 * 
	 * @return プレイ時間
	 */
	public long getPlayedTime()
	{
		return playedTime;
	}

	public String getCoverImageUri()
	{
		return coverImageUri;
	}

	/**
	 * カバーイメージのURLを取得する.
	 * 
	 * @return カバーイメージのURL
	 */
	public String getCoverImageUrl()
	{
		return coverImageUrl;
	}

	/**
	 * カバーイメージアスペクトレートを取得する.
	 * 
	 * @return カバーイメージアスペクトレート
	 */
	public float getCoverImageAspectRatio()
	{
		return coverImageAspectRatio;
	}

	/**
	 * セーブ状態を表す値を取得する.
	 * 
	 * @return セーブ状態を表す値
	 */
	public long getProgressValue()
	{
		return progressValue;
	}

	/**
	 * 端末名を取得する.
	 * 
	 * @return 端末名
	 */
	public String getDeviceName()
	{
		return deviceName;
	}

	public boolean hasChangePending()
	{
		return hasChangePending;
	}

	public String getCoverImage()
	{
		return coverImage;
	}
}
