/*
 * Re-checks, as one step of a billing state machine, that the login captured earlier still matches
 * the credentials stored now. handle builds a fresh AuthInfo from the application context and
 * compares openId, then accessToken. A mismatch, or an IllegalStateException in that block, sends
 * the context to CHECK_ERROR with its own error code. Otherwise it advances to the state that
 * follows the current one. The done flag is read and written only under one lock.
 */
package com.galratix.games.android.vending.billing.check

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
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
 * ログイン識別子/トークン再確認
 */
internal class AuthMismatchState: StateHandler {
    /**
     * Stays false until handle takes one of its exits; every exit sets it true before calling
     * setState.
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
        try {
            // Any IllegalStateException raised in this try block, including while building this
            // object, is reported as AUTH_DATA_CLEAR rather than as a mismatch.
            val currentAuthInfo = AuthInfo(context.activity.applicationContext)
            // openId is compared first, so if both the id and the token changed, OPEN_ID_MISMATCH
            // is the code reported.
            if (authInfo.openId != currentAuthInfo.openId) {
                // ログインユーザーの変更を検知
                setDone(true)
                context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.OPEN_ID_MISMATCH))
                return
            }
            if (authInfo.accessToken != currentAuthInfo.accessToken) {
                // アクセストークンの変更を検知
                setDone(true)
                context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.ACCESS_TOKEN_MISMATCH))
                return
            }
        } catch (e: IllegalStateException) {
            // 認証情報のクリアを検知
            setDone(true)
            context.setState(State.CHECK_ERROR, error = BillingException(ErrorCode.AUTH_DATA_CLEAR))
            return
        }
        setDone(true)
        // The next step is chosen by State.next() on the current state, not here, so reordering
        // State changes what runs after this check.
        context.setState(context.state.next())
    }
}
