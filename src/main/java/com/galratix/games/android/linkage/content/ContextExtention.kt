/*
 * Returns this app's own launcher intent, or null when it declares none.
 */
package com.galratix.games.android.linkage.content

import android.content.Context
import android.content.Intent

fun Context.findLauncherIntent(): Intent? {
    return this.packageManager.getLaunchIntentForPackage(this.packageName)
}
