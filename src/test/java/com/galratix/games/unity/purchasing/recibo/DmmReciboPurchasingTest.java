/*
 * Tests the Unity purchasing bridge end to end against StubServer: product retrieval, the games id
 * signature, a purchase cancelled for lack of points, a paid purchase with receipt checks, and the
 * receipt's removal after FinishTransaction. Unity's callbacks are recorded in calls, and next and
 * purchase find the answer to their own call at the list size taken just before it. Setup order
 * matters: the server, saved linkage credentials, the service binding and the game activity all
 * exist before the instance is taken. Whether the shortage or the buy dialog appears depends only
 * on the balance put into BillingStub.POINTS.
 */
package com.galratix.games.unity.purchasing.recibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.galratix.games.android.vending.billing.R;
import com.galratix.games.android.vending.billing.app.BillingFragmentActivity;
import com.galratix.games.android.vending.billing.service.DmmGamesReciboService;
import com.galratix.games.stubs.BillingStub;
import com.galratix.games.stubs.StubServer;
import com.galratix.games.unity.purchasing.recibo.internal.app.PurchaseActivity;
import com.galratix.games.unity.purchasing.recibo.internal.bridge.IDmmGamesReciboUnityCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DmmReciboPurchasingTest {
    private static final String GEMS = "{\"id\":\"gems\",\"storeSpecificId\":\"gem_pack_100\",\"type\":\"Consumable\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks may add entries from SDK threads while the test thread reads its size, so a
     * copy-on-write list is used.
     */
    private final List<String[]> calls = new CopyOnWriteArrayList<>();

    /** What Unity's callback receives, one entry per call: the method name, then its arguments. */
    private final IDmmGamesReciboUnityCallback unity = new IDmmGamesReciboUnityCallback() {
        public void OnSetupFailed(String error) { calls.add(new String[] {"OnSetupFailed", error}); }
        public void OnProductsRetrieved(String products) { calls.add(new String[] {"OnProductsRetrieved", products}); }
        public void OnPurchaseSucceeded(String id, String receipt, String transactionId) { calls.add(new String[] {"OnPurchaseSucceeded", id, receipt, transactionId}); }
        public void OnPurchaseFailed(String failure) { calls.add(new String[] {"OnPurchaseFailed", failure}); }
    };

    /** Idles the main looper, moving the clock on by step, until done holds. */
    private static void await(BooleanSupplier done, Duration step) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Makes the call on a thread of its own, as Unity's would, and waits for the next callback. */
    private String[] next(Runnable call) throws InterruptedException {
        // The index the answer to this call will take, so earlier entries are not mistaken for it.
        int before = calls.size();
        new Thread(call).start();
        await(() -> calls.size() > before, Duration.ZERO);
        // The first entry after before, even if more have arrived since.
        return calls.get(before);
    }

    /** The shown button with this id in the purchase screen's dialogs, or null. */
    private static View button(int id) {
        // The shown-dialogs list can still hold closed dialogs, so only dialogs still showing are
        // searched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Purchase as Unity calls it: PurchaseActivity starts the buy intent, the purchase screen opens,
     * the user taps the buttons in turn, and the screen's result goes back to PurchaseActivity.
     */
    private String[] purchase(DmmReciboPurchasing purchasing, int... taps) throws Exception {
        int before = calls.size();
        purchasing.Purchase(GEMS, "payload");
        ActivityController<PurchaseActivity> host = Robolectric.buildActivity(PurchaseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Purchase reports nothing by itself until the screen answers, so the list is unchanged
        // here.
        assertEquals(before, calls.size());
        // A second Purchase while the first is pending is refused at once. That refusal is
        // removed, so calls.get(before) below is the real outcome of the first purchase.
        purchasing.Purchase(GEMS, "payload");
        assertEquals("ExistingPurchasePending", new JSONObject(calls.remove(before)[1]).optString("reason"));
        // Built from the intent PurchaseActivity started, since Robolectric does not launch
        // started activities.
        ActivityController<BillingFragmentActivity> screen = Robolectric.buildActivity(BillingFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        for (int id : taps) {
            // Each tap waits for its button, because the next dialog appears only after the
            // previous step has been handled.
            await(() -> button(id) != null, Duration.ZERO);
            button(id).performClick();
        }
        // 100 ms steps let delayed messages run while the screen winds down.
        await(screen.get()::isFinishing, Duration.ofMillis(100));
        // Robolectric does not deliver the screen's result, so it is handed to PurchaseActivity
        // under the request code it used.
        shadowOf(host.get()).callOnActivityResult(shadowOf(host.get()).getLastIntentSenderRequest().requestCode,
                shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        // Destroying the screen closes its dialogs, so button() cannot find them during the next
        // purchase.
        screen.pause().stop().destroy();
        return calls.get(before);
    }

    /**
     * Null when the retrieved list has no product with that storeSpecificId.
     */
    private static JSONObject product(String[] retrieved, String id) throws Exception {
        JSONArray products = new JSONObject(retrieved[1]).getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("storeSpecificId").equals(id)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Robolectric binds nothing by itself. Registering the binder makes a bindService for this
     * component connect to a live DmmGamesReciboService.
     */
    private void bindAsAndroidWould() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DmmGamesReciboService.class),
                Robolectric.setupService(DmmGamesReciboService.class).onBind(new Intent(app, DmmGamesReciboService.class)));
    }

    // DmmReciboPurchasing keeps its first instance for the whole process, so one test drives it.
    @Test
    public void unityBuysThroughThePurchaseScreen() throws Exception {
        StubServer.start();
        // BillingStub keeps points, orders and receipts per open id in static maps, so a fresh id
        // starts from nothing.
        String openId = "recibo-" + UUID.randomUUID();
        Bundle linkage = new Bundle();
        linkage.putString("dmm_games_open_id", openId);
        linkage.putString("dmm_games_access_token", "access-token");
        new DmmGamesLinkageAuthInfo(linkage).saveToPreference(app);
        bindAsAndroidWould();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        DmmReciboPurchasing purchasing = DmmReciboPurchasing.instance(unity);

        // no_such_item is not in BillingStub's catalogue, which skips unknown ids, so only gems
        // should come back.
        String[] retrieved = next(() -> purchasing.RetrieveProducts("{\"products\":[" + GEMS
                + ",{\"id\":\"none\",\"storeSpecificId\":\"no_such_item\",\"type\":\"Consumable\"}]}"));
        assertEquals("OnProductsRetrieved", retrieved[0]);
        JSONObject gems = product(retrieved, "gem_pack_100");
        assertEquals("100 Gems", gems.getJSONObject("metadata").getString("localizedTitle"));
        // The price comes from the catalogue file, and the purchase below deducts it: 1000 − 120 =
        // 880.
        assertEquals(120.0, gems.getJSONObject("metadata").getDouble("localizedPrice"), 0);
        assertTrue(gems.isNull("receipt"));
        assertNull(product(retrieved, "no_such_item"));
        String gamesId = new JSONObject(retrieved[1]).getString("userId");
        // gamesIdSignature is made over the games id itself, so the games id is both the key and
        // the data.
        assertTrue(DmmReciboValidation.validateReceipt(gamesId, gamesId, purchasing.getDmmGamesIdSignature()));

        // The stand-in gives 0 points: the shortage dialog's cancel ends the purchase.
        JSONObject cancelled = new JSONObject(purchase(purchasing, R.id.dmm_games_billing_dialog_shortage_negative)[1]);
        assertEquals("UserCancelled", cancelled.getString("reason"));
        assertEquals("gem_pack_100", cancelled.getString("productId"));

        // 1000 points is enough, so the buy and confirm dialogs appear instead of the shortage
        // dialog.
        BillingStub.POINTS.put(openId, 1000L);
        String[] bought = purchase(purchasing, R.id.dmm_games_billing_dialog_buy_positive, R.id.dmm_games_billing_dialog_confirm_positive);
        assertEquals("OnPurchaseSucceeded", bought[0]);
        assertEquals("gem_pack_100", bought[1]);
        assertEquals(880L, (long) BillingStub.POINTS.get(openId));
        JSONObject receipt = new JSONObject(bought[2]);
        String data = receipt.getString("json");
        String signature = receipt.getString("signature");
        // The transaction id handed to Unity is the orderId inside the signed purchase data.
        assertEquals(bought[3], new JSONObject(data).getString("orderId"));
        assertEquals("payload", new JSONObject(data).getString("developerPayload"));
        assertTrue(DmmReciboValidation.validateReceipt(gamesId, data, signature));
        // Changed data fails. So does a signature with its first four characters moved to the end,
        // which keeps the same length and characters. So does a key that is not a key.
        assertFalse(DmmReciboValidation.validateReceipt(gamesId, data.replace("gem_pack_100", "gem_pack_500"), signature));
        assertFalse(DmmReciboValidation.validateReceipt(gamesId, data, signature.substring(4) + signature.substring(0, 4)));
        assertFalse(DmmReciboValidation.validateReceipt("not a key", data, signature));

        // A bought receipt that has not been finished is reported with the product on the next
        // retrieval.
        JSONObject owned = product(next(() -> purchasing.RetrieveProducts("{\"products\":[" + GEMS + "]}")), "gem_pack_100");
        assertEquals(bought[2], owned.getString("receipt"));
        assertEquals(bought[3], owned.getString("transactionId"));

        // The receipt may clear after some delay, so retrieval is repeated up to 50 times until it
        // is null.
        purchasing.FinishTransaction(GEMS, bought[3]);
        for (int i = 0; i < 50 && !owned.isNull("receipt"); i++) {
            owned = product(next(() -> purchasing.RetrieveProducts("{\"products\":[" + GEMS + "]}")), "gem_pack_100");
        }
        assertTrue(owned.isNull("receipt"));
    }
}
