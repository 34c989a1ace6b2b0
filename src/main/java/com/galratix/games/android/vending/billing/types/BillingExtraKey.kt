/*
 * keyName is the string each key carries and can differ from the constant's name: THROWABLE
 * carries ERROR_OBJECT, and the purchase data, signature and item list keys add an INAPP_ prefix.
 */
package com.galratix.games.android.vending.billing.types

enum class BillingExtraKey(val keyName: String) {
    RESPONSE_CODE("RESPONSE_CODE"),
    DMM_GAMES_ID("DMM_GAMES_ID"),
    DMM_GAMES_ID_SIGNATURE("DMM_GAMES_ID_SIGNATURE"),
    THROWABLE("ERROR_OBJECT"),
    PURCHASE_DATA("INAPP_PURCHASE_DATA"),
    DATA_SIGNATURE("INAPP_DATA_SIGNATURE"),
    PURCHASE_DATA_LIST("INAPP_PURCHASE_DATA_LIST"),
    DATA_SIGNATURE_LIST("INAPP_DATA_SIGNATURE_LIST"),
    PURCHASE_ITEM_LIST("INAPP_PURCHASE_ITEM_LIST"),
    BUY_INTENT("BUY_INTENT"),
    DETAILS_LIST("DETAILS_LIST")
}
