/*
 * Tests the saved-game calls Unity makes and the status codes and JSON its callback receives,
 * against StubServer. Linkage and the game activity are set up before the instance is taken. next
 * runs each call on the test thread and then idles the main looper until a result is recorded. The
 * steps are: a load before init (-3), init (1), a commit (1) and an oversized-cover commit (-4),
 * an open and a load of the committed slot, then a delete (1) and a repeat delete (-2). A second
 * test checks that SavedgameActivity closes itself when it has no extras.
 */
package com.galratix.games.unity.savedgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galratix.games.android.linkage.app.ExternalLinkageActivity;
import com.galratix.games.android.saving.SnapshotsClient;
import com.galratix.games.stubs.StubServer;
import com.galratix.games.unity.savedgame.internal.app.SavedgameActivity;
import com.galratix.games.unity.savedgame.internal.bridge.IDmmGamesSavedgameUnityCallback;
import com.galratix.games.unity.savedgame.internal.model.SnapshotData;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DmmSavedGameTest {
    private final List<Object[]> results = new ArrayList<>();

    /** What Unity's callback receives, one entry per call: status, then JSON and data. */
    private final IDmmGamesSavedgameUnityCallback unity = new IDmmGamesSavedgameUnityCallback() {
        public void OnInitSdkCompleted(int status) { results.add(new Object[] {status}); }
        public void OnOpenSnapshotCompleted(int status, String json, SnapshotData data) { results.add(new Object[] {status, json, data}); }
        public void OnCommitSnapshotCompleted(int status, String json) { results.add(new Object[] {status, json}); }
        public void OnLoadSnapshotCompleted(int status, String json) { results.add(new Object[] {status, json}); }
        public void OnDeleteSnapshotCompleted(int status) { results.add(new Object[] {status}); }
    };

    private interface Call {
        void run() throws Exception;
    }

    /** Makes the call as Unity would, then idles the main looper until the callback arrives. */
    private Object[] next(Call call) throws Exception {
        int before = results.size();
        call.run();
        for (int i = 0; i < 3000 && results.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.get(before);
    }

    /** Unity reads the bytes from SnapshotData's field by name. */
    private static byte[] bytes(Object data) throws Exception {
        Field field = SnapshotData.class.getDeclaredField("data");
        field.setAccessible(true);
        return (byte[]) field.get(data);
    }

    // DmmSavedGame keeps its first instance for the whole process, so one test drives it.
    @Test
    public void unityCallsReportStatusAndJson() throws Throwable {
        StubServer.start();
        // A fresh open id means no saves are left from earlier runs.
        Robolectric.buildActivity(ExternalLinkageActivity.class, new Intent()
                .putExtra("dmm_games_open_id", "unity-" + UUID.randomUUID())
                .putExtra("dmm_games_access_token", "access-token")).create();
        Robolectric.buildActivity(UnityPlayerActivity.class).create();
        DmmSavedGame game = DmmSavedGame.instance(unity);

        // Before InitSdk, a load reports -3 along with a list holding one entry whose filename is
        // empty.
        Object[] early = next(game::LoadSnapshot);
        assertEquals(-3, early[0]);
        assertEquals("", new JSONObject((String) early[1]).getJSONArray("metadataList").getJSONObject(0).getString("filename"));
        assertEquals(1, next(game::InitSdk)[0]);

        String metadata = "{\"filename\":\"slotU\",\"description\":\"Stage 3\",\"devicename\":\"test-device\",\"totalTimePlayed\":120}";
        byte[] save = {1, 2, 3, 4, 5};
        // The cover is 3 bytes and the save data is 5 bytes.
        Object[] commit = next(() -> game.CommitSnapshot(metadata, new byte[] {9, 8, 7}, save));
        assertEquals(1, commit[0]);
        JSONObject committed = new JSONObject((String) commit[1]);
        assertEquals("slotU", committed.getString("filename"));
        assertEquals("Stage 3", committed.getString("description"));
        assertEquals(120, committed.getLong("totalTimePlayed"));
        // A cover one byte over MAX_COVER_IMAGE_CHECK_SIZE is refused with -4.
        assertEquals(-4, next(() -> game.CommitSnapshot(metadata, new byte[SnapshotsClient.MAX_COVER_IMAGE_CHECK_SIZE + 1], save))[0]);

        Object[] open = next(() -> game.OpenSnapshot("slotU"));
        assertEquals(1, open[0]);
        assertEquals("slotU", new JSONObject((String) open[1]).getString("filename"));
        // The data bytes come back unchanged in SnapshotData.
        assertArrayEquals(save, bytes(open[2]));

        Object[] load = next(game::LoadSnapshot);
        assertEquals(1, load[0]);
        JSONArray list = new JSONObject((String) load[1]).getJSONArray("metadataList");
        // Exactly one entry, so the refused commit added nothing.
        assertEquals(1, list.length());
        assertEquals(committed.getString("snapshotId"), list.getJSONObject(0).getString("snapshotId"));
        // The slot is also stored as a file named after its filename in the activity's files
        // directory.
        assertTrue(new File(UnityPlayer.currentActivity.getFilesDir(), "slotU").exists());

        assertEquals(1, next(() -> game.DeleteSnapshot(list.getJSONObject(0).toString()))[0]);
        // Deleting the same slot again reports -2.
        assertEquals(-2, next(() -> game.DeleteSnapshot(list.getJSONObject(0).toString()))[0]);
    }

    @Test
    public void savedgameActivityWithoutExtrasFinishes() {
        // With no extras, the activity is already finishing right after create.
        assertTrue(Robolectric.buildActivity(SavedgameActivity.class).create().get().isFinishing());
    }
}
