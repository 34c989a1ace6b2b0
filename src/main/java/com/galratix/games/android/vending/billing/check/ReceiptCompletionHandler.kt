/*
 * Ends the receipt-check flow as a StateHandler. handle first ends processing on the StateContext.
 * If there is no receipt, it moves to CHECK_ERROR. Otherwise it shows a ProgressDialogFragment and
 * schedules a DismissDialogRunnable, holding the dialog, fragment manager and receipt, to run one
 * second later. The finished flag sits behind a ReentrantLock and is what isDone reports to
 * whoever polls this handler. handle sets it on every path, including the early error return and
 * an exception thrown mid-way.
 */
package com.galratix.games.android.vending.billing.check

import android.os.Handler
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.app.a.a.ProgressDialogFragment
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock

class ReceiptCompletionHandler : StateHandler {

    /**
     * Starts false and only handle sets it to true; reads and writes both take the lock so a
     * poller on another thread sees the change.
     */
    private var finished: Boolean = false
    private val lock = ReentrantLock()
    private fun setFinished(finished:Boolean) {
        lock.lock()
        try {
            this.finished = finished
        } finally {
            lock.unlock()
        }
    }
    private fun getFinished(): Boolean {
        lock.lock()
        try {
            return finished
        } finally {
            lock.unlock()
        }
    }

    override fun isDone(): Boolean {
        return getFinished()
    }

    override fun handle(context: StateContext,
               authInfo: AuthInfo,
               sku: OrderPayload,
               order: Order?,
               pointBalance: PointBalance?,
               receiptList: ReceiptList?,
               receipt: Receipt?,
               error: Exception?) {
        try {
            // 処理終了
            context.endProcessing()
            // With no receipt the flow switches to CHECK_ERROR carrying
            // VALIDATE_RECEIPT_AT_COMPLETE and skips the dialog entirely, while the finally block
            // still marks the handler done.
            if (receipt == null) {
                context.setState(State.CHECK_ERROR,
                        error = BillingException(ErrorCode.VALIDATE_RECEIPT_AT_COMPLETE))
                return
            }

            val manager = context.activity.fragmentManager
            val dialog = ProgressDialogFragment()
            dialog.show(manager, ProgressDialogFragment::class.java.name)
            // The no-argument Handler binds to the calling thread's Looper, so handle must run on
            // a thread that has one. The runnable fires after 1000 ms, by which point isDone
            // already returns true.
            Handler().postDelayed(DismissDialogRunnable(dialog, manager, receipt), 1000)
        } finally {
            setFinished(true)
        }
    }

}
