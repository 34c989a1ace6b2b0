/*
 * Stops the purchase when the product being bought already appears in the purchased receipt list,
 * and otherwise advances the flow. It needs the receipt list fetched by the previous step; without
 * that list the flow goes to CHECK_ERROR.
 */
package com.galratix.games.android.vending.billing.check

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class CheckOrderHandler : StateHandler {
    private val lock = ReentrantLock()
    private var done = false
        get() = lock.withLock { field }
        set(value) = lock.withLock { field = value }

    override fun isDone() = done

    override fun handle(
        context: StateContext,
        authInfo: AuthInfo,
        sku: OrderPayload,
        order: Order?,
        pointBalance: PointBalance?,
        receiptList: ReceiptList?,
        receipt: Receipt?,
        error: Exception?
    ) {
        try {
            context.beginProcessing()

            if (receiptList == null) {
                context.setState(
                    State.CHECK_ERROR,
                    error = BillingException(ErrorCode.VALIDATE_RECEIPT_LIST_AT_CHECK_ORDER)
                )
                return
            }

            // An empty receiptDetails list passes through the loop untouched, and the flow moves
            // on.
            for (receiptInfo in receiptList.receiptDetails) {
                // This is exact productId equality against the requested OrderPayload. The first
                // match reports ITEM_ALREADY_PURCHASED and ends the scan, so duplicates later in
                // the list do not matter.
                if (receiptInfo.productId == sku.productId) {
                    context.setState(
                        State.CHECK_ERROR,
                        error = BillingException(ErrorCode.ITEM_ALREADY_PURCHASED)
                    )
                    return
                }
            }

            // From CHECK_ORDER_PURCHASED this moves to CREATE_ORDER, so an order is created only
            // after the duplicate check passes.
            context.setState(context.state.next())
        } finally {
            done = true
        }
    }
}
