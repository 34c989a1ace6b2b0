/*
 * Builds a session from an application key and from credentials. The key is read from a JSON asset
 * file, and the credentials are restored from the linkage preferences. The restored sandbox flag
 * picks between the sandbox and production hosts. Constructing with a Context fails unless
 * credentials have already been saved to those preferences. jsonWebToken starts as null and is
 * only ever set from outside.
 */
package com.galratix.games.android.saving.session

import android.content.Context
import android.util.Log
import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo
import com.galratix.games.android.saving.R
import org.json.JSONObject
import java.io.Serializable
import java.nio.charset.Charset

class SavingSdk : Serializable {
    companion object {
        private const val TAG = "DmmGamesSavingSdk"

        /**
         * Yields an empty string when the context or the opened reader is null; a missing
         * applicationId field makes JSONObject throw.
         */
        private fun readApplicationId(context: Context?): String {
            return context?.assets?.open(context.getString(R.string.dmm_games_application_key_file_name))
                ?.bufferedReader(Charset.forName("UTF-8"))
                ?.use {
                    JSONObject(it.readText()).getString("applicationId")
                } ?: ""
        }
    }

    lateinit var openId: String
        private set
    lateinit var accessToken: String
        private set
    /**
     * Computed on every read, so it follows isSandbox once loadSession has set it.
     */
    private val domain: String get() = if (isSandbox) "sbx-cloud-gamedata.games.galratix.com" else "cloud-gamedata.games.galratix.com"
    var jsonWebToken: String? = null
    lateinit var applicationKey: String
        private set

    var isSandbox: Boolean = false
        private set

    /**
     * Leaves the lateinit fields unset, so reading openId, accessToken or applicationKey throws;
     * toString checks each one first.
     */
    constructor()

    constructor(context: Context) : this() {
        applicationKey = readApplicationId(context)

        Log.d(TAG, "applicationKey : $applicationKey")

        loadSession(context)

        // openId is assigned only when restoreFromPreference returns credentials, so construction
        // fails when none were stored.
        if (!this::openId.isInitialized) {
            throw IllegalStateException("Denied standalone launch.")
        }
    }

    private fun loadSession(context: Context) {
        DmmGamesLinkageAuthInfo.restoreFromPreference(context)?.let {
            isSandbox = it.isSandbox
            openId = it.openId
            accessToken = it.accessToken

            Log.d(TAG, "openId : ${this.openId}")
        }
    }

    private val isJsonWebTokenPresent: Boolean
        get() = jsonWebToken != null

    fun hasJsonWebToken(): Boolean = isJsonWebTokenPresent

    override fun toString(): String {
        return StringBuilder().apply {
            // The isInitialized checks let this run on an instance made with the no-argument
            // constructor.
            append("openId : \"${if (this@SavingSdk::openId.isInitialized) openId else null}\"").append("\n")
            append("accessToken : \"${if (this@SavingSdk::accessToken.isInitialized) accessToken else null}\"").append("\n")
            append("applicationKey : \"${if (this@SavingSdk::applicationKey.isInitialized) applicationKey else null}\"").append("\n")
            append("jsonWebToken : \"$jsonWebToken\"").append("\n")
            append("isSandbox : \"$isSandbox\"").append("\n")
            append("domain : \"$domain\"").append("\n")
        }
        .toString()
    }
}
