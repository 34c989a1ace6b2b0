/*
 * Fetches the point balance on a background thread as one step of the billing state machine.
 * handle begins processing, keeps the context and auth info, and starts the task. doInBackground
 * calls fetchBalance, which issues a PointBalanceRequest and waits on a latch for its result or
 * error callback. It then advances to the next state with the balance or switches to CHECK_ERROR.
 * onPostExecute sets the locked finished flag read through isDone.
 */
package com.galratix.games.android.vending.billing.check

import android.os.AsyncTask
import com.galratix.games.android.vending.billing.api.error.ApiException
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.point.PointBalanceRequest
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock

class BalanceFetchTask : AsyncTask<Int, Void, Int>(), StateHandler {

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
     * Set by handle before execute(); the payload is not needed, since the request uses only the
     * auth fields.
     */
    private lateinit var context: StateContext
    private lateinit var authInfo: AuthInfo

    protected fun fetchBalance(vararg params: Int?): Int {
        // True once the error callback has stored its ApiException in CHECK_ERROR, which keeps the
        // CAN_NOT_GET_BALANCE fallback from overwriting it.
        var error = false
        var balance: PointBalance? = null
        // Released by exactly one callback; countDown sits in finally so the wait ends even if
        // setState throws.
        val latch = CountDownLatch(1)
        PointBalanceRequest(authInfo.applicationKey,
                authInfo.openId, authInfo.accessToken).execute({ result: PointBalance ->
            try {
                balance = result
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
        // Blocks the worker thread until a callback runs; there is no timeout.
        latch.await()

        // Local val copy allows the null check to smart-cast the lambda-assigned var.
        val fetchedBalance = balance
        if (fetchedBalance != null) {
            context.setState(context.state.next(), pointBalance = fetchedBalance)
        } else if (!error) {
            // Only reached when no balance arrived and no error was reported.
            context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.CAN_NOT_GET_BALANCE))
        }
        // 0 on success, -1 otherwise; passed on to onPostExecute.
        return if (fetchedBalance != null) 0 else -1
    }

    /**
     * Called from onPostExecute on the UI thread, so isDone turns true only after the state change
     * made in fetchBalance.
     */
    protected fun finish(result: Int?) {
        setFinished(true)
        super.onPostExecute(result)
    }

    override fun doInBackground(vararg params: Int?): Int {
        return fetchBalance(*params)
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
        execute()
    }

}
