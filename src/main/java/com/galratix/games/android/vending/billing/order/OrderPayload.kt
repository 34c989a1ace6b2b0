/*
 * Holds one purchase request's product id, quantity, optional developer payload and locale as a
 * single Serializable value, which putOrderPayload stores in a Bundle. Equality and hashing cover
 * all four fields.
 */
package com.galratix.games.android.vending.billing.order

import java.io.Serializable

/**
 * ロケールなどを含めたSerializable格納用オブジェクト
 */
class OrderPayload(
    val productId: String,
    val quantity: Int,
    val developerPayload: String?,
    val locale: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderPayload) return false

        return productId == other.productId
                && quantity == other.quantity
                && developerPayload == other.developerPayload
                && locale == other.locale
    }

    /**
     * This must stay in step with equals, so a field added to one needs adding to the other. A
     * null developerPayload hashes as 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + quantity
        result = 31 * result + developerPayload.hashCode()
        result = 31 * result + locale.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrderPayload(productId=$productId, quantity=$quantity, developerPayload=$developerPayload, locale=$locale)"
    }


}
