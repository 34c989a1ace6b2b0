/*
 * Default IActivityLauncher that forwards both calls directly to the Android Activity and Context
 * methods.
 */
package com.galratix.games.unity.purchasing.recibo.internal.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

public class ActivityLauncher implements IActivityLauncher {
	@Override
	public void startIntentSenderForResult(Activity activity, PendingIntent pendingIntent, int requestCode, Intent intent, String orderId) throws IntentSender.SendIntentException {
		// Launches the PendingIntent's IntentSender with a fresh empty fill-in Intent and zero
		// flag masks, values and extra flags, so the sender runs exactly as it was built and its
		// result returns to this activity's onActivityResult under requestCode.
		activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
	}

	@Override
	public void startActivity(Context context, Intent intent) {
		context.startActivity(intent);
	}
}
