/*
 * Creates an order on a background thread as one step of the billing state machine. handle begins
 * processing, stores the context, auth info and payload, then calls execute(). doInBackground runs
 * fetchOrder, which sends a CreateOrderRequest built from those fields and blocks until one of its
 * callbacks fires. On success the context advances to the next state with the order; on failure it
 * goes to CHECK_ERROR. onPostExecute then sets the lock-guarded flag that isDone reports; an
 * AsyncTask executes only once, so each attempt needs a fresh instance.
 */
package com.galratix.games.android.vending.billing.check

import android.os.AsyncTask
import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.vending.billing.api.order.request.CreateOrderRequest
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock

class CreateOrderTask : AsyncTask<Int, Void, Int>(), StateHandler {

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

    /**
     * Assigned in handle before execute(); fetchOrder reads them on the worker thread, so running
     * the task without handle throws on first access.
     */
    private lateinit var context: StateContext
    private lateinit var authInfo: AuthInfo
    private lateinit var sku: OrderPayload

    protected fun fetchOrder(vararg params: Int?): Int {
        // Records that the failure callback already set CHECK_ERROR with the ApiException, so the
        // fallback branch below does not replace it with a generic code.
        var error = false
        var order: Order? = null
        // Count of one: whichever callback runs releases await, and each counts down in finally so
        // an exception inside it cannot leave the worker blocked.
        val latch = CountDownLatch(1)
        val request = CreateOrderRequest(authInfo.applicationKey,
                authInfo.openId, authInfo.accessToken,
                sku.locale, sku.productId, sku.quantity, sku.developerPayload)
        request.execute({ result: Order ->
            try {
                order = result
            } finally {
                latch.countDown()
            }
        }, { e: ApiException ->
            try {
                error = true
                context.setState(State.CHECK_ERROR, error = e)
            } finally {
                latch.countDown()
            }
        })
        // No timeout, so the task completes only once the request calls one of the two callbacks.
        latch.await()

        // Copied into a val because a var captured and assigned inside a lambda cannot be
        // smart-cast to non-null.
        val createdOrder = order
        if (createdOrder != null) {
            context.setState(context.state.next(), order = createdOrder)
        } else if (!error) {
            context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.CAN_NOT_CREATE_ORDER))
        }
        // 0 means an order was stored, -1 any failure; the value only reaches onPostExecute.
        return if (createdOrder != null) 0 else -1
    }

    /**
     * Runs on the UI thread after doInBackground returns, so finished turns true only after
     * fetchOrder has called setState.
     */
    protected fun finish(result: Int?) {
        setFinished(true)
        super.onPostExecute(result)
    }

    override fun doInBackground(vararg params: Int?): Int {
        return fetchOrder(*params)
    }
    override fun onPostExecute(result: Int?) {
        finish(result)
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
        // 処理開始
        context.beginProcessing()
        this.context = context
        this.authInfo = authInfo
        this.sku = sku
        execute()
    }

}
