/*
 * The user's receipts (GET /v1/receipts): products owned, purchase tokens consumed and order ids
 * still pending.
 */
package com.galratix.games.android.vending.billing.api.endpoint.receipt.model

import java.io.Serializable

class ReceiptList(
    val receiptDetails: List<ReceiptDetail>,
    val consumedDetails: List<String>?,
    val pendingDetails: List<String>?
) : Serializable
