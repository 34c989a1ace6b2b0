/*
 * What a StateHandler sees of the running flow: the current and previous state, the hosting
 * Activity, a call to move to another state, and the begin/end processing calls used by the check
 * handlers and CancelHandler.
 */
package com.galratix.games.android.vending.billing.state

import android.app.Activity
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList

interface StateContext {
    val state: State

    /**
     * The data arguments default to null, so a transition passes only the payload it has, for
     * example just an error when going to CHECK_ERROR.
     */
    fun setState(
        state: State,
        order: Order? = null,
        pointBalance: PointBalance? = null,
        receiptList: ReceiptList? = null,
        receipt: Receipt? = null,
        error: Exception? = null
    )

    val previousState: State?
    val activity: Activity

    fun beginProcessing()
    fun endProcessing()
}
