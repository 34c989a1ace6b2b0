/*
 * One purchased product: its id, the purchase data (JSON text) and the Base64 signature of that
 * text.
 */
package com.galratix.games.android.vending.billing.api.endpoint.receipt.model

import java.io.Serializable

class ReceiptDetail(val productId: String, val purchaseData: String, val signature: String) : Serializable
