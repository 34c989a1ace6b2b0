/*
 * Requests the receipt for the current order from the server and moves on once the request
 * answers. handle shows the processing indicator, then runs a ReceiptRequest with the application
 * key, open id and access token from authInfo, plus the order id. On success the state advances
 * with the receipt. An ApiException moves to CHECK_ERROR and carries the exception along.
 */
package com.galratix.games.android.vending.billing.core.state.check

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.receipt.ReceiptRequest
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 購入処理: 注文を購入し、レシートを受け取る
 */
internal class PurchasingState : StateHandler {
    /**
     * Either request callback sets this, so isDone turns true only once the request has answered,
     * whether it succeeded or failed.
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
        // 処理開始
        context.beginProcessing()
        // The processing indicator started above is not ended here; the dialog-showing states call
        // endProcessing themselves.
        ReceiptRequest(authInfo.applicationKey, authInfo.openId, authInfo.accessToken, order?.orderId).execute({ result: Receipt ->
            setDone(true)
            // The fetched receipt goes to the next state as the receipt argument, and the incoming
            // receipt parameter is not used.
            context.setState(context.state.next(), receipt = result)
        }, { e: ApiException ->
            setDone(true)
            // The failure is passed as the error argument, so the next handler can build its
            // message and response code from it.
            context.setState(State.CHECK_ERROR, error = e)
        })
    }
}
