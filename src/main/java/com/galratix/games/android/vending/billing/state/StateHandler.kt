/*
 * Contract for one step of the purchase flow. handle gets the shared context and whatever data
 * earlier steps produced, most of it nullable, and moves the flow on through the context; isDone
 * reports when that step has finished.
 */
package com.galratix.games.android.vending.billing.state

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.order.OrderPayload
import org.json.JSONException

interface StateHandler {
    @Throws(JSONException::class)
    fun handle(
        context: StateContext,
        authInfo: AuthInfo,
        sku: OrderPayload,
        order: Order?,
        pointBalance: PointBalance?,
        receiptList: ReceiptList?,
        receipt: Receipt?,
        error: Exception?
    )
    /**
     * The handlers shown set this in a finally block, so it turns true even when handle throws.
     */
    fun isDone(): Boolean
}
