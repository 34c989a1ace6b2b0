/*
 * Binds DmmGamesReciboService and hands the bound IReciboService to each processor. workWith waits
 * until the connection has arrived, so it must not be called on the main thread before that.
 */
package com.galratix.games.unity.purchasing.recibo.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galratix.games.android.vending.billing.IReciboService;
import com.galratix.games.android.vending.billing.service.DmmGamesReciboService;
import com.galratix.games.unity.purchasing.recibo.internal.error.DmmReciboBillingUnAvailableException;

import java.util.concurrent.CountDownLatch;

/**
 * Binding and waiting are separate steps: initialise only asks to bind, and each workWith call
 * blocks on the latch until onServiceConnected has stored the binder.
 */
public class BillingServiceManager implements IBillingServiceManager {

	private final Context context;
	/**
	 * The latch counts down on the first connection only, so later reconnects find it already
	 * open.
	 */
	private final CountDownLatch connected = new CountDownLatch(1);
	/**
	 * This is written on the connection callback and read in workWith. The latch's countDown and
	 * await make the first write visible before the read.
	 */
	private IReciboService service;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IReciboService.Stub.asInterface(binder);
			connected.countDown();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	public BillingServiceManager(Context context) {
		this.context = context;
	}

	@Override
	public void initialise() throws DmmReciboBillingUnAvailableException {
		// If bindService returns false the service cannot be bound, and this is reported as
		// DmmReciboBillingUnAvailableException.
		if (!context.bindService(new Intent(context, DmmGamesReciboService.class), connection, Context.BIND_AUTO_CREATE)) {
			throw new DmmReciboBillingUnAvailableException("Billing service is not available.");
		}
	}

	@Override
	public void dispose() {
		context.unbindService(connection);
	}

	@Override
	public void workWith(BillingServiceProcessor processor) {
		try {
			connected.await();
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the processor is skipped, so its listener is
			// never called.
			Thread.currentThread().interrupt();
			return;
		}
		processor.workWith(service);
	}
}
