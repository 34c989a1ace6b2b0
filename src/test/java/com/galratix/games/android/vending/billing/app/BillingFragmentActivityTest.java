/*
 * Launches BillingFragmentActivity with an AuthInfo and an OrderPayload for one product, after
 * saving linkage credentials for a chosen open id, and walks through its dialog fragments by
 * clicking their buttons. Balances live in BillingStub.POINTS and open orders in
 * BillingStub.ORDERS, so tests set points before or between steps and read them back afterwards.
 * waitFor idles the main looper until a condition holds. await uses it to find a dialog, tagged
 * with its class name, once that dialog has a view. awaitResult uses it to wait for the activity
 * to finish and then checks the result code. part picks the single visible child of a dialog's
 * root, and text and click search only inside it.
 */
package com.galratix.games.android.vending.billing.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.galratix.games.android.vending.billing.R;
import com.galratix.games.android.vending.billing.api.ApiRequest;
import com.galratix.games.android.vending.billing.app.a.a.BuyDialogFragment;
import com.galratix.games.android.vending.billing.app.a.a.ConfirmDialogFragment;
import com.galratix.games.android.vending.billing.app.a.a.ErrorDialogFragment;
import com.galratix.games.android.vending.billing.app.a.a.RetryErrorDialogFragment;
import com.galratix.games.android.vending.billing.app.a.a.ShortageDialogFragment;
import com.galratix.games.android.vending.billing.auth.AuthInfo;
import com.galratix.games.android.vending.billing.logging.ResultCode;
import com.galratix.games.android.vending.billing.order.OrderPayload;
import com.galratix.games.stubs.BillingStub;
import com.galratix.games.stubs.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The purchase screen against the billing stand-in, its dialogs' buttons pressed as a user would. */
@RunWith(RobolectricTestRunner.class)
public class BillingFragmentActivityTest {
    private static final String PRODUCT = "gem_pack_100"; // 120 pt in stubs/billing-products.json
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void buysWithGivenPointsThenRefusesTheOwnedProduct() {
        // 500 pt against the 120 pt price should leave 500 - 120 = 380 pt after the purchase, as
        // checked below.
        BillingStub.POINTS.put("bill-buyer", 500L);
        Activity activity = launch("bill-buyer");
        Fragment buy = await(activity, BuyDialogFragment.class);
        assertEquals("Price: 120 pt", text(buy, R.id.dmm_games_billing_dialog_point));
        assertEquals("Balance: 500 pt", text(buy, R.id.dmm_games_billing_dialog_buy_balance));
        // The legal notice button starts a URL view, which is read back from the application's
        // shadow.
        click(buy, R.id.dmm_games_billing_dialog_buy_legal_commerce);
        assertEquals("https://billing-api.example/legal/app", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(buy, R.id.dmm_games_billing_dialog_buy_positive);
        Fragment confirm = await(activity, ConfirmDialogFragment.class);
        assertEquals("Buy this item for 120 pt?", text(confirm, R.id.dmm_games_billing_dialog_confirm_text));
        click(confirm, R.id.dmm_games_billing_dialog_confirm_positive);

        // RESULT_OK carries the purchase data and the signature extras.
        Intent result = awaitResult(activity, Activity.RESULT_OK);
        assertEquals(ResultCode.OK.getCode(), result.getIntExtra("RESPONSE_CODE", -1));
        assertEquals(PRODUCT, json(result.getStringExtra("INAPP_PURCHASE_DATA")).optString("productId"));
        assertNotNull(result.getStringExtra("INAPP_DATA_SIGNATURE"));
        assertEquals(380L, (long) BillingStub.POINTS.get("bill-buyer"));

        // A second launch for the same buyer opens on an error dialog instead of the buy dialog,
        // because the product is now owned.
        activity = launch("bill-buyer");
        Fragment error = await(activity, ErrorDialogFragment.class);
        assertEquals("You already own this item.", text(error, R.id.dmm_games_billing_dialog_error_message));
        click(error, R.id.dmm_games_billing_dialog_error_negative);
        awaitResult(activity, Activity.RESULT_CANCELED);
    }

    @Test
    public void confirmedPurchaseIsRefusedWhenPointsFallShortOrTheLoginChanged() {
        BillingStub.POINTS.put("bill-refused", 500L);
        Activity activity = launch("bill-refused");
        click(await(activity, BuyDialogFragment.class), R.id.dmm_games_billing_dialog_buy_positive);
        Fragment confirm = await(activity, ConfirmDialogFragment.class);
        // Dropping the balance to 100 pt after the confirm dialog appears leaves the confirmed
        // purchase 120 - 100 = 20 pt short.
        BillingStub.POINTS.put("bill-refused", 100L);
        click(confirm, R.id.dmm_games_billing_dialog_confirm_positive);
        Fragment shortage = await(activity, ShortageDialogFragment.class);
        assertEquals("You are 20 pt short.", text(shortage, R.id.dmm_games_billing_dialog_shortage_text));

        BillingStub.POINTS.put("bill-refused", 500L);
        activity = launch("bill-refused");
        click(await(activity, BuyDialogFragment.class), R.id.dmm_games_billing_dialog_buy_positive);
        confirm = await(activity, ConfirmDialogFragment.class);
        // Saving another open id before confirming makes the purchase fail, and the original
        // buyer's balance stays at 500 pt.
        saveCredentials("bill-other");
        click(confirm, R.id.dmm_games_billing_dialog_confirm_positive);
        Fragment error = await(activity, ErrorDialogFragment.class);
        assertEquals("The purchase could not be completed.", text(error, R.id.dmm_games_billing_dialog_error_message));
        assertEquals(500L, (long) BillingStub.POINTS.get("bill-refused"));
    }

    @Test
    public void shortageChargesRefreshesAndCancelDeletesTheOrder() {
        // No POINTS entry is set for this user, so the shortage equals the full 120 pt price. An
        // order already exists at this point.
        Activity activity = launch("bill-short");
        Fragment shortage = await(activity, ShortageDialogFragment.class);
        assertEquals("Price: 120 pt", text(shortage, R.id.dmm_games_billing_dialog_point));
        assertEquals("You are 120 pt short.", text(shortage, R.id.dmm_games_billing_dialog_shortage_text));
        assertTrue(hasOrder("bill-short"));
        // The first press opens the charge page and relabels the same button to refresh the
        // balance.
        click(shortage, R.id.dmm_games_billing_dialog_shortage_positive);
        assertEquals("https://billing-api.example/charge", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("Refresh balance", text(shortage, R.id.dmm_games_billing_dialog_shortage_positive));

        // With 50 pt, the next refresh reports 120 - 50 = 70 pt short. The fragment is fetched
        // again rather than reusing the old reference.
        BillingStub.POINTS.put("bill-short", 50L);
        click(shortage, R.id.dmm_games_billing_dialog_shortage_positive);
        shortage = await(activity, ShortageDialogFragment.class);
        assertEquals("You are 70 pt short.", text(shortage, R.id.dmm_games_billing_dialog_shortage_text));
        click(shortage, R.id.dmm_games_billing_dialog_shortage_negative);

        Intent result = awaitResult(activity, Activity.RESULT_CANCELED);
        assertEquals(ResultCode.USER_CANCELED.getCode(), result.getIntExtra("RESPONSE_CODE", -1));
        // Cancelling removes the order asynchronously, so the test polls until the order is gone.
        waitFor(() -> !hasOrder("bill-short"));
    }

    @Test
    public void retryResumesTheStepThatFailed() {
        Activity activity = launch("bill-retry");
        Fragment shortage = await(activity, ShortageDialogFragment.class);
        // Two presses are needed: the first opens the charge page, and the second attempts the
        // balance refresh, which now fails.
        ApiRequest.Companion.setDomain("billing-api.example:1"); // a closed port
        click(shortage, R.id.dmm_games_billing_dialog_shortage_positive);
        click(shortage, R.id.dmm_games_billing_dialog_shortage_positive);
        Fragment retry = await(activity, RetryErrorDialogFragment.class);
        assertEquals(R.id.dmm_games_billing_dialog_parts_retry_error, part(retry).getId());

        // With the domain restored and 300 pt available, which covers the price, retry reruns the
        // refresh and leads to the buy dialog.
        ApiRequest.Companion.setDomain("billing-api.example");
        BillingStub.POINTS.put("bill-retry", 300L);
        click(retry, R.id.dmm_games_billing_dialog_retry_error_positive);
        Fragment buy = await(activity, BuyDialogFragment.class);
        assertEquals("Balance: 300 pt", text(buy, R.id.dmm_games_billing_dialog_buy_balance));
        click(buy, R.id.dmm_games_billing_dialog_buy_negative);
        assertEquals(ResultCode.USER_CANCELED.getCode(), awaitResult(activity, Activity.RESULT_CANCELED).getIntExtra("RESPONSE_CODE", -1));
    }

    @Test
    public void maintenanceAndMissingExtrasEndCanceled() {
        // maintenanceUrl is static. The finally block resets it even if waiting fails, so later
        // tests are not served maintenance.
        BillingStub.maintenanceUrl = "https://billing-api.example/news/1";
        Activity activity;
        Fragment error;
        try {
            activity = launch("bill-maintenance");
            error = await(activity, ErrorDialogFragment.class);
        } finally {
            BillingStub.maintenanceUrl = null;
        }
        assertEquals(R.id.dmm_games_billing_dialog_parts_maintenance, part(error).getId());
        assertEquals("The billing service is under maintenance.", text(error, R.id.dmm_games_billing_dialog_maintenance_message));
        // The positive button opens the maintenance URL, and the negative button ends the activity
        // with MAINTENANCE.
        click(error, R.id.dmm_games_billing_dialog_maintenance_positive);
        assertEquals("https://billing-api.example/news/1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(error, R.id.dmm_games_billing_dialog_maintenance_negative);
        assertEquals(ResultCode.MAINTENANCE.getCode(), awaitResult(activity, Activity.RESULT_CANCELED).getIntExtra("RESPONSE_CODE", -1));

        // An intent without extras ends with RESULT_CANCELED and the ERROR code.
        activity = Robolectric.buildActivity(BillingFragmentActivity.class, new Intent(context, BillingFragmentActivity.class)).create().get();
        assertEquals(ResultCode.ERROR.getCode(), awaitResult(activity, Activity.RESULT_CANCELED).getIntExtra("RESPONSE_CODE", -1));
    }

    private void saveCredentials(String openId) {
        Bundle credentials = new Bundle();
        credentials.putString("dmm_games_open_id", openId);
        credentials.putString("dmm_games_access_token", "token-" + openId);
        new DmmGamesLinkageAuthInfo(credentials).saveToPreference(context);
    }

    /**
     * AuthInfo is built from the credentials saved just before it. setup() runs the lifecycle
     * through resume so that the dialogs can attach.
     */
    private Activity launch(String openId) {
        saveCredentials(openId);
        Intent intent = new Intent(context, BillingFragmentActivity.class)
                .putExtra(BillingFragmentActivity.ExtraKey.AUTH_KEY.getKey(), new AuthInfo(context))
                .putExtra(BillingFragmentActivity.ExtraKey.ORDER_PAYLOAD.getKey(), new OrderPayload(PRODUCT, 1, "payload", "en"));
        return Robolectric.buildActivity(BillingFragmentActivity.class, intent).setup().get();
    }

    private static boolean hasOrder(String openId) {
        // Matches an order by its openId field.
        return BillingStub.ORDERS.values().stream().anyMatch(order -> order.optString("openId").equals(openId));
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 3000 rounds, each idling 10 ms of looper time and sleeping 10 ms, so roughly 60
        // seconds before failing. idleFor also runs messages posted with delays of up to 10 ms.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    private static Fragment await(Activity activity, Class<? extends Fragment> type) {
        // The one-element array lets the lambda hand the fragment back out.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            found[0] = activity.getFragmentManager().findFragmentByTag(type.getName());
            // A view is required as well as the fragment, so that part and text have a layout to
            // search.
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    private static Intent awaitResult(Activity activity, int resultCode) {
        // getResultCode and getResultIntent read what the activity passed to setResult before
        // finishing.
        waitFor(activity::isFinishing);
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** The one part of the dialog layout that the fragment shows. */
    private static View part(Fragment fragment) {
        ViewGroup root = (ViewGroup) fragment.getView();
        View shown = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Fails if a second visible child appears. With no visible child the method
                // returns null, and the caller's findViewById throws a NullPointerException.
                assertNull(shown);
                shown = root.getChildAt(i);
            }
        }
        return shown;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) part(fragment).findViewById(id)).getText().toString();
    }

    private static void click(Fragment fragment, int id) {
        // performClick returns true only when a click listener ran, so a button with no handler
        // fails here.
        assertTrue(part(fragment).findViewById(id).performClick());
    }

    private static JSONObject json(String text) {
        try {
            // The checked JSONException is rethrown as an AssertionError, so callers need no
            // throws clause.
            return new JSONObject(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
