/*
 * Checks that BillingServiceManager.initialise throws DmmReciboBillingUnAvailableException when
 * the billing service cannot be bound.
 */
package com.galratix.games.unity.purchasing.recibo.internal;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.galratix.games.android.vending.billing.service.DmmGamesReciboService;
import com.galratix.games.unity.purchasing.recibo.internal.error.DmmReciboBillingUnAvailableException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceManagerTest {

    @Test
    public void initialiseWithoutTheServiceThrowsUnavailable() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Robolectric's bindService return false for this component, as if the service were
        // not installed.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DmmGamesReciboService.class));
        assertThrows(DmmReciboBillingUnAvailableException.class, () -> new BillingServiceManager(app).initialise());
    }
}
