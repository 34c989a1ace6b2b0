/*
 * Makes sure the SDK has been initialized for the current user, as one step of the billing state
 * machine. If authInfo already holds a games id, the step advances at once. Otherwise an
 * initialization request runs in the background and copies the returned ids and URLs into the
 * shared AuthInfo. Success is judged afterwards by hasDmmGamesId, not by which callback fired. Any
 * failure sets CHECK_ERROR exactly once, either from the error callback or with
 * CAN_NOT_INITIALIZED.
 */
package com.galratix.games.android.vending.billing.check

import android.os.AsyncTask
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.sdk.SdkInitializeRequest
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

internal class AuthCheckTask: AsyncTask<Int, Void, Int>(), StateHandler {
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
     * Sets done before advancing. When the games id is already known, done becomes true without
     * the AsyncTask running at all.
     */
    private fun completeSuccess() {
        done = true
        context.setState(context.state.next())
    }

    private fun checkInit(vararg params: Int?): Int {
        // Becomes false once the error callback has already reported the failure.
        var errorUnreported = true
        val countDownLatch = CountDownLatch(1)

        // The callback writes these fields; the await below makes them visible to the background
        // thread afterwards.
        SdkInitializeRequest(authInfo.applicationKey, authInfo.openId, authInfo.accessToken).execute({ data ->
            try {
                authInfo.dmmGamesId = data.gamesId
                authInfo.dmmGamesIdSignature = data.gamesIdSignature
                authInfo.pointChargeUrl = data.pointChargeUrl
                authInfo.legalCommerceUrl = data.appLegalCommerceUrl
                authInfo.dmmLegalCommerceUrl = data.legalCommerceUrl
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

        // Both callbacks count down in finally, so this wait ends whichever way the request
        // finishes.
        countDownLatch.await()

        when {
            authInfo.hasDmmGamesId() -> {
                completeSuccess()
                return 0
            }
            // No games id is present and the error callback did not report, so the generic
            // initialization error is set here.
            errorUnreported -> context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.CAN_NOT_INITIALIZED))
        }

        // -1 is returned both when the error was set just above and when the error callback
        // already set it.
        return -1
    }

    override fun handle(context: StateContext, authInfo: AuthInfo, sku: OrderPayload,
            order: Order?, pointBalance: PointBalance?, receiptList: ReceiptList?,
            receipt: Receipt?, error: Exception?) {
        context.beginProcessing()
        this.context = context
        this.authInfo = authInfo

        // With a known games id, no request is made and the state advances on the calling thread.
        when {
            authInfo.hasDmmGamesId() -> completeSuccess()
            else -> execute()
        }
    }

    override fun onPostExecute(result: Int?) {
        // Also set on failure, so isDone turns true once the background attempt ends, whatever its
        // result.
        done = true
        super.onPostExecute(result)
    }

    override fun doInBackground(vararg params: Int?): Int {
        return checkInit(*params)
    }
}
