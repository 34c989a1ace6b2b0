/*
 * Binds DmmGamesReciboService in-process through Robolectric and drives its IReciboService
 * interface: billing support by item type, auth info, SKU details, owned purchases, the buy
 * intent, and error mapping on consume. Linkage credentials saved to preferences supply the open
 * id the service reports, and StubServer with BillingStub answers its API calls. Calls that reach
 * the server go through offMainThread, which idles the main looper while a worker thread blocks on
 * the call.
 */
package com.galratix.games.android.vending.billing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.galratix.games.android.vending.billing.IReciboService;
import com.galratix.games.android.vending.billing.app.BillingFragmentActivity;
import com.galratix.games.android.vending.billing.auth.AuthInfo;
import com.galratix.games.android.vending.billing.order.OrderPayload;
import com.galratix.games.stubs.BillingStub;
import com.galratix.games.stubs.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesReciboServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs a blocking service call off the main thread, as a client must, while the main looper delivers. */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        // Each call gets a new single-thread executor. The loop idles the main looper every 10 ms
        // until the future completes, and get() then rethrows any failure wrapped in an
        // ExecutionException.
        Future<T> result = Executors.newSingleThreadExecutor().submit(call);
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private IReciboService bind() {
        // Registers the binder from a set-up service instance, so that bindService connects to
        // that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DmmGamesReciboService.class),
                Robolectric.setupService(DmmGamesReciboService.class).onBind(new Intent(app, DmmGamesReciboService.class)));
        IReciboService[] bound = new IReciboService[1];
        assertTrue(app.bindService(new Intent(app, DmmGamesReciboService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) { bound[0] = IReciboService.Stub.asInterface(binder); }
            public void onServiceDisconnected(ComponentName name) { }
        }, Context.BIND_AUTO_CREATE));
        // Idling delivers onServiceConnected, which fills bound[0]. Without it, this method would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        return bound[0];
    }

    @Test
    public void serviceAnswersThroughTheBillingApi() throws Exception {
        StubServer.start();
        Bundle linkage = new Bundle();
        linkage.putString("dmm_games_open_id", "recibo-service");
        linkage.putString("dmm_games_access_token", "access-token");
        new DmmGamesLinkageAuthInfo(linkage).saveToPreference(app);
        IReciboService service = bind();
        String pkg = app.getPackageName();

        // The answer depends on the item type: 0 for inapp and 3 for subs.
        assertEquals(0, service.isBillingSupported(3, pkg, "inapp"));
        assertEquals(3, service.isBillingSupported(3, pkg, "subs"));

        Bundle auth = offMainThread(service::getAuthInfo);
        assertEquals(0, auth.getInt("RESPONSE_CODE"));
        assertNotNull(auth.getString("DMM_GAMES_ID"));
        assertNotNull(auth.getString("DMM_GAMES_ID_SIGNATURE"));

        Bundle skus = new Bundle();
        // One requested id is unknown, and the details list holds only the known item.
        skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList("gem_pack_500", "no_such_item")));
        Bundle details = offMainThread(() -> service.getSkuDetails(3, pkg, "inapp", skus));
        assertEquals(0, details.getInt("RESPONSE_CODE"));
        List<String> detailsList = details.getStringArrayList("DETAILS_LIST");
        assertEquals(1, detailsList.size());
        assertEquals("550 pt", new JSONObject(detailsList.get(0)).getString("price"));

        // This buyer has made no purchase, so the owned list is empty.
        Bundle owned = offMainThread(() -> service.getPurchases(3, pkg, "inapp", null));
        assertEquals(0, owned.getInt("RESPONSE_CODE"));
        assertTrue(owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());

        // getBuyIntent is called on the test thread. Its PendingIntent wraps an intent to
        // BillingFragmentActivity that carries the linked open id and an OrderPayload with the
        // product, the payload and the default locale's language.
        Bundle buy = service.getBuyIntent(3, pkg, "gem_pack_500", "inapp", "payload");
        assertEquals(0, buy.getInt("RESPONSE_CODE"));
        Intent screen = shadowOf((PendingIntent) buy.getParcelable("BUY_INTENT")).getSavedIntent();
        assertEquals(BillingFragmentActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("recibo-service", ((AuthInfo) screen.getSerializableExtra(BillingFragmentActivity.ExtraKey.AUTH_KEY.getKey())).getOpenId());
        assertEquals(new OrderPayload("gem_pack_500", 1, "payload", Locale.getDefault().getLanguage()),
                screen.getSerializableExtra(BillingFragmentActivity.ExtraKey.ORDER_PAYLOAD.getKey()));

        // An API failure answers its mapped code: maintenance (503) is SERVICE_UNAVAILABLE.
        BillingStub.maintenanceUrl = "https://billing-api.example/maintenance";
        // The finally block clears the static maintenanceUrl even if the assertion fails, so other
        // tests see normal responses.
        try {
            assertEquals(2, (int) offMainThread(() -> service.consumePurchase(3, pkg, "token")));
        } finally {
            BillingStub.maintenanceUrl = null;
        }
    }
}
