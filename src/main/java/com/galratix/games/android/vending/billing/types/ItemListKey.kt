package com.galratix.games.android.vending.billing.types

/**
 * アイテムIDのリストを格納するKey
 */
enum class ItemListKey(val keyName: String) {
    /**
     * アイテムIDリスト
     */
    ITEM_ID_LIST("ITEM_ID_LIST")
}
