/*
 * Small Context helpers that open a URL in a viewing app, test for the main thread and fetch this
 * package's own icon.
 */
package com.galratix.games.android.vending.billing.bundle

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri

fun Context.openUrl(url: String?) {
    if (url == null) return
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    // NEW_TASK is needed when this Context is not an Activity; a null url returns before any
    // Intent is built.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.data = Uri.parse(url)
    startActivity(intent)
}

val Context.isOnMainThread
    get() = Thread.currentThread() == mainLooper.thread

val Context.appIcon: Drawable get() = packageManager.getApplicationIcon(packageName)
