/*
 * Exposes saved-game operations (initialise, list, open, commit and delete) to Unity through one
 * shared object that wraps a SnapshotsClient. Each public method starts an asynchronous client
 * task and returns at once. The task's completion listener turns success or failure into a
 * StatusCode and hands it, with any result, to the ResultCallback. Here that callback is a
 * UnityResultBridge, which forwards to the Unity-side callback. Metadata arrives from Unity as a
 * JSON string and is parsed by SnapshotMetadataInfo, then rebuilt into a SnapshotMetadataEntity
 * before a delete or commit.
 */
package com.galratix.games.unity.savedgame;

import android.content.Context;
import android.util.Log;

import com.galratix.games.android.saving.AnnotatedData;
import com.galratix.games.android.saving.SnapshotsClient;
import com.galratix.games.android.saving.api.error.DmmSavingApiException;
import com.galratix.games.android.saving.executor.DMMTask;
import com.galratix.games.android.saving.executor.OnCompleteListener;
import com.galratix.games.android.saving.snapshot.Snapshot;
import com.galratix.games.android.saving.snapshot.SnapshotContents;
import com.galratix.games.android.saving.snapshot.SnapshotEntity;
import com.galratix.games.android.saving.snapshot.SnapshotMetadata;
import com.galratix.games.android.saving.snapshot.SnapshotMetadataBuffer;
import com.galratix.games.android.saving.snapshot.SnapshotMetadataChange;
import com.galratix.games.android.saving.snapshot.SnapshotMetadataEntity;
import com.galratix.games.unity.savedgame.internal.status.StatusCode;
import com.galratix.games.unity.savedgame.internal.model.SnapshotMetadataInfo;
import com.galratix.games.unity.savedgame.internal.bridge.IDmmGamesSavedgameUnityCallback;
import com.galratix.games.unity.savedgame.internal.bridge.ResultCallback;
import com.galratix.games.unity.savedgame.internal.bridge.UnityResultBridge;
import com.unity3d.player.UnityPlayer;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class DmmSavedGame {
    private SnapshotsClient snapshotsClient = null;
    /**
     * Set once by instance() and reused afterwards; because the constructor is private, instance()
     * is the only way to obtain an object.
     */
    private static DmmSavedGame sharedInstance;
    private Context context;
    private ResultCallback callback;
    /**
     * Same value as the request code SavedgameActivity.onDestroy passes when it closes without a
     * result.
     */
    public static final int ACTIVITY_REQUEST_CODE = 999;
    public static final String TAG = "SavedGame(UnityBridge)";
      // Maps the API error's HTTP status to the result code reported to Unity.
      private StatusCode toStatusCode(DmmSavingApiException e) {
         // Example: a status of 400 gives BadInputError (-4 to Unity), 503 gives
         // AuthenticationError (-3), and any other code, such as 404 or 500, gives InternalError
         // (-2).
         int errorCode = e.getStatusCode();
         switch (errorCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
               return StatusCode.BadInputError;
            case HttpURLConnection.HTTP_UNAVAILABLE:
               return StatusCode.AuthenticationError;
            default:
               return StatusCode.InternalError;
         }
      }
    /**
     * Whatever the SnapshotsClient constructor throws propagates out of instance(); the context is
     * the activity Unity reports as current.
     */
    private DmmSavedGame(ResultCallback callback, Context context) throws Throwable {
        this.callback = callback;
        this.context = context;
        this.snapshotsClient = new SnapshotsClient(context);
    }

    private static void logInfo(String message) {
        Log.i(TAG, message);
    }

    private static void logError(String message) {
        Log.e(TAG, message);
    }

    /**
     * Only the first call builds the object, so the callback and activity captured then stay in
     * effect; a later call with a different callback still gets the first instance and its
     * original callback.
     */
    public static DmmSavedGame instance(IDmmGamesSavedgameUnityCallback dmmGamesSavedgameUnityCallback) throws Throwable {
        logInfo("instance create !!");
        if (sharedInstance == null) {
            sharedInstance = new DmmSavedGame(new UnityResultBridge(dmmGamesSavedgameUnityCallback), UnityPlayer.currentActivity);
        }
        logInfo("return instance !!" + sharedInstance);
        return sharedInstance;
    }

    /**
     * Starts client initialisation and reports the outcome through onInitSdk; it returns before
     * the task completes.
     */
    public void InitSdk() {
        logInfo("call InitSdk !!");
        this.snapshotsClient.init().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(DMMTask<String> task) {
                try {
                    if (task.isSuccessful()) {
                        callback.onInitSdk(StatusCode.Success);
                    } else {
                        // The cast assumes the task failed with DmmSavingApiException; any other
                        // exception type, or a null one, makes the cast or toStatusCode throw, and
                        // the catch below then reports InternalError instead. Every listener in
                        // this class follows the same pattern.
                        callback.onInitSdk(toStatusCode((DmmSavingApiException) task.getException()));
                        logError("InitSdk() error json string : " + ((DmmSavingApiException) task.getException()).getErrorString());
                    }
                } catch (Exception e) {
                    callback.onInitSdk(StatusCode.InternalError);
                    logError("InitSdk() error InternalError ");
                }
            }

        });
    }
    /**
     * Lists the stored snapshots' metadata and passes the entity list to onLoadSnapshot; on
     * failure the list is null, which the bridge replaces with a single placeholder entry.
     */
    public void LoadSnapshot() {
        logInfo("call LoadSnapshot !!");
        this.snapshotsClient.load().addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
            @Override
            public void onComplete(DMMTask<AnnotatedData<SnapshotMetadataBuffer>> task) {
                try {
                    if (task.isSuccessful()) {
                        SnapshotMetadataBuffer result = task.getResult().get();
                        callback.onLoadSnapshot(StatusCode.Success, result.getMetadatas());

                    } else {
                        callback.onLoadSnapshot(toStatusCode((DmmSavingApiException) task.getException()), null);
                        logError("LoadSnapshot() error json string : " + ((DmmSavingApiException) task.getException()).getErrorString());
                    }
                } catch (Exception e) {
                    callback.onLoadSnapshot(StatusCode.InternalError, null);
                    logError("LoadSnapshot() error InternalError ");
                }
            }
        });
    }
    /**
     * Parses the JSON metadata from Unity and builds an entity for the delete request; a malformed
     * JSON string throws JSONException here, before any request is sent.
     */
    public void DeleteSnapshot(String metadataJson) throws JSONException {
        logInfo("call DeleteSnapshot !!");
        logInfo("jsonMetadata : " + metadataJson);
        SnapshotMetadataInfo metadataInfo = new SnapshotMetadataInfo(metadataJson);
        // Keys missing from the JSON arrive from SnapshotMetadataInfo as empty strings or 0 and
        // are passed on as such; the fields the JSON does not carry at all are filled with 0 or
        // false.
        SnapshotMetadataEntity snapshotMetadata = new SnapshotMetadataEntity(metadataInfo.getSnapshotId(),  metadataInfo.getCoverImageURL(), metadataInfo.getCoverImageURL(), metadataInfo.getDescription(), metadataInfo.getLastModifiedTimestamp(), metadataInfo.getTotalTimePlayed(), 0,  metadataInfo.getFilename(), false, 0, metadataInfo.getDevicename(),0);
        this.snapshotsClient.delete(snapshotMetadata).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(DMMTask<String> task) {

                try {
                    if (task.isSuccessful()) {
                        callback.onDeleteSnapshot(StatusCode.Success);
                    } else {
                        callback.onDeleteSnapshot(toStatusCode((DmmSavingApiException) task.getException()));
                        logError("DeleteSnapshot() error json string : " + ((DmmSavingApiException) task.getException()).getErrorString());
                    }
                } catch (Exception e) {
                    callback.onDeleteSnapshot(StatusCode.InternalError);
                    logError("DeleteSnapshot() error InternalError ");
                }
            }

        });
    }
    /**
     * Saves a snapshot from metadata JSON, optional cover image bytes and the save payload. The
     * metadata is rebuilt as in DeleteSnapshot, the payload is written into fresh contents, and
     * the cover image goes into a metadata change before commitAndClose runs. The committed
     * metadata returns through onCommitSnapshot.
     */
    public void CommitSnapshot(String metadataJson, byte[] coverImage, byte[] snapshotData)throws JSONException {
        logInfo("call CommitSnapshot !!");
        SnapshotMetadataInfo metadataInfo = new SnapshotMetadataInfo(metadataJson);
        SnapshotMetadataEntity snapshotMetadata = new SnapshotMetadataEntity(metadataInfo.getSnapshotId(),  metadataInfo.getCoverImageURL(), metadataInfo.getCoverImageURL(), metadataInfo.getDescription(), metadataInfo.getLastModifiedTimestamp(), metadataInfo.getTotalTimePlayed(), 0,  metadataInfo.getFilename(), false, 0, metadataInfo.getDevicename(),0);
        SnapshotContents snapshotContents = new SnapshotContents();
        // A null payload leaves the contents empty instead of failing.
        if (snapshotData != null) {
            snapshotContents.writeBytes(snapshotData);
        }
        SnapshotEntity snapshot = new SnapshotEntity(snapshotMetadata, snapshotContents);
        SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
        // Null or zero-length image bytes leave the cover image unset in the change, so only a
        // non-empty array, for example 2048 bytes, is sent.
        if ((coverImage != null) && (coverImage.length != 0)) {
            builder.setCoverImage(coverImage);
        }
        SnapshotMetadataChange change = builder.build();
        this.snapshotsClient.commitAndClose(snapshot, change).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {

            @Override
            public void onComplete(DMMTask<SnapshotMetadata> task) {
               try {
                   if (task.isSuccessful()) {
                       SnapshotMetadata out = task.getResult();
                       callback.onCommitSnapshot(StatusCode.Success, out);
                   } else {
                       callback.onCommitSnapshot(toStatusCode((DmmSavingApiException) task.getException()), null);
                       logError("CommitSnapshot() error json string : " + ((DmmSavingApiException) task.getException()).getErrorString());
                   }
               }catch (Exception e){
                   callback.onCommitSnapshot(StatusCode.InternalError, null);
                   logError("CommitSnapshot() error InternalError ");
               }
            }
        });
    }
    /**
     * Opens the snapshot named by uniqueName and passes the resulting Snapshot, contents included,
     * to onOpenSnapshot; on failure a null snapshot is passed and the bridge substitutes empty
     * metadata and zero bytes.
     */
    public void OpenSnapshot(String uniqueName) {
        logInfo("call OpenSnapshot !!");
        this.snapshotsClient.open(uniqueName, true).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {

            @Override
            public void onComplete(DMMTask<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                try {
                    if (task.isSuccessful()) {
                        // Only the data side of DataOrConflict is read here.
                        Snapshot output = task.getResult().getData();
                        callback.onOpenSnapshot(StatusCode.Success, output);

                    } else {
                        callback.onOpenSnapshot(toStatusCode((DmmSavingApiException) task.getException()), null);
                        logError("OpenSnapshot() error json string : " + ((DmmSavingApiException) task.getException()).getErrorString());
                    }
                } catch (Exception e) {
                    callback.onOpenSnapshot(StatusCode.InternalError, null);
                    logError("OpenSnapshot() error InternalError ");
                }

            }
        });
    }
}
