/*
 * Converts typed results from DmmSavedGame into what the Unity callback takes: a StatusCode
 * becomes its integer, metadata becomes JSON text, and opened contents become a SnapshotData.
 * Whenever a result object is null, an all-empty placeholder entity is serialized in its place.
 * Unity therefore always receives JSON with the same keys and tells success from failure by the
 * status alone.
 */
package com.galratix.games.unity.savedgame.internal.bridge;

import android.util.Log;

import com.galratix.games.android.saving.snapshot.Snapshot;
import com.galratix.games.android.saving.snapshot.SnapshotMetadata;
import com.galratix.games.android.saving.snapshot.SnapshotMetadataEntity;
import com.galratix.games.unity.purchasing.recibo.json.SaneJSONObject;
import com.galratix.games.unity.savedgame.internal.status.StatusCode;
import com.galratix.games.unity.savedgame.internal.model.SnapshotData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnityResultBridge implements ResultCallback {
    private IDmmGamesSavedgameUnityCallback callback;

    public UnityResultBridge(IDmmGamesSavedgameUnityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitSdk(StatusCode status) {
        this.callback.OnInitSdkCompleted(status.getValue());
    }

    @Override
    public void onOpenSnapshot(StatusCode status, Snapshot snapshot) {
        Log.i("SavedGame(UnityBridge)", "OnOpenSnapshotCompleted !! ");

        // On success, both the metadata and the raw content bytes come from the opened Snapshot.
        if (snapshot != null) {
            SnapshotMetadata metadataEntity = snapshot.getMetadata();
            byte[] data = snapshot.getSnapshotContents().getContents().getData();
            SnapshotData snapshotData = new SnapshotData(data);
            this.callback.OnOpenSnapshotCompleted(status.getValue(), metadataToJson(metadataEntity).toString(), snapshotData);
        } else {
            // On failure, Unity gets zero bytes and placeholder metadata, and the error is carried
            // only by the status, for example -2 for InternalError.
            byte[] data = new byte[0];
            SnapshotData snapshotData = new SnapshotData(data);
            SnapshotMetadataEntity metadataEntity = createEmptyMetadataEntity();
            this.callback.OnOpenSnapshotCompleted(status.getValue(), metadataToJson(metadataEntity).toString(), snapshotData);
        }
    }
    @Override
    public void onCommitSnapshot(StatusCode status, SnapshotMetadata metadata) {
        Log.i("SavedGame(UnityBridge)", "OnCommitSnapshotCompleted !! ");
        if (metadata != null) {
            this.callback.OnCommitSnapshotCompleted(status.getValue(), metadataToJson(metadata).toString());
        } else {
            SnapshotMetadataEntity metadataEntity = createEmptyMetadataEntity();
            this.callback.OnCommitSnapshotCompleted(status.getValue(), metadataToJson(metadataEntity).toString());
        }
    }

    @Override
    public void onLoadSnapshot(StatusCode status, ArrayList<SnapshotMetadataEntity> metadataList) {
        // A null list, which every LoadSnapshot failure sends, becomes a one-element list holding
        // the placeholder, so Unity gets {"metadataList":[{...empty fields...}]} rather than an
        // empty array.
        if (metadataList != null) {
            this.callback.OnLoadSnapshotCompleted(status.getValue(), serializeMetadataList(metadataList));
        } else {
            metadataList = new ArrayList<>();
            SnapshotMetadataEntity metadataEntity = createEmptyMetadataEntity();
            metadataList.add(metadataEntity);
            this.callback.OnLoadSnapshotCompleted(status.getValue(), serializeMetadataList(metadataList));
        }
    }

    @Override
    public void onDeleteSnapshot(StatusCode status) {
        this.callback.OnDeleteSnapshotCompleted(status.getValue());
    }

    private SnapshotMetadataEntity createEmptyMetadataEntity() {
        // Empty strings and zeros throughout; whatever this entity's flags hold, metadataToJson
        // writes isopen as true for it, as it does for every entry.
        return new SnapshotMetadataEntity("", "", "", "", 0L, 0L, 0F, "", true, 0L, "", 0);
    }

    /**
     * Puts each entity's JSON into an array under the single key metadataList and returns the
     * whole object as text.
     */
    private static String serializeMetadataList(ArrayList<SnapshotMetadataEntity> metadataList) {
        SaneJSONObject outer = new SaneJSONObject();
        JSONArray metadataJsonList = new JSONArray();
        for (SnapshotMetadata metadata : metadataList) {
            Log.i("SavedGame(UnityBridge)", "SerializeMetadata metadata.uniqueName : " + metadata.getUniqueName());
            metadataJsonList.put(metadataToJson(metadata));
        }
        outer.put("metadataList", metadataJsonList);
        return outer.toString();
    }

    /**
     * Writes the same keys that SnapshotMetadataInfo reads, with the unique name stored under
     * filename, so an object produced here parses back into the same fields there; isopen is
     * always true.
     */
    private static JSONObject metadataToJson(SnapshotMetadata metadata) {
        SaneJSONObject json = new SaneJSONObject();
        json.put("devicename", metadata.getDeviceName());
        json.put("snapshotId", metadata.getSnapshotId());
        json.put("isopen", true);
        json.put("filename", metadata.getUniqueName());
        json.put("description", metadata.getDescription());
        json.put("coverImageURL", metadata.getCoverImageUri());
        json.put("totalTimePlayed", metadata.getPlayedTime());
        json.put("lastModifiedTimestamp", metadata.getLastModifiedTimestamp());
        return json;
    }

}
