/*
 * Exercises DmmPaidGameAuth's licence check. link() saves linkage credentials to preferences, and
 * auth or authForUnity then runs on a worker thread while the test idles the main looper. The
 * requests recorded by PaidAuthStub show what reached the server. One test follows a refused check
 * that clears the saved purchase token. The other shows that a missing context, activity or
 * credential yields false with no request sent.
 */
package com.galratix.games.android.paid.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.galratix.games.stubs.PaidAuthStub;
import com.galratix.games.stubs.StubServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class DmmPaidGameAuthTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // StubServer is started before every test and REQUESTS is emptied, so request counts
        // reflect only the current test.
        StubServer.start();
        PaidAuthStub.REQUESTS.clear();
    }

    @After
    public void tearDown() {
        // authForUnity reads the static UnityPlayer.currentActivity, and resetting it keeps one
        // test's activity from reaching the next.
        UnityPlayer.currentActivity = null;
    }

    /** Runs a blocking check on another thread, as Unity does, while the main looper delivers. */
    private static boolean offMainThread(Callable<Boolean> check) throws Exception {
        // The loop keeps running main-looper work so that anything delivered there can reach the
        // blocked worker. Calling the check on the test thread would leave nothing to idle the
        // looper while it waits.
        Future<Boolean> result = Executors.newSingleThreadExecutor().submit(check);
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    /**
     * An empty prefix writes production keys and "sandbox_" writes sandbox keys. For example,
     * link("sandbox_", null) writes dmm_games_sandbox_open_id and dmm_games_sandbox_access_token
     * with no purchase token.
     */
    private void link(String prefix, String purchaseToken) {
        Bundle extras = new Bundle();
        extras.putString("dmm_games_" + prefix + "open_id", "open-1");
        extras.putString("dmm_games_" + prefix + "access_token", "token-1");
        if (purchaseToken != null) {
            extras.putString("dmm_games_" + prefix + "paid_purchase_token", purchaseToken);
        }
        new DmmGamesLinkageAuthInfo(extras).saveToPreference(context);
    }

    @Test
    public void licenceServerRefusesAndThePurchaseTokenIsCleared() throws Exception {
        link("", "purchase-1");
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).create().get();

        // The check runs with a current activity set and must return false after the server
        // refuses.
        assertFalse(offMainThread(DmmPaidGameAuth::authForUnity));

        assertFalse(PaidAuthStub.REQUESTS.isEmpty());
        JSONObject sent = new JSONObject(PaidAuthStub.REQUESTS.get(0));
        assertEquals("product-id-placeholder", sent.getString("product_id"));
        assertEquals("purchase-1", sent.getString("token"));
        // Only the length of mac_address is pinned, at 50 characters, not its content.
        assertEquals(50, sent.getString("mac_address").length());
        // After the refusal the rest of the linkage can still be restored, but its purchase token
        // is gone.
        assertNull(DmmGamesLinkageAuthInfo.Companion.restoreFromPreference(context).getPurchaseToken());
    }

    @Test
    public void checksWithoutWhatTheyNeedAreRefusedWithoutAsking() throws Exception {
        // Nothing is linked yet. auth with a context, auth with null, and authForUnity with no
        // current activity all return false.
        assertFalse(offMainThread(() -> DmmPaidGameAuth.auth(context)));
        assertFalse(DmmPaidGameAuth.auth(null));
        assertFalse(DmmPaidGameAuth.authForUnity());

        // Sandbox credentials without a purchase token, then production ones without it, are each
        // refused.
        link("sandbox_", null);
        assertFalse(offMainThread(() -> DmmPaidGameAuth.auth(context)));

        link("", null);
        assertFalse(offMainThread(() -> DmmPaidGameAuth.auth(context)));
        // Zero recorded requests shows that every refusal above happened before the server was
        // contacted.
        assertEquals(0, PaidAuthStub.REQUESTS.size());
    }
}
