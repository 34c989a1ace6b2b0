/*
 * Bridges Unity purchasing calls to the billing helper and reports the results back through the
 * Unity callback. RetrieveProducts sets up billing when needed, then queries inventory
 * asynchronously; the callback caches the Inventory and turns it into product descriptions with
 * receipts. Purchase records the SKU, marks a purchase as in progress and launches
 * PurchaseActivity; the shared PurchaseListener later reports success or a mapped failure.
 * FinishTransaction consumes consumables found in the cached inventory. A single static instance
 * lets the static entry points forward activity results and continued purchases.
 */
package com.galratix.games.unity.purchasing.recibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galratix.games.unity.purchasing.recibo.internal.BillingServiceManager;
import com.galratix.games.unity.purchasing.recibo.internal.IBillingServiceManager;
import com.galratix.games.unity.purchasing.recibo.internal.IabHelper;
import com.galratix.games.unity.purchasing.recibo.internal.app.ActivityLauncher;
import com.galratix.games.unity.purchasing.recibo.internal.app.IActivityLauncher;
import com.galratix.games.unity.purchasing.recibo.internal.app.PurchaseActivity;
import com.galratix.games.unity.purchasing.recibo.internal.bridge.DmmGamesReciboUnityPurchasing;
import com.galratix.games.unity.purchasing.recibo.internal.bridge.IDmmGamesReciboStoreCallback;
import com.galratix.games.unity.purchasing.recibo.internal.bridge.IDmmGamesReciboUnityCallback;
import com.galratix.games.unity.purchasing.recibo.internal.bridge.NativeStoreAdapter;
import com.galratix.games.unity.purchasing.recibo.internal.constant.ProductType;
import com.galratix.games.unity.purchasing.recibo.internal.error.BillingErrorManager;
import com.galratix.games.unity.purchasing.recibo.internal.error.DmmReciboBillingUnAvailableException;
import com.galratix.games.unity.purchasing.recibo.internal.error.InitializationFailureReason;
import com.galratix.games.unity.purchasing.recibo.internal.error.PurchaseFailureDescription;
import com.galratix.games.unity.purchasing.recibo.internal.error.PurchaseFailureReason;
import com.galratix.games.unity.purchasing.recibo.internal.listener.ConsumeFinishedListener;
import com.galratix.games.unity.purchasing.recibo.internal.listener.IabPurchaseFinishedListener;
import com.galratix.games.unity.purchasing.recibo.internal.listener.IabSetupFinishedListener;
import com.galratix.games.unity.purchasing.recibo.internal.listener.QueryInventoryFinishedListener;
import com.galratix.games.unity.purchasing.recibo.internal.model.IabResult;
import com.galratix.games.unity.purchasing.recibo.internal.model.Inventory;
import com.galratix.games.unity.purchasing.recibo.internal.model.ProductDefinition;
import com.galratix.games.unity.purchasing.recibo.internal.model.ProductDescription;
import com.galratix.games.unity.purchasing.recibo.internal.model.ProductMetadata;
import com.galratix.games.unity.purchasing.recibo.internal.model.Purchase;
import com.galratix.games.unity.purchasing.recibo.internal.model.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DmmReciboPurchasing extends NativeStoreAdapter {

    public static final String TAG = "Recibo(UnityIAP)";
    public static final int ACTIVITY_REQUEST_CODE = 999;
    /**
     * Every constructor call assigns this field, and the static entry points do nothing until it
     * is set.
     */
    private static DmmReciboPurchasing instance;
    private IDmmGamesReciboStoreCallback unityPurchasing;
    private String productJSON;
    private String skuUnderPurchase;
    private boolean activityPending;
    private int offlineBackOffTime;
    /**
     * True from the launch of PurchaseActivity until the purchase listener or onActivityResult
     * clears it, which blocks a second concurrent purchase. It is volatile so that changes made in
     * callbacks are seen on other threads.
     */
    private volatile boolean purchaseInProgress;

    private IabHelper helper;
    private Context context;
    /**
     * Assigned only in the inventory query callback, so Purchase, FinishTransaction and
     * NotifyUnityOfPurchase need a completed RetrieveProducts first.
     */
    private Inventory inventory;
    private IBillingServiceManager manager;
    private IActivityLauncher launcher;

    /**
     * Lazily builds the singleton around UnityPlayer.currentActivity. The receiver is used only on
     * the first call; later calls return the existing instance unchanged. The helper and this
     * class each get their own ActivityLauncher.
     */
    public static DmmReciboPurchasing instance(IDmmGamesReciboUnityCallback receiver) {
        if (instance == null) {
            BillingServiceManager manager = new BillingServiceManager(UnityPlayer.currentActivity);
            IabHelper helper = new IabHelper(UnityPlayer.currentActivity, manager, new ActivityLauncher());
            instance = new DmmReciboPurchasing(new DmmGamesReciboUnityPurchasing(receiver), helper, manager, UnityPlayer.currentActivity, new ActivityLauncher());
        }
        return instance;
    }

    /**
     * Returns false when no instance exists yet. Otherwise it starts the helper purchase flow with
     * the given activity and payload and returns true.
     */
    public static boolean ContinuePurchase(Activity parent, String productId, String payload) {
        if (instance != null) {
            Log.i(TAG, "Continue Purchase=" + payload);
            instance.StartPurchase(parent, productId, payload);
            return true;
        }
        return false;
    }

    /**
     * Results that arrive before an instance exists are dropped.
     */
    public static void ProcessActivityResult(int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    private DmmReciboPurchasing(IDmmGamesReciboStoreCallback unityPurchasing, IabHelper helper, IBillingServiceManager manager, Context context, IActivityLauncher launcher) {
        this.offlineBackOffTime = 5000;
        this.purchaseInProgress = false;

        this.unityPurchasing = unityPurchasing;
        this.helper = helper;
        this.manager = manager;
        this.context = context;
        this.launcher = launcher;
        DmmReciboPurchasing.instance = this;
    }

    /**
     * Uses ACTIVITY_REQUEST_CODE and the shared PurchaseListener, so the outcome comes back
     * through onIabPurchaseFinished. That method ignores it unless purchaseInProgress is set.
     */
    public void StartPurchase(Activity parent, String productId, String payload) {
        helper.launchPurchaseFlow(parent, productId, ACTIVITY_REQUEST_CODE, PurchaseListener, payload);
    }

    @Override
    public void RetrieveProducts(final List<ProductDefinition> productDefinitions) {
        final List<String> skus = new ArrayList<String>();
        for (ProductDefinition productDefinition : productDefinitions) {
            skus.add(productDefinition.storeSpecificId);
        }

        final IabSetupFinishedListener setupListener = new IabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                log("onIabSetupFinished: %s", Integer.toString(result.getResponse()));
                if (result.isFailure()) {
                    log("Failed to setup IAB. Notifying Unity...");
                    unityPurchasing.OnSetupFailed(InitializationFailureReason.PurchasingUnavailable);
                } else {
                    log("Requesting %s products", Integer.toString(skus.size()));
                    QueryInventory(skus, 0);
                }
            }
        };

        // On the first call this initialises the service manager and runs setup, then queries
        // inventory from the setup callback; once setup is done the query runs at once. A
        // billing-unavailable exception from either step is reported as PurchasingUnavailable.
        if (!helper.isSetupDone()) {
            try {
                manager.initialise();
                helper.startSetup(setupListener);
            } catch (DmmReciboBillingUnAvailableException e) {
                unityPurchasing.OnSetupFailed(InitializationFailureReason.PurchasingUnavailable);
            }
        } else {
            log("Requesting %s products", Integer.toString(skus.size()));
            QueryInventory(skus, 0);
        }
    }

    /**
     * The delay is passed straight to queryInventoryAsync; every caller here passes 0.
     */
    private void QueryInventory(final List<String> skus, long delay) {
        log("QueryInventory: %s", Integer.toString(skus.size()));
        final QueryInventoryFinishedListener queryInventoryFinishedListener = new QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                log("onQueryInventoryFinished: %s", Boolean.toString(result.isSuccess()));
                log(result.getMessage());

                if (result.isFailure()) {
                    unityPurchasing.OnSetupFailed(InitializationFailureReason.PurchasingUnavailable);
                }
                // Later purchase lookups, receipts and consumption all read the inventory replaced
                // here.
                DmmReciboPurchasing.this.inventory = inventory;
                log("The number of owned skus is" + inventory.getAllSkus("subs").size());
                log("The number of purchased skus is" + inventory.getAllPurchases().size());
                log("The number of subscriptions purchased history is" + inventory.getSubscriptionsWithHistory().size());

                NotifyUnityOfProducts(inventory);
            }
        };

        helper.queryInventoryAsync(true, skus, queryInventoryFinishedListener, delay);
    }

    /**
     * For each SKU with details, builds the metadata. When the SKU is already owned, it also
     * attaches the encoded receipt and uses the order id or purchase token as the transaction id;
     * unowned SKUs get null for both. productJSON keeps each SKU's original details JSON, keyed by
     * SKU.
     */
    private void NotifyUnityOfProducts(Inventory inventory) {
        List<ProductDescription> descriptions = new ArrayList<ProductDescription>();
        JSONObject allSkuDetails = new JSONObject();
        for (Map.Entry<String, SkuDetails> skuDetailsEntry : inventory.getSkuEntrySet()) {
            String receipt = null;
            String transactionId = null;
            SkuDetails details = skuDetailsEntry.getValue();
            try {
                // A JSONException only leaves this SKU out of productJSON; its description is
                // still built.
                allSkuDetails.put(skuDetailsEntry.getKey(), details.getOriginalJSON());
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            // Converting from micros is exact, because dividing by one million always terminates:
            // e.g. 1200000 micros becomes 1.2.
            BigDecimal localisedPrice = new BigDecimal(details.getPriceInMicros()).divide(new BigDecimal(1000000));
            ProductMetadata metadata = new ProductMetadata(details.getPrice(), details.getTitle(), details.getDescription(), details.getISOCurrencyCode(), localisedPrice);

            String skuString = skuDetailsEntry.getKey();
            if (inventory.hasPurchase(skuString)) {
                Purchase purchase = inventory.getPurchase(skuString);
                receipt = encodeReceipt(purchase, inventory.getSkuDetails(skuString));
                transactionId = purchase.getOrderIdOrPurchaseToken();
            }
            descriptions.add(new ProductDescription(skuString, metadata, receipt, transactionId));
        }

        productJSON = allSkuDetails.toString();
        // The helper's DMM games id is sent along with the product list.
        unityPurchasing.OnProductsRetrieved(descriptions, this.helper.getDmmGamesId());
    }

    public String getDmmGamesIdSignature() {
        return this.helper.getDmmGamesIdSignature();
    }

    /**
     * Clears purchaseInProgress after the helper has handled the result, whatever the request
     * code. Nothing happens when there is no helper.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (helper != null) {
            log("onActivityResult");
            helper.handleActivityResult(requestCode, resultCode, data);
            purchaseInProgress = false;
        }
    }

    /**
     * Scans the cached purchases in order and returns the first whose order id or purchase token
     * equals transactionId, or null. This is the same id handed to Unity by NotifyUnityOfProducts
     * and NotifyUnityOfPurchase.
     */
    private Purchase findPurchaseByOrderId(String transactionId) {
        for (Purchase purchase : inventory.getAllPurchases()) {
            if (purchase.getOrderIdOrPurchaseToken().equals(transactionId)) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * Shared by every purchase flow. Once a result is accepted, the flag is cleared before success
     * or failure is reported, so a new Purchase can start.
     */
    public IabPurchaseFinishedListener PurchaseListener =
        new IabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // ignore results when no purchase is in progress
                if (!purchaseInProgress) {
                    return;
                }

                log("onIabPurchaseFinished: %s", Boolean.toString(result.isSuccess()));
                log(result.getMessage());
                purchaseInProgress = false;

                if (result.isSuccess()) {
                    log("Product purchased successfully!");
                    NotifyUnityOfPurchase(purchase);
                } else {
                    int responseCode = result.getResponse();
                    log("Purchase response code:%s", Integer.toString(responseCode));

                    // Maps helper response codes to Unity reasons: -1005 and 1 give UserCancelled,
                    // 2 and 3 give BillingUnavailable, 4 gives ItemUnavailable, and anything else
                    // stays Unknown. For example, response 3 yields BillingUnavailable.
                    PurchaseFailureReason reason = PurchaseFailureReason.Unknown;
                    switch (responseCode) {
                        case -1005:
                        case 1:
                            reason = PurchaseFailureReason.UserCancelled;
                            break;
                        case 2:
                        case 3:
                            reason = PurchaseFailureReason.BillingUnavailable;
                            break;
                        case 4:
                            reason = PurchaseFailureReason.ItemUnavailable;
                            break;
                        default:
                            // any other response code stays Unknown
                            break;
                    }

                    // Names the product with skuUnderPurchase from the last Purchase call. The
                    // message is the helper's message prefixed by DMMGAMES_RECIBO with no
                    // separator, and BillingErrorManager translates the numeric code.
                    PurchaseFailureDescription failureDescription =
                        new PurchaseFailureDescription(skuUnderPurchase, reason, "DMMGAMES_RECIBO" + result.getMessage(), BillingErrorManager.getStoreSpecificErrorCode(responseCode));
                    unityPurchasing.OnPurchaseFailed(failureDescription);
                }
            }
        };

    /**
     * Adds the purchase to the cached inventory first, so a later FinishTransaction can find it by
     * its order id or token. It then reports the SKU, the encoded receipt and that id.
     */
    private void NotifyUnityOfPurchase(Purchase purchase) {
        log("NotifyUnityOfPurchase");
        inventory.addPurchase(purchase);
        SkuDetails skuDetails = inventory.getSkuDetails(purchase.getSku());
        unityPurchasing.OnPurchaseSucceeded(purchase.getSku(), encodeReceipt(purchase, skuDetails), purchase.getOrderIdOrPurchaseToken());
    }

    /**
     * Wraps the purchase's original JSON, its signature and the SKU details JSON into one object
     * under the keys json, signature and skuDetails. If a JSONException occurs, the keys added so
     * far are still returned.
     */
    private String encodeReceipt(Purchase purchase, SkuDetails details) {
        JSONObject wrapperObject = new JSONObject();
        try {
            wrapperObject.put("json", purchase.getOriginalJson());
            wrapperObject.put("signature", purchase.getSignature());
            wrapperObject.put("skuDetails", details.getOriginalJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapperObject.toString();
    }

    /**
     * Package-visible so DmmReciboValidation can log through it; it uses its own tag rather than
     * TAG.
     */
    static void log(String message) {
            Log.i("Recibo UnityIAP", message);
    }

    /**
     * The format must hold exactly one %s, which is filled with param1.
     */
    private static void log(String format, String param1) {
        String message = String.format(format, param1);
        log(message);
    }

    @Override
    public void Purchase(ProductDefinition product) {
        this.Purchase(product, null);
    }

    @Override
    public void Purchase(ProductDefinition product, String payload) {
        // A second purchase started while one is in progress is rejected with
        // ExistingPurchasePending instead of launching another activity.
        if (purchaseInProgress) {
            PurchaseFailureDescription failureDescription =
                new PurchaseFailureDescription(product.storeSpecificId, PurchaseFailureReason.ExistingPurchasePending);
            unityPurchasing.OnPurchaseFailed(failureDescription);
        } else {
            // Remembered so the purchase listener can name the product in a failure description.
            skuUnderPurchase = product.storeSpecificId;
            log("onPurchaseProduct: %s", skuUnderPurchase);
            // The item type comes from the cached inventory, so the SKU must have been retrieved
            // earlier.
            SkuDetails details = inventory.getSkuDetails(skuUnderPurchase);
            log("ITEM TYPE:%s", details.getType());

            Intent purchaseIntent = createPurchaseIntent();
            purchaseIntent.putExtra("productId", skuUnderPurchase);
            purchaseIntent.putExtra("itemType", details.getType());
            purchaseIntent.putExtra("developerPayload", payload);

            // Setting the flags before the activity starts keeps the purchase listener from
            // ignoring its result.
            purchaseInProgress = true;
            activityPending = true;
            launcher.startActivity(context, purchaseIntent);
        }
    }

    /**
     * The intent targets PurchaseActivity in this context; the caller adds the product, item type
     * and payload as extras.
     */
    protected Intent createPurchaseIntent() {
        return new Intent(context, PurchaseActivity.class);
    }

    @Override
    public void FinishTransaction(ProductDefinition finishedProduct, String transactionId) {
        log("Finish transaction:%s", transactionId);
        // Null products are only logged, and non-consumable types are left untouched.
        if (finishedProduct == null) {
            log("Received FinishTransaction for unknown product with transaction %s. Not consuming.", transactionId);
        } else if (finishedProduct.type == ProductType.Consumable) {
            // An unknown transaction id gives null, and then nothing is consumed.
            Purchase finishedPurchase = findPurchaseByOrderId(transactionId);
            if (finishedPurchase != null) {
                log("Consuming %s", finishedPurchase.getSku());
                // The purchase is removed from the cached inventory before the asynchronous
                // consume, so it is gone locally whatever the result; the consume result is only
                // logged.
                inventory.erasePurchase(finishedPurchase.getSku());
                helper.consumeAsync(finishedPurchase, new ConsumeFinishedListener() {
                    @Override
                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                        log("onConsumeFinished:%s", Boolean.toString(result.isSuccess()));
                        log(result.getMessage());
                        log(String.valueOf(result.getResponse()));
                    }
                });
            }

        }
    }
}
