/*
 * Checks with Robolectric that DmmCoreInfo reads the linkage saved from launch extras, and that it
 * refuses to be created from a context when no linkage was saved. The first test saves the sandbox
 * open id, access token and paid purchase token through DmmGamesLinkageAuthInfo and sets
 * UnityPlayer.currentActivity. It expects the no-argument constructor to return those values and
 * to report sandbox. tearDown clears currentActivity so that one test's activity does not carry
 * into the next.
 */
package com.galratix.games.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmmCoreInfoTest {

    @After
    public void tearDown() {
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void unityReadsTheStoredLinkage() {
        Bundle extras = new Bundle();
        extras.putString("dmm_games_sandbox_open_id", "sbx-open");
        extras.putString("dmm_games_sandbox_access_token", "sbx-token");
        extras.putString("dmm_games_sandbox_paid_purchase_token", "sbx-purchase");
        Context context = RuntimeEnvironment.getApplication();
        new DmmGamesLinkageAuthInfo(extras).saveToPreference(context);
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).create().get();

        DmmCoreInfo info = new DmmCoreInfo();
        assertEquals("sbx-open", info.getOpenId());
        assertEquals("sbx-token", info.getAccessToken());
        assertTrue(info.isSandbox());
        assertEquals("sbx-purchase", info.getPurchaseToken());
        // The context constructor must also find the stored linkage, not only the no-argument one.
        assertFalse(new DmmCoreInfo(context).getOpenId().isEmpty());
    }

    @Test
    public void launchWithoutLinkageIsDenied() {
        // No linkage is saved in this test, so the context constructor is expected to throw with
        // the message checked below.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new DmmCoreInfo(RuntimeEnvironment.getApplication()));
        assertEquals("Denied standalone launch.", e.getMessage());
    }
}
