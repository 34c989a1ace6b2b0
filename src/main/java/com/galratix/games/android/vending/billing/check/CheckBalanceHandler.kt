/*
 * Checks that the fetched balance and the created order are both present, then compares them
 * through elapsedMillis. The result picks either the shortage dialog or the next step of the flow.
 * Missing inputs lead to a CHECK_ERROR transition with a specific BillingException code instead of
 * a thrown exception.
 */
package com.galratix.games.android.vending.billing.check

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.bundle.elapsedMillis
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class CheckBalanceHandler : StateHandler {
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
            // Called on every entry, before the checks below decide where the flow goes.
            context.beginProcessing()

            // The balance is checked before the order, so when both are null the reported code is
            // the balance one.
            if (pointBalance == null) {
                context.setState(
                    State.CHECK_ERROR,
                    error = BillingException(ErrorCode.VALIDATE_POINT_BALANCE_AT_CHECK_BALANCE)
                )
                return
            }

            if (order == null) {
                context.setState(
                    State.CHECK_ERROR,
                    error = BillingException(ErrorCode.VALIDATE_ORDER_AT_CHECK_BALANCE)
                )
                return
            }

            // A positive value means the balance does not cover the order
            pointBalance.elapsedMillis(order).also {
                // Zero and negative values count as enough and fall through. The return inside the
                // inline also lambda exits handle itself, and finally still sets done.
                if (it > 0) {
                    context.setState(State.SHOW_SHORTAGE_DIALOG)
                    return
                }
            }

            // From CHECK_POINT_BALANCE, next yields SHOW_ORDER_DIALOG. The state is read at this
            // moment, so the successor depends on what the context holds when the check ends.
            context.setState(context.state.next())
        } finally {
            done = true
        }
    }
}
