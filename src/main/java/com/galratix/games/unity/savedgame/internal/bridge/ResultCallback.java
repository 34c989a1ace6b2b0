/*
 * Typed completion callbacks that DmmSavedGame invokes from its task listeners, passing a
 * StatusCode and the client's own result objects, which are null on failure. UnityResultBridge
 * converts them into the form Unity receives.
 */
package com.galratix.games.unity.savedgame.internal.bridge;

import com.galratix.games.android.saving.snapshot.Snapshot;
import com.galratix.games.android.saving.snapshot.SnapshotMetadata;
import com.galratix.games.android.saving.snapshot.SnapshotMetadataEntity;
import com.galratix.games.unity.savedgame.internal.status.StatusCode;

import java.util.ArrayList;

public interface ResultCallback {

    void onInitSdk(StatusCode status);

    void onOpenSnapshot(StatusCode status, Snapshot snapshot);

    void onCommitSnapshot(StatusCode result, SnapshotMetadata metadata);

    void onLoadSnapshot(StatusCode result, ArrayList<SnapshotMetadataEntity> metadataList);

    void onDeleteSnapshot(StatusCode status);

}
