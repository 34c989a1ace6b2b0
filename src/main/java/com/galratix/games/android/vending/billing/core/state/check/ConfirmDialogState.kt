/*
 * Shows the purchase confirmation dialog for the current order and records when the user has
 * answered. handle builds the dialog with its price argument. Its positive callback advances the
 * state context to the next state, and its negative callback switches it to CANCEL. Both callbacks
 * dismiss the dialog and set done before changing state, and isDone reads that flag under the
 * lock.
 */
package com.galratix.games.android.vending.billing.core.state.check

import android.os.Bundle
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.app.a.a.ConfirmDialogFragment
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.bundle.toMillis
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 購入確認ダイアログ表示
 */
internal class ConfirmDialogState : StateHandler {
    /**
     * Starts false and is set only by the dialog callbacks, always under lock.
     */
    private var done = false
    private val lock = ReentrantLock()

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
        val dialogFragment = ConfirmDialogFragment()
        val args = Bundle()
        // With a null order the safe call gives null, and toString on it yields the text "null",
        // which the dialog then shows as the price.
        args.putString("price", order?.toMillis.toString())
        dialogFragment.arguments = args

        dialogFragment.setPositiveCallback {
            dialogFragment.dismiss()
            setDone(true)
            context.setState(context.state.next())
        }
        dialogFragment.setNegativeCallback {
            dialogFragment.dismiss()
            setDone(true)
            context.setState(State.CANCEL)
        }
        dialogFragment.show(context.activity.fragmentManager, ConfirmDialogFragment::class.java.name)
    }
}
