/*
 * Routes a failure to its next state: network failures go to the retry dialog, API error code 416
 * goes back to the balance fetch, and everything else goes to the error dialog. A missing error
 * re-enters CHECK_ERROR with a BillingException, so the next pass takes the non-ApiException
 * branch.
 */
package com.galratix.games.android.vending.billing.check

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class CheckErrorHandler : StateHandler {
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
            if (error == null) {
                context.setState(
                    State.CHECK_ERROR,
                    error = BillingException(ErrorCode.VALIDATE_EXCEPTION_AT_CHECK_ERROR)
                )
                return
            }
            // Only the state is passed here, so the error and data arguments of setState default
            // to null for the dialog step.
            context.setState(
                when (error) {
                    is ApiException -> when {
                        // This is checked first, so a network failure goes to retry whatever error
                        // code it carries.
                        error.isNetworkError -> State.SHOW_RETRY_DIALOG
                        // For example, an ApiException with error code 416 and isNetworkError
                        // false resumes at GET_BALANCE. A null error object gives null here and
                        // falls through to the error dialog.
                        error.error?.code == 416 -> State.GET_BALANCE
                        else -> State.SHOW_ERROR_DIALOG
                    }
                    else -> State.SHOW_ERROR_DIALOG
                }
            )
        } finally {
            done = true
        }
    }
}
