/*
 * Runs the in-app billing calls against the bound IReciboService: setup (billing support and the
 * games id), inventory queries, the purchase flow through the buy intent and its activity result,
 * and consumption. Service calls block, so the asynchronous ones run on a thread of their own and
 * report to their listener there. Failures carry a BillingResponseResultCode from the service or
 * an IabHelperErrorCode.
 */
package com.galratix.games.unity.purchasing.recibo.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.galratix.games.android.vending.billing.IReciboService;
import com.galratix.games.android.vending.billing.types.BillingExtraKey;
import com.galratix.games.unity.purchasing.recibo.internal.app.IActivityLauncher;
import com.galratix.games.unity.purchasing.recibo.internal.constant.ItemType;
import com.galratix.games.unity.purchasing.recibo.internal.constant.RequestKey;
import com.galratix.games.unity.purchasing.recibo.internal.error.BillingResponseResultCode;
import com.galratix.games.unity.purchasing.recibo.internal.error.IabHelperErrorCode;
import com.galratix.games.unity.purchasing.recibo.internal.listener.ConsumeFinishedListener;
import com.galratix.games.unity.purchasing.recibo.internal.listener.IabPurchaseFinishedListener;
import com.galratix.games.unity.purchasing.recibo.internal.listener.IabSetupFinishedListener;
import com.galratix.games.unity.purchasing.recibo.internal.listener.QueryInventoryFinishedListener;
import com.galratix.games.unity.purchasing.recibo.internal.model.IabResult;
import com.galratix.games.unity.purchasing.recibo.internal.model.Inventory;
import com.galratix.games.unity.purchasing.recibo.internal.model.Purchase;
import com.galratix.games.unity.purchasing.recibo.internal.model.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Only one purchase can be pending at a time. launchPurchaseFlow stores the request code and the
 * listener, and handleActivityResult takes them back, so a second successful launch before a
 * result replaces the first listener.
 */
public class IabHelper {

	private static final String TAG = "IabHelper";
	/**
	 * This value goes in as the API version on each service call that takes one.
	 */
	private static final int API_VERSION = 3;
	private static final int OK = BillingResponseResultCode.OK.code;
	/**
	 * Every service call in this class uses this in-app item type.
	 */
	private static final String INAPP = ItemType.INAPP.name;
	private static final String RESPONSE_CODE = BillingExtraKey.RESPONSE_CODE.getKeyName();

