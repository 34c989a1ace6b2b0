/*
 * Hosts one purchase: it reads productId and developerPayload from its extras and passes them with
 * itself to DmmReciboPurchasing.ContinuePurchase. It then forwards the single activity result back
 * to DmmReciboPurchasing.ProcessActivityResult. The receivedResult flag makes sure that every way
 * the activity can end reports something. A normal result, an early finish or a destroy without a
 * result each reach ProcessActivityResult.
 */
package com.galratix.games.unity.purchasing.recibo.internal.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galratix.games.unity.purchasing.recibo.DmmReciboPurchasing;

public class PurchaseActivity extends Activity
{
    protected static final String TAG = "UnityIAP";
    /**
     * Set only after a real result is forwarded, so that onDestroy can tell whether it must report
     * a cancellation itself.
     */
    private boolean receivedResult = false;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "Creating purchase activity");
        Bundle extras = getIntent().getExtras();
        // With no extras there is nothing to buy. The activity finishes cancelled, and onDestroy
        // still reports request code 999 as a cancellation.
        if(extras == null){
        	setResult(Activity.RESULT_CANCELED);
        	finish();
        	return;
        }
        String productId = extras.getString("productId");
        String developPayload = extras.getString("developerPayload");
        Log.d(TAG, "PurchaseActivity productId: " + productId + " developerPayload=" + developPayload);
        // A false return means the purchase could not continue. The activity finishes cancelled,
        // and the same onDestroy fallback then reports it. On true the activity stays open and
        // waits for onActivityResult.
        if(!DmmReciboPurchasing.ContinuePurchase(this, productId, developPayload)) {
        	setResult(Activity.RESULT_CANCELED);
        	finish();
        }
    }
        
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        processActivityResult(requestCode, resultCode, data);
        // Set after processing, so that onDestroy does not report a second, cancelled result for
        // the same purchase.
        receivedResult = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!receivedResult) {
            // Synthetic cancellation with request code 999 and null data. ProcessActivityResult
            // must therefore accept a null Intent.
            processActivityResult(DmmReciboPurchasing.ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
    }

    public void processActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every result path ends the activity after the purchasing side has seen the result.
    	DmmReciboPurchasing.ProcessActivityResult(requestCode, resultCode, data);
		finish();
    }
}
