/*
 * Shows a retry error dialog for an error carried into this step of the billing state machine.
 * With no error, handle routes to CHECK_ERROR as a validation failure. Otherwise it hides the
 * processing dialog and shows a RetryErrorDialogFragment whose positive and negative callbacks get
 * the fragment, this handler and the context. On the dialog path handle returns without setting
 * done; the companion updateDoneOf lets other code holding this instance set the private flag
 * later.
 */
package com.galratix.games.android.vending.billing.check

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.app.a.a.RetryErrorDialogFragment
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * アラートダイアログ表示
 */
internal class RetryPromptState : StateHandler {
    private var done = false
    private val lock = ReentrantLock()

    companion object {
        // Needed because setDone is private; it sets the flag under the same lock as isDone reads
        // it.
        internal fun updateDoneOf(retryPromptState: RetryPromptState, done: Boolean) {
            retryPromptState.setDone(done)
        }
    }

    private fun setDone(done: Boolean) {
        lock.withLock {
            this.done = done
        }
    }

    private fun readDone(): Boolean = lock.withLock { done }

    override fun isDone() = readDone()

    override fun handle(
            context: StateContext,
            authInfo: AuthInfo,
            sku: OrderPayload,
            order: Order?,
            pointBalance: PointBalance?,
            receiptList: ReceiptList?,
            receipt: Receipt?,
            error: Exception?) {
        // The dialog exists to report an error, so a null error is a validation failure; here
        // setState is called before done is set.
        if (error == null) {
            context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.VALIDATE_EXCEPTION_AT_SHOW_RETRY))
            setDone(true)
            return
        }

        // 処理中ダイアログを非表示にする
        context.endProcessing()

        // エラーダイアログを表示する
        val fragmentManager = context.activity.fragmentManager
        val dialogFragment = RetryErrorDialogFragment()
        // Both callbacks get the same three arguments; after show returns, done is still false, so
        // completion depends on a later updateDoneOf call.
        dialogFragment.setNegativeCallback(RetryNegativeCallback(dialogFragment, this, context))
        dialogFragment.setPositiveCallback(RetryPositiveCallback(dialogFragment, this, context))
        // The fragment's class name is used as its tag.
        dialogFragment.show(fragmentManager, RetryErrorDialogFragment::class.java.name)
    }
}
