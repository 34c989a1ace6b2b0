/*
 * Gathers the credentials the billing code needs. The context constructor reads the billing key
 * and application id from a JSON asset named by a string resource, then restores the open id,
 * access token and sandbox flag from the games linkage preference. Construction fails when no
 * linkage data supplies an open id, so an instance built that way always has openId set. The URL
 * and games-id fields start null and can be set by callers, and isSandbox selects the API domain.
 */
package com.galratix.games.android.vending.billing.auth

import android.content.Context
import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo
import com.galratix.games.android.vending.billing.R
import java.io.Serializable
import java.nio.charset.Charset
import org.json.JSONObject

class AuthInfo : Serializable {

    companion object {

        /**
         * Returns an empty string when the context or the opened asset is null. A missing
         * "billing" entry makes getString throw JSONException.
         */
        private fun readBillingKey(context: Context?): String {
            context?.let {
                val dmmGamesApplicationsKeyFile =
                    context.assets?.open(context.getString(R.string.dmm_games_application_key_file_name))
                dmmGamesApplicationsKeyFile?.let {
                    return dmmGamesApplicationsKeyFile.bufferedReader(Charset.forName("UTF-8")).use { reader ->
                        JSONObject(reader.readText()).getString("billing")
                    }
                } ?: return ""
            } ?: return ""
        }

        /**
         * This is the same lookup as readBillingKey but for the "applicationId" entry, and it
         * opens and parses the asset a second time.
         */
        private fun readApplicationId(context: Context?): String {
            context?.let {
                val dmmGamesApplicationsKeyFile =
                    context.assets?.open(context.getString(R.string.dmm_games_application_key_file_name))
                dmmGamesApplicationsKeyFile?.let {
                    return dmmGamesApplicationsKeyFile.bufferedReader(Charset.forName("UTF-8")).use { reader ->
                        JSONObject(reader.readText()).getString("applicationId")
                    }
                } ?: return ""
            } ?: return ""
        }
    }

    /**
     * Open ID
     * Restored from the linkage auth info
     */
    lateinit var openId: String
        private set;

    /**
     * Access token restored from the linkage auth info
     */
    lateinit var accessToken: String

    /**
     * Point charge url
     */
    var pointChargeUrl: String? = null

    /**
     * Legal Commerce Url
     */
    var legalCommerceUrl: String? = null

    /**
     * Legal Commerce Url for the games platform
     */
    var dmmLegalCommerceUrl: String? = null

    /**
     * An ID to uniquely identify the user's game account
     */
    var dmmGamesId: String? = null

    /**
     * A signature used to validate dmmGamesId
     */
    var dmmGamesIdSignature: String? = null

    /**
     * True when it is sandbox
     */
    var isSandbox: Boolean = false
        private set;

    /**
     * The application key of the project, read from the application key file
     */
    lateinit var applicationKey: String
        private set;

    lateinit var applicationId: String
        private set;

    /**
     * This constructor leaves every lateinit property unset, so reading openId, accessToken or the
     * keys on such an instance throws UninitializedPropertyAccessException.
     */
    constructor()

    internal constructor(context: Context) : this() {
        applicationKey = readBillingKey(context)
        applicationId = readApplicationId(context)

        // Runs after both keys are read. If the linkage preference yields nothing, openId stays
        // uninitialized and the check below rejects the launch.
        loadAuthInfo(context)

        if (!::openId.isInitialized) {
            throw IllegalStateException("Denied standalone launch.")
        }
    }

    private fun loadAuthInfo(context: Context) {
        val authInfo = DmmGamesLinkageAuthInfo.restoreFromPreference(context)
        authInfo?.let {
            isSandbox = it.isSandbox
            openId = it.openId
            accessToken = it.accessToken
        }
    }

    /**
     * True if DMM Games ID is available.
     */
    fun hasDmmGamesId(): Boolean {
        return dmmGamesId != null
    }

    /**
     * Return the domain for the current environment
     */
    fun getDomain(): String {
        // When isSandbox is true this returns the sandbox host. When it is false, whether by
        // default or from linkage data, it returns the production host.
        return if (isSandbox) {
            "sandbox.billing-api.example"
        } else {
            "billing-api.example"
        }
    }

    /**
     * Every field is read here, so openId, accessToken and applicationKey must already be set or
     * this throws.
     */
    override fun toString(): String {
        return "openId : \"$openId\"\n" +
                "accessToken : \"$accessToken\"\n" +
                "applicationKey : \"$applicationKey\"\n" +
                "pointChargeUrl : \"$pointChargeUrl\"\n" +
                "legalCommerceUrl : \"$legalCommerceUrl\"\n" +
                "dmmLegalCommerceUrl : \"$dmmLegalCommerceUrl\"\n" +
                "dmmGamesId : \"$dmmGamesId\"\n" +
                "dmmGamesIdSignature: \"$dmmGamesIdSignature\"\n" +
                "isSandbox : \"$isSandbox\"\n" +
                "domain : \"${getDomain()}\"\n"
    }
}
