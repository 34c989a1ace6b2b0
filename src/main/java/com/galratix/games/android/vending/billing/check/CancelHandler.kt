/*
 * Ends the purchase as a user cancel. It stops processing, deletes the order if one was created,
 * gives the hosting Activity RESULT_CANCELED with the USER_CANCELED code under the RESPONSE_CODE
 * extra, and finishes it.
 */
package com.galratix.games.android.vending.billing.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galratix.games.android.vending.billing.api.order.request.DeleteOrderRequest
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.logging.ResultCode
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import com.galratix.games.android.vending.billing.types.BillingExtraKey
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONException

class CancelHandler : StateHandler {
    /**
     * Guards done so a thread polling isDone sees the write made by the thread running handle.
     */
    private val lock = ReentrantLock()
    private var done = false
        get() = lock.withLock { field }
        set(value) = lock.withLock { field = value }

    override fun isDone() = done

    @Throws(JSONException::class)
    override fun handle(
        context: StateContext,
        authInfo: AuthInfo,
        sku: OrderPayload,
        order: Order?,
        pointBalance: PointBalance?,
        receiptList: ReceiptList?,
        receipt: Receipt?,
        error: Exception?
    ) {
        with(context) {
            try {
                // Runs before any network call, so processing is ended even if the delete request
                // later throws.
                endProcessing()

                // Discard the order created for this purchase, if any
                order?.also {
                    // The delete uses the application key, open id and access token. If execute
                    // throws, the exception leaves handle before setResult and finish, so the
                    // activity is not closed here.
                    DeleteOrderRequest(authInfo.applicationKey, authInfo.openId, authInfo.accessToken, it.orderId).execute()
                }

                with(activity) {
                    setResult(Activity.RESULT_CANCELED, Intent().apply {
                        putExtras(Bundle().apply {
                            putInt(BillingExtraKey.RESPONSE_CODE.keyName, ResultCode.USER_CANCELED.code)
                        })
                    })
                    finish()
                }
            } finally {
                // Runs on every exit, including a thrown exception, so isDone does not stay false
                // after handle returns or throws.
                done = true
            }
        }
    }
}
