/*
 * Product kinds with their lowercase type strings; SUBSCRIPTION is written as subs.
 */
package com.galratix.games.android.vending.billing.types

enum class ProductType(val typeName: String) {
    INAPP("inapp"),
    SUBSCRIPTION("subs")
}
