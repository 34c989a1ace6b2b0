/*
 * The answer of a purchase (POST /v1/receipts) or a consume (DELETE /v1/receipts/{token}).
 */
package com.galratix.games.android.vending.billing.api.endpoint.receipt.model

import java.io.Serializable

class Receipt(val detail: ReceiptDetail?) : Serializable
