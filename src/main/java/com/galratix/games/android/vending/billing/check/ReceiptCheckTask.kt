/*
 * Fetches the user's receipt list as one step of a billing state machine, then moves the shared
 * StateContext to its next state or to CHECK_ERROR. handle stores the context and auth data and
 * starts the AsyncTask. doInBackground blocks until the request answers. isDone reports the
 * lock-guarded done flag, which is set once the background work ends.
 */
package com.galratix.games.android.vending.billing.check

import android.os.AsyncTask
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.receipt.ReceiptListRequest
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock

internal class ReceiptCheckTask : AsyncTask<Int, Void, Int>(), StateHandler {
    /**
     * Guards done, which onPostExecute writes on the main thread and isDone may read from other
     * threads.
     */
    private val stateLock = ReentrantLock()
    private var done: Boolean = false
        set(value) {
            stateLock.lock()
            try {
                field = value
            } finally {
                stateLock.unlock()
            }
        }
        get() {
            stateLock.lock()
            try {
                return field
            } finally {
                stateLock.unlock()
            }
        }

    private lateinit var context: StateContext
    private lateinit var authInfo: AuthInfo

    override fun isDone(): Boolean {
        return done
    }

    /**
     * The params are unused. Returns 0 when a list arrived and -1 otherwise; the state is already
     * set either way.
     */
    private fun checkReceipts(vararg params: Int?): Int {
        var receipts: ReceiptList? = null
        // Becomes false once the error callback has already reported the failure.
        var errorUnreported = true
        val countDownLatch = CountDownLatch(1)

        ReceiptListRequest(authInfo.applicationKey, authInfo.openId, authInfo.accessToken).execute({ receiptList ->
            try {
                receipts = receiptList
            } finally {
                countDownLatch.countDown()
            }
        }, { e: ApiException ->
            try {
                errorUnreported = false
                context.setState(State.CHECK_ERROR, error = e)
            } finally {
                countDownLatch.countDown()
            }
        })

        // Both callbacks count down in finally, so this wait ends even if storing the list or
        // setting the state throws.
        countDownLatch.await()

        val fetchedReceipts = receipts
        if (fetchedReceipts != null) {
            context.setState(context.state.next(), receiptList = fetchedReceipts)
        } else if (errorUnreported) {
            context.setState(
                    State.CHECK_ERROR, error = BillingException(ErrorCode.CAN_NOT_GET_RECEIPT_LIST))
        }

        return if(fetchedReceipts != null) 0 else -1
    }

    override fun handle (context: StateContext, authInfo: AuthInfo, sku: OrderPayload,
            order: Order?, pointBalance: PointBalance?, receiptList: ReceiptList?,
            receipt: Receipt?, error: Exception?) {
        context.beginProcessing()
        // Both lateinit fields must be assigned before execute, since the background thread reads
        // them.
        this.context = context
        this.authInfo = authInfo
        // An AsyncTask instance can execute only once, so every check needs a fresh
        // ReceiptCheckTask.
        this.execute()
    }

    override fun onPostExecute(result: Int) {
        done = true
        super.onPostExecute(result)
    }

    override fun doInBackground(vararg params: Int?): Int {
        return checkReceipts(*params)
    }
}
