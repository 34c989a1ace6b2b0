/*
 * Reads the credentials passed in this launch's extras and saves them to shared preferences. It
 * then starts this package's own launcher activity and closes itself.
 */
package com.galratix.games.android.linkage.app

import android.app.Activity
import android.os.Bundle
import com.galratix.games.android.linkage.content.findLauncherIntent
import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo

class ExternalLinkageActivity : Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch without credentials stores nothing and starts no game.
        val auth = try {
            DmmGamesLinkageAuthInfo(intent.extras ?: Bundle())
        } catch (e: IllegalArgumentException) {
            finish()
            return
        }
        // Saving comes before the launcher starts, so the game it opens can restore these
        // credentials from preferences.
        auth.saveToPreference(applicationContext)
        startActivity(applicationContext.findLauncherIntent())
        finish()
    }
}
