/*
 * Interface for starting activities: it launches a PendingIntent's sender for a result, or starts
 * a plain Intent. Purchase code calls it instead of calling Activity and Context directly.
 */
package com.galratix.games.unity.purchasing.recibo.internal.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

public interface IActivityLauncher {
	public void startIntentSenderForResult(Activity activity, PendingIntent pendingIntent, int requestCode, Intent intent, String orderId) throws IntentSender.SendIntentException;
	public void startActivity(Context context, Intent intent);
}
