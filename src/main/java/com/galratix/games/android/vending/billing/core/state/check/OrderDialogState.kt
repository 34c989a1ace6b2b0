/*
 * Shows the purchase confirmation dialog and moves the state machine according to the user's
 * choice. The positive button moves to context.state.next() and the negative button moves to
 * State.CANCEL. Both first dismiss the dialog and mark this handler done. Three more buttons open
 * the point charge page and the two legal commerce pages from authInfo, and none of them ends the
 * state.
 */
package com.galratix.games.android.vending.billing.core.state.check

import android.os.Bundle
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.app.a.a.BuyDialogFragment
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.bundle.openUrl
import com.galratix.games.android.vending.billing.bundle.toMillis
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 購入ダイアログ表示
 */
internal class OrderDialogState : StateHandler {
    /**
     * This becomes true only in the positive or the negative callback. The lock makes each read
     * and write a single guarded step.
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
        // 処理中ダイアログを非表示にする
        context.endProcessing()

        val activity = context.activity
        val dialogFragment = BuyDialogFragment()
        val args = Bundle()
        args.putString("price", order?.toMillis.toString())
        args.putString("balance", pointBalance?.requestTime.toString())
        dialogFragment.arguments = args

        // Both ending callbacks dismiss the dialog and set done before they change the state.
        dialogFragment.setPositiveCallback {
            dialogFragment.dismiss()
            setDone(true)
            // next() is taken from the context's current state, so the State ordering decides
            // which step follows the dialog, not this class.
            context.setState(context.state.next())
        }
        dialogFragment.setNegativeCallback {
            dialogFragment.dismiss()
            setDone(true)
            // Declining goes straight to CANCEL, not to the error dialog, and no error is passed
            // on.
            context.setState(State.CANCEL)
        }
        // These link callbacks leave done false and keep the dialog's state unchanged.
        dialogFragment.setChargeCallback { activity.openUrl(authInfo.pointChargeUrl) }
        dialogFragment.setLegalCommerceCallback { activity.openUrl(authInfo.legalCommerceUrl) }
        dialogFragment.setDmmCommerceCallback { activity.openUrl(authInfo.dmmLegalCommerceUrl) }
        dialogFragment.show(activity.fragmentManager, BuyDialogFragment::class.java.name)
    }
}
