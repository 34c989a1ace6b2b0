/*
 * Tests SnapshotsClient against StubServer, with linkage credentials saved in preferences. init
 * fetches a token, open creates or reads a named snapshot, and commitAndClose uploads its contents
 * and an optional cover image. load lists metadata, and delete removes a snapshot along with its
 * local cover file. Every call returns a DMMTask that completes on the main looper, so the static
 * helpers idle that looper until the task succeeds or fails, then unwrap either its result or the
 * status code of its DmmSavingApiException. The tests also cover size limits, closed snapshots, a
 * missing linkage, calls before init and unknown snapshots.
 */
package com.galratix.games.android.saving;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.galratix.games.android.linkage.app.ExternalLinkageActivity;
import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.galratix.games.android.saving.api.SavingRequest;
import com.galratix.games.android.saving.api.error.DmmSavingApiException;
import com.galratix.games.android.saving.executor.DMMTask;
import com.galratix.games.android.saving.images.ImageManager;
import com.galratix.games.android.saving.snapshot.Snapshot;
import com.galratix.games.android.saving.snapshot.SnapshotMetadata;
import com.galratix.games.android.saving.snapshot.SnapshotMetadataChange;
import com.galratix.games.android.saving.snapshot.SnapshotMetadataEntity;
import com.galratix.games.stubs.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnapshotsClientTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper, where Volley and the tasks deliver, until the task completes. */
    static <T> DMMTask<T> await(DMMTask<T> task) throws InterruptedException {
        // Waits up to 3000 rounds of about 10 ms, roughly 30 seconds. A task still pending after
        // that is returned as it is, and the caller's assertions then see an incomplete task.
        for (int i = 0; i < 3000 && !task.isSuccessful() && task.getException() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task;
    }

    static <T> T result(DMMTask<T> task) throws InterruptedException {
        return await(task).getResult();
    }

    static int status(DMMTask<?> task) throws InterruptedException {
        // The cast is unchecked. A task that succeeded ends in a NullPointerException here, and
        // one that failed with another exception type ends in a ClassCastException.
        return ((DmmSavingApiException) await(task).getException()).getStatusCode();
    }

    /**
     * Encodes a blank RGB image of the given size, giving valid PNG bytes that Android decodes
     * back to width by height.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private SnapshotsClient linkedClient(String prefix) {
        Bundle extras = new Bundle();
        // Each client gets a fresh random open id. The prefix chooses production ("") or sandbox
        // ("sandbox_") keys.
        extras.putString("dmm_games_" + prefix + "open_id", "user-" + UUID.randomUUID());
        extras.putString("dmm_games_" + prefix + "access_token", "access-token");
        new DmmGamesLinkageAuthInfo(extras).saveToPreference(context);
        return new SnapshotsClient(context);
    }

    private static List<String> names(List<SnapshotMetadataEntity> list) {
        List<String> names = new ArrayList<>();
        for (SnapshotMetadataEntity m : list) {
            names.add(m.getUniqueName());
        }
        return names;
    }

    @Test
    public void commitLoadOpenAndDeleteSnapshots() throws Exception {
        // Linking through ExternalLinkageActivity, rather than writing preferences directly,
        // checks that the credentials the activity saves are enough for SnapshotsClient.
        Robolectric.buildActivity(ExternalLinkageActivity.class, new Intent()
                .putExtra("dmm_games_open_id", "user-" + UUID.randomUUID())
                .putExtra("dmm_games_access_token", "access-token")).create();
        SnapshotsClient client = new SnapshotsClient(context);
        assertNotNull(result(client.init()));

        byte[] cover = png(4, 3);
        byte[] data = "level=7;gold=1200".getBytes(UTF_8);
        Snapshot first = result(client.open("slot1", true)).getData();
        first.getSnapshotContents().writeBytes(data);
        SnapshotMetadata committed = result(client.commitAndClose(first,
                new SnapshotMetadataChange.Builder().setCoverImage(cover).build()));
        assertEquals("slot1", committed.getUniqueName());
        assertEquals(first.getMetadata().getSnapshotId(), committed.getSnapshotId());
        // The cover URI ends with a files-directory path named after the snapshot, and that is
        // where the cover bytes are written locally.
        assertTrue(committed.getCoverImageUri().endsWith("/files/slot1"));
        Snapshot second = result(client.open("slot2", true)).getData();
        second.getSnapshotContents().writeBytes(new byte[] {0, -1, 2});
        // slot2 is committed without a cover, so no local file is expected for it.
        result(client.commitAndClose(second, new SnapshotMetadataChange.Builder().build()));

        List<SnapshotMetadataEntity> listed = result(client.load()).get().getMetadatas();
        // The listing is expected in commit order: slot1, then slot2.
        assertEquals(Arrays.asList("slot1", "slot2"), names(listed));
        assertArrayEquals(cover, context.openFileInput("slot1").readAllBytes());
        assertFalse(new File(context.getFilesDir(), "slot2").exists());
        ImageView view = new ImageView(context);
        ImageManager.create(context).loadImage(view, listed.get(0));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());
        // Counts the entries in /proc/self/fd, the process's open file descriptors, before 50 more
        // image loads. Staying under 25 extra shows that loads do not each keep a descriptor open.
        int openFiles = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            ImageManager.create(context).loadImage(view, listed.get(0));
        }
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 25);

        // Opening by metadata and opening by name with create set both return the committed bytes,
        // so create does not replace an existing snapshot.
        assertArrayEquals(data, result(client.open(listed.get(0))).getData().getSnapshotContents().readFully());
        assertArrayEquals(data, result(client.open("slot1", true)).getData().getSnapshotContents().readFully());

        // delete resolves to the unique name and also removes the local cover file.
        assertEquals("slot1", result(client.delete(listed.get(0))));
        assertFalse(new File(context.getFilesDir(), "slot1").exists());
        assertEquals(Arrays.asList("slot2"), names(result(client.load()).get().getMetadatas()));
    }

    @Test
    public void oversizedOrClosedSnapshotsFailWithoutBeingSent() throws Exception {
        SnapshotsClient client = linkedClient("");
        result(client.init());
        // The limits reported through the client are 800 KiB for covers and 3 MiB for data.
        assertEquals(800 * 1024, (int) result(client.getMaxCoverImageSize()));
        assertEquals(3 * 1024 * 1024, (int) result(client.getMaxDataSize()));
        Snapshot snapshot = result(client.open("big", true)).getData();

        // Contents one byte past MAX_CONTENTS_DATA_CHECK_SIZE make the commit fail with status
        // 400.
        snapshot.getSnapshotContents().writeBytes(new byte[SnapshotsClient.MAX_CONTENTS_DATA_CHECK_SIZE + 1]);
        assertEquals(400, status(client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build())));
        // The second commit attaches a cover one byte over MAX_COVER_IMAGE_CHECK_SIZE and also
        // ends in 400.
        snapshot.getSnapshotContents().writeBytes(new byte[] {1});
        assertEquals(400, status(client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder()
                .setCoverImage(new byte[SnapshotsClient.MAX_COVER_IMAGE_CHECK_SIZE + 1]).build())));
        // Once discardAndClose has run, committing the same snapshot fails with 400, even after
        // new bytes are written.
        result(client.discardAndClose(snapshot));
        assertEquals(400, status(client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build())));
        snapshot.getSnapshotContents().writeBytes(new byte[] {2});
        DMMTask<?> load = client.load();
        // discardAndClose is called immediately after this commit, before the looper is idled, and
        // the commit must still end in 400.
        DMMTask<SnapshotMetadata> commit = client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
        client.discardAndClose(snapshot);
        await(load);
        assertEquals(400, status(commit));

        // Opening "big" without create returns empty contents, so none of the refused commits
        // stored data.
        assertEquals(0, result(client.open("big", false)).getData().getSnapshotContents().readFully().length);
    }

    @Test
    public void requestsNeedLinkageTokenAndKnownSnapshot() throws Exception {
        // No linkage has been saved in this test, and the constructor throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new SnapshotsClient(context));
        SnapshotsClient client = linkedClient("sandbox_");
        // Saved sandbox credentials switch the domain that SavingRequest uses.
        assertEquals("sbx-cloud-save.example", SavingRequest.DomainAccessor.getDomain());
        // Before init, both load and open fail with 503.
        assertEquals(503, status(client.load()));
        assertEquals(503, status(client.open("slot", true)));

        String token = result(client.init());
        // A second init returns the very same token instance, so the token is not fetched again.
        assertSame(token, result(client.init()));
        assertEquals(404, status(client.open("missing", false)));
        // A local file named ghost exists, but no such snapshot exists on the server. delete fails
        // with 404 and leaves the local file in place.
        context.openFileOutput("ghost", Context.MODE_PRIVATE).close();
        SnapshotMetadataEntity ghost = new SnapshotMetadataEntity("id", "", "", "", 0, 0, 0, "ghost", false, 0, "", 0);
        assertEquals(404, status(client.delete(ghost)));
        assertTrue(new File(context.getFilesDir(), "ghost").exists());
    }
}
