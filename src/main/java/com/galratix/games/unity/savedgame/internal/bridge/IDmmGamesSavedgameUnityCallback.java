/*
 * Unity-side receiver of finished operations; each method takes the StatusCode integer, plus
 * metadata as a JSON string and, for open, the snapshot bytes.
 */
package com.galratix.games.unity.savedgame.internal.bridge;

import com.galratix.games.unity.savedgame.internal.model.SnapshotData;

public interface IDmmGamesSavedgameUnityCallback {
    void OnInitSdkCompleted(int status);

    void OnOpenSnapshotCompleted(int status, String jsonString, SnapshotData data);

    void OnCommitSnapshotCompleted(int status, String metadata);

    void OnLoadSnapshotCompleted(int status, String jsonString);

    void OnDeleteSnapshotCompleted(int status);
}
