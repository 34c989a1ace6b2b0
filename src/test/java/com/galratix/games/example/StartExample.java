/*
 * Plays the launcher's and Unity's part through the whole SDK and prints each answer. The order
 * is: linkage into the game activity, core info and paid-game auth, then saved-game init, commit,
 * load, open and delete, then product retrieval, a purchase cancelled at the shortage dialog,
 * FinishTransaction and a check of the games id signature. Every asynchronous call goes through
 * call(), which reads the next string from the shared unity queue, so each call must lead to
 * exactly one string. Later steps parse earlier answers: the load result supplies the slot to
 * delete, and the product result supplies the games id.
 */
package com.galratix.games.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galratix.games.android.core.DmmCoreInfo;
import com.galratix.games.android.linkage.app.ExternalLinkageActivity;
import com.galratix.games.android.paid.auth.DmmPaidGameAuth;
import com.galratix.games.android.vending.billing.R;
import com.galratix.games.android.vending.billing.app.BillingFragmentActivity;
import com.galratix.games.android.vending.billing.service.DmmGamesReciboService;
import com.galratix.games.stubs.StubServer;
import com.galratix.games.unity.purchasing.recibo.DmmReciboPurchasing;
import com.galratix.games.unity.purchasing.recibo.DmmReciboValidation;
import com.galratix.games.unity.purchasing.recibo.internal.app.PurchaseActivity;
import com.galratix.games.unity.purchasing.recibo.internal.bridge.IDmmGamesReciboUnityCallback;
import com.galratix.games.unity.savedgame.DmmSavedGame;
import com.galratix.games.unity.savedgame.internal.bridge.IDmmGamesSavedgameUnityCallback;
import com.galratix.games.unity.savedgame.internal.model.SnapshotData;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the launcher's and Unity's part against the stand-ins and prints what each call
 * gave back. Run by the README's example command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * The product definition passed to RetrieveProducts, Purchase and FinishTransaction alike;
     * gem_pack_100 is the storeSpecificId looked up on the billing side.
     */
    private static final String GEMS = "{\"id\":\"gems\",\"storeSpecificId\":\"gem_pack_100\",\"type\":\"Consumable\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both callback sets and the call bodies that return directly write here, and the test thread
     * reads it. A blocking queue lets those threads share it without extra locking.
     */
    private final BlockingQueue<String> unity = new LinkedBlockingQueue<>();

    /** Runs the call on a thread of its own, as Unity does, and idles Android until a callback. */
    private String call(Runnable call) throws Exception {
        // The thread is never joined, so its result arrives only through the queue. If the call
        // adds nothing, await gives up with "no answer".
        new Thread(call).start();
        // An empty queue polls as null, which await reads as "not yet".
        return await(() -> unity.poll());
    }

    /**
     * Like Supplier, but its get may throw checked exceptions, as the JSON and view lookups in the
     * lambdas can.
     */
    private interface Poll<T> {
        T get() throws Exception;
    }

    /**
     * Returns the first non-null value from poll. Each round idles the main looper for 10 ms of
     * virtual time and sleeps 10 ms of real time, so 3000 rounds give up after about 30 seconds.
     */
    private static <T> T await(Poll<T> poll) throws Exception {
        for (int i = 0; i < 3000; i++) {
            T value = poll.get();
            if (value != null) {
                return value;
            }
            // Idling runs main-thread messages that are due, including ones delayed by up to 10
            // ms. The real sleep gives the call's own thread time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        throw new IllegalStateException("no answer");
    }

    /**
     * Returns null until a matching view is on screen, which lets await keep polling while the
     * dialog is still coming up.
     */
    private static View shownView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list can still hold dialogs that were shown and have since closed,
            // so only ones still showing are searched.
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void run() throws Throwable {
        // Started before any SDK call, since those calls make requests that StubServer answers.
        StubServer.start();

        // The launcher hands the player's credentials to the game.
        Activity linkage = Robolectric.buildActivity(ExternalLinkageActivity.class, new Intent()
                .putExtra("dmm_games_open_id", "player-1")
                .putExtra("dmm_games_access_token", "access-token-1")
                .putExtra("dmm_games_paid_purchase_token", "purchase-token-1")).create().get();
        // Robolectric records the started intent but does not launch it. The same intent is then
        // used to build the game activity, so whatever linkage put on it reaches that activity.
        Intent launch = shadowOf(linkage).getNextStartedActivity();
        System.out.println("Launcher linkage started " + launch.getComponent().getClassName());
        // setup() runs create, start and resume, leaving the activity in the state a running game
        // would have.
        Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();

        DmmCoreInfo core = new DmmCoreInfo();
        System.out.println("DmmCoreInfo: openId=" + core.getOpenId() + " accessToken=" + core.getAccessToken()
                + " sandbox=" + core.isSandbox() + " purchaseToken=" + core.getPurchaseToken());
        // authForUnity answers directly rather than through a callback, so the lambda queues its
        // result for call() to pick up. String.valueOf turns a null result into the text "null".
        System.out.println("DmmPaidGameAuth.authForUnity: " + call(() -> unity.add(String.valueOf(DmmPaidGameAuth.authForUnity()))));

        DmmSavedGame saves = DmmSavedGame.instance(new IDmmGamesSavedgameUnityCallback() {
            public void OnInitSdkCompleted(int status) { unity.add("InitSdk " + status); }
            public void OnOpenSnapshotCompleted(int status, String json, SnapshotData data) { unity.add("OpenSnapshot " + status + " " + json); }
            public void OnCommitSnapshotCompleted(int status, String json) { unity.add("CommitSnapshot " + status + " " + json); }
            public void OnLoadSnapshotCompleted(int status, String json) { unity.add("LoadSnapshot " + status + " " + json); }
            public void OnDeleteSnapshotCompleted(int status) { unity.add("DeleteSnapshot " + status); }
        });
        // InitSdk comes first. In DmmSavedGameTest, a LoadSnapshot made before it reports status
        // -3.
        System.out.println(call(saves::InitSdk));
        System.out.println(call(() -> {
            try {
                // The arguments are the metadata JSON, the cover image bytes, then the save data.
                // A thrown exception is queued as text, so call() still gets its one answer
                // instead of waiting until it gives up.
                saves.CommitSnapshot("{\"filename\":\"slot1\",\"description\":\"Chapter 2\",\"devicename\":\"example\",\"totalTimePlayed\":600}",
                        new byte[] {1, 2, 3}, "level=2".getBytes());
            } catch (Exception e) {
                unity.add("CommitSnapshot threw " + e);
            }
        }));
        // Kept as "LoadSnapshot <status> <json>" because the slot to delete is taken from it
        // below.
        String loaded = call(saves::LoadSnapshot);
        System.out.println(loaded);
        System.out.println(call(() -> saves.OpenSnapshot("slot1")));
        // Parsing starts at the first '{' to skip the "LoadSnapshot 1 " prefix. The first
        // metadataList entry is serialized back to JSON, since that is the form DeleteSnapshot is
        // given.
        String slot = new JSONObject(loaded.substring(loaded.indexOf('{'))).getJSONArray("metadataList").getJSONObject(0).toString();
        System.out.println(call(() -> {
            try {
                saves.DeleteSnapshot(slot);
            } catch (Exception e) {
                unity.add("DeleteSnapshot threw " + e);
            }
        }));

        // Android binds the billing service the SDK asks for.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DmmGamesReciboService.class),
                Robolectric.setupService(DmmGamesReciboService.class).onBind(new Intent(app, DmmGamesReciboService.class)));
        DmmReciboPurchasing store = DmmReciboPurchasing.instance(new IDmmGamesReciboUnityCallback() {
            public void OnSetupFailed(String error) { unity.add("OnSetupFailed " + error); }
            public void OnProductsRetrieved(String products) { unity.add("OnProductsRetrieved " + products); }
            public void OnPurchaseSucceeded(String id, String receipt, String transactionId) { unity.add("OnPurchaseSucceeded " + id + " " + receipt); }
            public void OnPurchaseFailed(String failure) { unity.add("OnPurchaseFailed " + failure); }
        });
        // The answer reads "OnProductsRetrieved {...}". Its userId is used at the end for the
        // signature check.
        String products = call(() -> store.RetrieveProducts("{\"products\":[" + GEMS + "]}"));
        System.out.println(products);

        // Purchase: the player sees the shortage dialog (no points) and cancels.
        store.Purchase(GEMS, "example-payload");
        // Started activities are not run by Robolectric, so each is built by hand: first
        // PurchaseActivity from the intent Purchase started, then the purchase screen from the
        // intent PurchaseActivity started. getNextStartedActivity consumes the intents in that
        // order.
        ActivityController<PurchaseActivity> host = Robolectric.buildActivity(PurchaseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ActivityController<BillingFragmentActivity> screen = Robolectric.buildActivity(BillingFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // No points are given to this user, so the screen shows the shortage dialog rather than
        // the buy dialog.
        TextView shortage = (TextView) await(() -> shownView(R.id.dmm_games_billing_dialog_shortage_text));
        System.out.println("Purchase screen shows: " + shortage.getText());
        shownView(R.id.dmm_games_billing_dialog_shortage_negative).performClick();
        // await needs a non-null value, so "not finishing yet" is mapped to null.
        await(() -> screen.get().isFinishing() ? true : null);
        // Robolectric does not send the screen's result back to the activity that launched it. It
        // is forwarded by hand under the request code PurchaseActivity used for its intent sender.
        shadowOf(host.get()).callOnActivityResult(shadowOf(host.get()).getLastIntentSenderRequest().requestCode,
                shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        // The cancelled purchase's callback. DmmReciboPurchasingTest expects OnPurchaseFailed with
        // reason UserCancelled at this point.
        System.out.println(await(() -> unity.poll()));

        // The transaction id matches no purchase, and no callback is expected, so this is called
        // directly; the following retrieval shows the store still answers.
        store.FinishTransaction(GEMS, "no-such-transaction");
        System.out.println("FinishTransaction (no callback to Unity); then " + call(() -> store.RetrieveProducts("{\"products\":[" + GEMS + "]}")));

        // gamesIdSignature signs the games id itself. So the games id serves both as the key and
        // as the signed data in validateReceipt(key, data, signature).
        String gamesId = new JSONObject(products.substring(products.indexOf('{'))).getString("userId");
        System.out.println("DmmReciboValidation.validateReceipt(games id signature): "
                + DmmReciboValidation.validateReceipt(gamesId, gamesId, store.getDmmGamesIdSignature()));
        // currentActivity is a static field, so it is cleared to keep this activity from outliving
        // the run.
        UnityPlayer.currentActivity = null;
    }
}
