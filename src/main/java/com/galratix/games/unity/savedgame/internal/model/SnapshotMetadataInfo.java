/*
 * Parses the snapshot metadata JSON that Unity sends for delete and commit into typed fields, all
 * at construction; the getters just return those fields.
 */
package com.galratix.games.unity.savedgame.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapshotMetadataInfo {
    private String mJson;
    private String snapshotId;
    private String filename;
    private String description;
    private String coverImageURL;
    private String devicename;
    private long totalTimePlayed;
    private long lastModifiedTimestamp;

    /**
     * Throws JSONException when the text is not a JSON object, which propagates out of
     * DeleteSnapshot or CommitSnapshot before any request is made.
     */
    public SnapshotMetadataInfo(String snapshotInfo) throws JSONException {
        this.mJson = snapshotInfo;
        parseJson();
    }

    private void parseJson() throws JSONException {
        // optString and optLong give an empty string or 0 for absent keys, so
        // {"snapshotId":"a","totalTimePlayed":120} yields filename "" and lastModifiedTimestamp 0.
        // The keys match those that UnityResultBridge writes.
        JSONObject jsonObject = new JSONObject(this.mJson);
        this.snapshotId = jsonObject.optString("snapshotId");
        this.devicename = jsonObject.optString("devicename");
        this.filename = jsonObject.optString("filename");
        this.description = jsonObject.optString("description");
        this.coverImageURL = jsonObject.optString("coverImageURL");
        this.totalTimePlayed = jsonObject.optLong("totalTimePlayed");
        this.lastModifiedTimestamp = jsonObject.optLong("lastModifiedTimestamp");
    }

    public String getFilename() {
        return filename;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImageURL() {
        return coverImageURL;
    }

    public long getTotalTimePlayed() {
        return totalTimePlayed;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public String getSnapshotId() {
        return snapshotId;
    }
    public String getDevicename() {
        return devicename;
    }
    @Override
    public String toString() {
        return "SkuDetails:" + this.mJson;
    }
}