	private final Context context;
	private final IBillingServiceManager manager;
	private final IActivityLauncher launcher;
	/**
	 * The field is volatile so that a write made on the thread running startSetup's processor is
	 * seen by isSetupDone on any thread.
	 */
	private volatile boolean setupDone;
	/**
	 * This is set from the auth info whenever billing is supported, even when the auth info's own
	 * response code is not OK. When billing is not supported, the field is left unchanged.
	 */
	private String dmmGamesId;
	private String dmmGamesIdSignature;
	/**
	 * Only results with this code reach the purchase listener. It holds the code of the last
	 * successful launch and starts at 0.
	 */
	private int requestCode;
	private IabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, IBillingServiceManager manager, IActivityLauncher launcher) {
		this.context = context;
		this.manager = manager;
		this.launcher = launcher;
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public String getDmmGamesId() {
		return dmmGamesId;
	}

	public String getDmmGamesIdSignature() {
		return dmmGamesIdSignature;
	}

	/** Checks billing support for in-app items and loads the games id; reports on this thread. */
	public void startSetup(final IabSetupFinishedListener listener) {
		manager.workWith(service -> {
			IabResult result;
			try {
				// A non-OK answer here skips getAuthInfo and becomes the result code unchanged.
				int response = service.isBillingSupported(API_VERSION, context.getPackageName(), INAPP);
				if (response == OK) {
					Bundle authInfo = service.getAuthInfo();
					// The auth info's response code replaces the support check's code, so setup
					// succeeds only when both are OK.
					response = authInfo.getInt(RESPONSE_CODE);
					dmmGamesId = authInfo.getString(BillingExtraKey.DMM_GAMES_ID.getKeyName());
					dmmGamesIdSignature = authInfo.getString(BillingExtraKey.DMM_GAMES_ID_SIGNATURE.getKeyName());
				}
				setupDone = response == OK;
				result = new IabResult(response, setupDone ? "Setup successful." : "Error checking for billing support.");
			} catch (RemoteException e) {
				// A RemoteException leaves setupDone as it was and reports REMOTE_EXCEPTION.
				result = new IabResult(IabHelperErrorCode.REMOTE_EXCEPTION.code, "RemoteException while setting up in-app billing.");
			}
			listener.onIabSetupFinished(result);
		});
	}

	/** After delay milliseconds, reads the owned items and, when asked, the details of skus. */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final QueryInventoryFinishedListener listener, final long delay) {
		// The sleep, the wait for the connection and the service calls all run on this new thread,
		// so the caller returns at once.
		new Thread(() -> {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				// An interrupt during the delay ends the thread without calling the listener.
				return;
			}
			manager.workWith(service -> {
				// Each query gets a fresh Inventory. On failure the listener still receives it,
				// holding whatever was added before the failing step.
				Inventory inventory = new Inventory();
				IabResult result;
				try {
					result = queryInventory(service, querySkuDetails, skus, inventory);
				} catch (RemoteException e) {
					result = new IabResult(IabHelperErrorCode.REMOTE_EXCEPTION.code, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IabHelperErrorCode.BAD_RESPONSE.code, "Error parsing JSON response while refreshing inventory.");
				}
				// An exception from the listener is logged and not rethrown.
				try {
					listener.onQueryInventoryFinished(result, inventory);
				} catch (Exception e) {
					Log.e(TAG, "Inventory listener failed", e);
				}
			});
		}).start();
	}

	private IabResult queryInventory(IReciboService service, boolean querySkuDetails, List<String> skus, Inventory inventory) throws RemoteException, JSONException {
		// A null fourth argument is passed and no further call is made, so the inventory holds
		// only what this single call returns.
		Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), INAPP, null);
		int response = owned.getInt(RESPONSE_CODE);
		if (response != OK) {
			return new IabResult(response, "Error refreshing inventory (querying owned items).");
		}
		// The two lists are read by the same index, so signature i belongs to purchase data i.
		List<String> purchaseData = owned.getStringArrayList(BillingExtraKey.PURCHASE_DATA_LIST.getKeyName());
		List<String> signatures = owned.getStringArrayList(BillingExtraKey.DATA_SIGNATURE_LIST.getKeyName());
		for (int i = 0; i < purchaseData.size(); i++) {
			// If a purchase's JSON lacks productId or purchaseToken, it throws JSONException here
			// and the whole query fails as BAD_RESPONSE.
			inventory.addPurchase(new Purchase(INAPP, purchaseData.get(i), signatures.get(i)));
		}
		if (querySkuDetails) {
			Bundle query = new Bundle();
			// The skus are copied into an ArrayList because putStringArrayList takes that type.
			query.putStringArrayList(RequestKey.SKU_DETAILS_ITEM_LIST.name, new ArrayList<String>(skus));
			Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), INAPP, query);
			response = details.getInt(RESPONSE_CODE);
			if (response != OK) {
				return new IabResult(response, "Error refreshing inventory (querying prices of items).");
			}
			// Details are added only after the owned items, so a failed details call still leaves
			// the purchases in the inventory.
			for (String json : details.getStringArrayList(BillingExtraKey.DETAILS_LIST.getKeyName())) {
				inventory.addSkuDetails(new SkuDetails(json));
			}
		}
		return new IabResult(OK, "Inventory refresh successful.");
	}

	/**
	 * Gets the buy intent for sku and starts it for a result under requestCode; the result comes
	 * back through handleActivityResult. A failure before the start is reported at once.
	 */
	public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode, final IabPurchaseFinishedListener listener, final String developerPayload) {
		manager.workWith(service -> {
			IabResult failure;
			try {
				Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, INAPP, developerPayload);
				int response = buyIntent.getInt(RESPONSE_CODE);
				if (response == OK) {
					// The request code and listener are stored only when the buy intent is OK, so
					// a failed launch leaves any earlier pending purchase in place.
					this.requestCode = requestCode;
					purchaseListener = listener;
					launcher.startIntentSenderForResult(activity, buyIntent.getParcelable(BillingExtraKey.BUY_INTENT.getKeyName()), requestCode, new Intent(), null);
					// Returning here skips the failure report below, so from this point the
					// listener is called only from handleActivityResult.
					return;
				}
				failure = new IabResult(response, "Unable to buy item.");
			} catch (IntentSender.SendIntentException e) {
				failure = new IabResult(IabHelperErrorCode.SEND_INTENT_FAILED.code, "Failed to send intent.");
			} catch (RemoteException e) {
				failure = new IabResult(IabHelperErrorCode.REMOTE_EXCEPTION.code, "Remote exception while starting purchase flow.");
			}
			// Each failure path above reaches this call exactly once, with no Purchase.
			listener.onIabPurchaseFinished(failure, null);
		});
	}

	/**
	 * Hands the purchase screen's result to the purchase listener. A result without data is a
	 * cancel; otherwise the screen's response code decides, and on success its purchase data and
	 * signature make the Purchase.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener is read once into a local and then cleared, so one purchase result reaches
		// its listener at most once.
		IabPurchaseFinishedListener listener = purchaseListener;
		// Results with another request code, or arriving when no listener is pending, are ignored
		// and leave the stored state as it is.
		if (requestCode != this.requestCode || listener == null) {
			return;
		}
		purchaseListener = null;
		// A result without data counts as USER_CANCELLED. Data with no response code in it gives
		// UNKNOWN_PURCHASE_RESPONSE.
		int response = data == null ? IabHelperErrorCode.USER_CANCELLED.code
				: data.getIntExtra(RESPONSE_CODE, IabHelperErrorCode.UNKNOWN_PURCHASE_RESPONSE.code);
		// Both the activity result and the response code must be OK. For example, RESULT_OK with a
		// response code other than OK fails and reports that code.
		if (resultCode != Activity.RESULT_OK || response != OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
			return;
		}
		try {
			// Purchase reads productId and purchaseToken from the data. If either is missing, the
			// JSONException below reports BAD_RESPONSE.
			Purchase purchase = new Purchase(INAPP, data.getStringExtra(BillingExtraKey.PURCHASE_DATA.getKeyName()),
					data.getStringExtra(BillingExtraKey.DATA_SIGNATURE.getKeyName()));
			listener.onIabPurchaseFinished(new IabResult(OK, "Success"), purchase);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IabHelperErrorCode.BAD_RESPONSE.code, "Failed to parse purchase data."), null);
		}
	}

	/** Consumes the purchase at the billing service on a thread of its own. */
	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		// This thread runs both the wait for the service and the consume call.
		new Thread(() -> manager.workWith(service -> {
			IabResult result;
			try {
				int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
				// The service's code is passed through unchanged, so any code other than OK makes
				// the result a failure.
				result = new IabResult(response, (response == OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
			} catch (RemoteException e) {
				result = new IabResult(IabHelperErrorCode.REMOTE_EXCEPTION.code, "Remote exception while consuming.");
			}
			// onConsumeFinished may throw JSONException, which is logged before the thread ends.
			try {
				listener.onConsumeFinished(purchase, result);
			} catch (JSONException e) {
				Log.e(TAG, "Consume listener failed", e);
			}
		})).start();
	}
}
