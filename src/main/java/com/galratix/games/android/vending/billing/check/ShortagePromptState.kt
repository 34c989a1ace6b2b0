/*
 * Shows a point shortage confirmation dialog during the billing check flow. handle first requires
 * order and pointBalance; a missing one routes to CHECK_ERROR with its own code. It then hides the
 * processing dialog, stores two values as string fragment arguments, and wires positive and
 * negative callbacks that each get the fragment, this handler, the order, the balance, the
 * application context, the auth info and the state context. As in the retry prompt, the dialog
 * path leaves done false, and the companion updateDoneOf lets code holding this instance set it
 * later.
 */
package com.galratix.games.android.vending.billing.check

import android.os.Bundle
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.app.a.a.ShortageDialogFragment
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.bundle.elapsedMillis
import com.galratix.games.android.vending.billing.bundle.toMillis
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * ポイントチャージ確認ダイアログ表示
 */
internal class ShortagePromptState : StateHandler {
    private var done = false
    private val lock = ReentrantLock()

    companion object {
        // Exists because setDone is private; the flag is written under the same lock isDone reads
        // it with.
        internal fun updateDoneOf(shortagePromptState: ShortagePromptState, done: Boolean) {
            shortagePromptState.setDone(done)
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

        // order is checked before pointBalance, so when both are null the reported code is
        // VALIDATE_ORDER_AT_SHOW_SHORTAGE.
        if (order == null) {
            context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.VALIDATE_ORDER_AT_SHOW_SHORTAGE))
            setDone(true)
            return
        }

        if (pointBalance == null) {
            context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.VALIDATE_POINT_BALANCE_AT_SHOW_SHORTAGE))
            setDone(true)
            return
        }

        // 処理中ダイアログを非表示にする
        context.endProcessing()

        // ダイアログを表示する
        val activityContext = context.activity.applicationContext
        val fragmentManager = context.activity.fragmentManager
        val dialogFragment = ShortageDialogFragment()
        val args = Bundle()
        // Values are stored as strings under the keys "price" and "shortage", so the dialog must
        // read them as strings; price comes from the order's toMillis extension.
        args.putString("price", order.toMillis.toString())
        // The shortage value is computed from the balance together with the order through the
        // elapsedMillis extension, then converted with toString.
        args.putString("shortage", pointBalance.elapsedMillis(order).toString())
        dialogFragment.arguments = args

        // The value named activityContext is the application context, not the activity; both
        // callbacks receive identical arguments.
        dialogFragment.setPositiveCallback(ShortagePositiveCallback(dialogFragment, this, order, pointBalance, activityContext, authInfo, context))
        dialogFragment.setNegativeCallback(ShortageNegativeCallback(dialogFragment, this, order, pointBalance, activityContext, authInfo, context))
        dialogFragment.show(fragmentManager, ShortageDialogFragment::class.java.name)
    }
}
