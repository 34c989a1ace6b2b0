/*
 * Drives ExternalLinkageActivity under Robolectric with launch intents that carry linkage extras.
 * Each test then checks what the activity saved, read back through
 * DmmGamesLinkageAuthInfo.restoreFromPreference, and whether it started UnityPlayerActivity and
 * finished. The three cases are a full production pair, a sandbox pair taking over when the
 * production pair lacks its access token, and a launch with no complete pair, which must save
 * nothing and start nothing.
 */
package com.galratix.games.android.linkage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExternalLinkageActivityTest {

    /**
     * Extras are read as alternating key/value pairs, so launch("a", "1", "b", "2") puts a=1 and
     * b=2. An odd count reads past the end and throws ArrayIndexOutOfBoundsException. Only
     * create() runs, so everything checked afterwards comes from onCreate.
     */
    private static ActivityController<ExternalLinkageActivity> launch(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalLinkageActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(ExternalLinkageActivity.class, intent).create();
    }

    @Test
    public void launcherCredentialsAreStoredAndTheGameStarts() {
        ExternalLinkageActivity activity = launch("dmm_games_open_id", "open-1",
                "dmm_games_access_token", "token-1", "dmm_games_paid_purchase_token", "purchase-1").get();

        DmmGamesLinkageAuthInfo stored = DmmGamesLinkageAuthInfo.Companion.restoreFromPreference(activity);
        assertEquals("open-1", stored.getOpenId());
        assertEquals("token-1", stored.getAccessToken());
        assertEquals("purchase-1", stored.getPurchaseToken());
        // No sandbox extras were sent, so the saved info must report production.
        assertFalse(stored.isSandbox());

        // getNextStartedActivity returns the intent the activity passed to startActivity.
        // isFinishing shows the activity closes itself after handing over to the game.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sandboxKeysAreUsedWhenProductionCredentialsAreMissing() {
        // The production open id is present but its access token is not. The saved values must
        // therefore come wholly from the sandbox pair, and the production "ignored" id must not
        // appear.
        Context context = launch("dmm_games_open_id", "ignored",
                "dmm_games_sandbox_open_id", "sbx-open", "dmm_games_sandbox_access_token", "sbx-token").get();

        DmmGamesLinkageAuthInfo stored = DmmGamesLinkageAuthInfo.Companion.restoreFromPreference(context);
        assertTrue(stored.isSandbox());
        assertEquals("sbx-open", stored.getOpenId());
        assertEquals("sbx-token", stored.getAccessToken());
        // No sandbox purchase token extra was sent, so the saved purchase token is null.
        assertNull(stored.getPurchaseToken());
    }

    @Test
    public void launchWithoutCredentialsIsRejected() {
        // One launch has an open id without a token and the other has no extras at all. Both must
        // finish without starting another activity.
        for (ExternalLinkageActivity activity : new ExternalLinkageActivity[] {
                launch("dmm_games_open_id", "open-only").get(), launch().get()}) {
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // A null from restoreFromPreference shows that neither rejected launch wrote to
        // preferences.
        assertNull(DmmGamesLinkageAuthInfo.Companion.restoreFromPreference(RuntimeEnvironment.getApplication()));
    }
}
