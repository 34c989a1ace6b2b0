/*
 * Holds an open ID, an access token, an optional purchase token and a sandbox flag for a linked
 * launch. It moves them between an incoming Bundle and a private shared-preferences file whose
 * name comes from a string resource. The Bundle constructor reads the production keys first and
 * falls back to the sandbox keys, throwing when neither set is complete. saveToPreference writes
 * the result under separate preference keys, and restoreFromPreference reads it back later.
 * clearPurchaseTokenFromPreference drops only the purchase token.
 */
package com.galratix.games.android.linkage.model

import android.content.Context
import android.os.Bundle
import com.galratix.games.android.linkage.R

class DmmGamesLinkageAuthInfo {
    companion object {
        /**
         * Extra keys read from the launch Bundle; each production key has a sandbox counterpart.
         */
        private const val KEY_OPEN_ID = "dmm_games_open_id"
        private const val KEY_ACCESS_TOKEN = "dmm_games_access_token"
        private const val KEY_PURCHASE_TOKEN = "dmm_games_paid_purchase_token"
        private const val KEY_SANDBOX_OPEN_ID = "dmm_games_sandbox_open_id"
        private const val KEY_SANDBOX_ACCESS_TOKEN = "dmm_games_sandbox_access_token"
        private const val KEY_SANDBOX_PURCHASE_TOKEN = "dmm_games_sandbox_paid_purchase_token"

        /**
         * One set of preference keys serves both environments, and the sandbox flag records which
         * one was saved.
         */
        private const val PREFERENCE_KEY_OPEN_ID = "pref_dmm_games_open_id"
        private const val PREFERENCE_KEY_ACCESS_TOKEN = "pref_dmm_games_access_token"
        private const val PREFERENCE_KEY_PURCHASE_TOKEN = "pref_dmm_games_purchase_token"
        private const val PREFERENCE_KEY_SANDBOX_FLAG = "pref_dmm_games_sandbox_flag"

        /**
         * Returns null unless both an open ID and an access token are stored; the purchase token
         * may be absent, and the sandbox flag reads as false when it was never saved.
         */
        fun restoreFromPreference(context: Context): DmmGamesLinkageAuthInfo? {
            var isSandbox = false
            var openId: String? = null
            var accessToken: String? = null
            var purchaseToken: String? = null

            val preference =
                context.getSharedPreferences(context.getString(R.string.dmm_games_android_linkage_pref),
                    Context.MODE_PRIVATE)
                    ?: return null

            isSandbox = preference.getBoolean(PREFERENCE_KEY_SANDBOX_FLAG, false)
            openId = preference.getString(PREFERENCE_KEY_OPEN_ID, null)
            accessToken = preference.getString(PREFERENCE_KEY_ACCESS_TOKEN, null)
            purchaseToken = preference.getString(PREFERENCE_KEY_PURCHASE_TOKEN, null)

            // A stored open ID with no access token, for example, yields null rather than a
            // partial instance.
            openId?.let { openIdNonNull ->
                accessToken?.let { accessTokenNonNull ->
                    return DmmGamesLinkageAuthInfo(openIdNonNull, accessTokenNonNull, isSandbox, purchaseToken)
                }
            }

            return null
        }

        /**
         * Removes only the purchase token, so the open ID, access token and sandbox flag still
         * restore afterwards; apply writes asynchronously.
         */
        fun clearPurchaseTokenFromPreference(context: Context) {
            val preference =
                context.getSharedPreferences(context.getString(R.string.dmm_games_android_linkage_pref),
                    Context.MODE_PRIVATE)
                    ?: return

            preference.edit()?.let {
                it.remove(PREFERENCE_KEY_PURCHASE_TOKEN)
                it.apply()
            }
        }
    }

    var openId: String
        private set
    var accessToken: String
        private set
    var isSandbox = false
        private set
    var purchaseToken: String? = null
        private set

    /**
     * Called only from restoreFromPreference, which has already checked that both required values
     * are non-null.
     */
    private constructor(openId: String, accessToken: String, isSandbox: Boolean, purchaseToken: String? = null) {
        this.openId = openId
        this.accessToken = accessToken
        this.isSandbox = isSandbox
        this.purchaseToken = purchaseToken
    }

    constructor(bundle: Bundle) {
        // get plus toString accepts an extra of any type, so a numeric ID 42 becomes "42".
        var openId = bundle.get(KEY_OPEN_ID)?.toString()
        var accessToken =  bundle.get(KEY_ACCESS_TOKEN)?.toString()
        var purchaseToken = bundle.get(KEY_PURCHASE_TOKEN)?.toString()

        // Fall back to the sandbox keys when the production credentials are missing.
        isSandbox = openId == null || accessToken == null
        // A Bundle with a production open ID but no production access token counts as sandbox. All
        // three values, including the production open ID and purchase token, are then replaced by
        // the sandbox extras.
        if (isSandbox) {
            openId = bundle.get(KEY_SANDBOX_OPEN_ID)?.toString()
            accessToken = bundle.get(KEY_SANDBOX_ACCESS_TOKEN)?.toString()
            purchaseToken = bundle.get(KEY_SANDBOX_PURCHASE_TOKEN)?.toString()
        }

        // Thrown when neither key set is complete; ExternalLinkageActivity catches it and stores
        // nothing.
        if (openId == null || accessToken == null) {
            throw IllegalArgumentException("Authorize parameter not found.")
        }

        this.openId = openId
        this.accessToken = accessToken
        this.purchaseToken = purchaseToken
    }

    /**
     * A null purchase token is skipped rather than removed, so a token saved by an earlier launch
     * stays in preferences.
     */
    fun saveToPreference(context: Context) {
        context.getSharedPreferences(context.getString(R.string.dmm_games_android_linkage_pref), Context.MODE_PRIVATE)?.let {
            it.edit()?.let { editor ->
                editor.putString(PREFERENCE_KEY_OPEN_ID, openId)
                editor.putString(PREFERENCE_KEY_ACCESS_TOKEN, accessToken)
                editor.putBoolean(PREFERENCE_KEY_SANDBOX_FLAG, isSandbox)
                purchaseToken?.let {
                    editor.putString(PREFERENCE_KEY_PURCHASE_TOKEN, purchaseToken)
                }
                editor.apply()
            }
        }
    }
}
