/*
 * Checks that IabHelper reports each purchase flow to its listener exactly once, with a response
 * code and never a purchase. The manager is bound to a live DmmGamesReciboService through
 * Robolectric, and the listener appends each code to a list. The expected codes are: 5 when the
 * buy intent is refused for lack of credentials, -1005 for a screen closed without data, and the
 * RESPONSE_CODE the screen returned. Results under another request code, and repeat results, add
 * nothing.
 */
package com.galratix.games.unity.purchasing.recibo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.galratix.games.android.vending.billing.service.DmmGamesReciboService;
import com.galratix.games.unity.purchasing.recibo.internal.app.ActivityLauncher;
import com.galratix.games.unity.purchasing.recibo.internal.listener.IabPurchaseFinishedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    @Test
    public void eachPurchaseFlowReportsOnceWithItsResponseCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity, DmmGamesReciboService.class),
                Robolectric.setupService(DmmGamesReciboService.class).onBind(new Intent(activity, DmmGamesReciboService.class)));
        BillingServiceManager manager = new BillingServiceManager(activity);
        manager.initialise();
        // Idling runs the service-connection callback, so the manager is connected before the
        // helper uses it.
        shadowOf(Looper.getMainLooper()).idle();
        IabHelper helper = new IabHelper(activity, manager, new ActivityLauncher());
        List<Integer> codes = new ArrayList<>();
        IabPurchaseFinishedListener listener = (result, purchase) -> {
            assertNull(purchase);
            codes.add(result.getResponse());
        };

        // Without linkage credentials the buy intent is refused and the flow reports at once.
        helper.launchPurchaseFlow(activity, "gem_pack_100", 7, listener, null);
        // The flow already reported 5 at launch, so this result must add nothing.
        helper.handleActivityResult(7, Activity.RESULT_CANCELED, null);

        Bundle linkage = new Bundle();
        linkage.putString("dmm_games_open_id", "recibo-helper");
        linkage.putString("dmm_games_access_token", "access-token");
        new DmmGamesLinkageAuthInfo(linkage).saveToPreference(activity);
        helper.launchPurchaseFlow(activity, "gem_pack_100", 7, listener, null);
        // Another request's result is not this flow's; a screen closed without a result is a cancel.
        helper.handleActivityResult(8, Activity.RESULT_CANCELED, null);
        helper.handleActivityResult(7, Activity.RESULT_CANCELED, null);
        helper.handleActivityResult(7, Activity.RESULT_CANCELED, null);
        // The purchase screen's error answer carries its code.
        helper.launchPurchaseFlow(activity, "gem_pack_100", 7, listener, null);
        helper.handleActivityResult(7, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 2));

        // Three codes for three launches: the refused one, the cancel, and the screen's error 2.
        assertEquals(Arrays.asList(5, -1005, 2), codes);
    }
}
