/*
 * Cancel action of the point shortage dialog. It closes the dialog, marks the shortage prompt
 * state done and switches the state context to CANCEL.
 */
package com.galratix.games.android.vending.billing.check

import android.content.Context
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.app.a.a.ShortageDialogFragment
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext

/**
 * キャンセル: 購入を中止する (作成した注文は CANCEL で削除される)
 */
internal class ShortageNegativeCallback(
        private val dialogFragment: ShortageDialogFragment,
        private val state: ShortagePromptState,
        order: Order,
        pointBalance: PointBalance,
        activityContext: Context,
        authInfo: AuthInfo,
        private val context: StateContext) : () -> Unit {

    override fun invoke() {
        dialogFragment.dismiss()
        // Done is set before the state change, so the prompt state already reports done when the
        // context moves on.
        ShortagePromptState.updateDoneOf(state, true)
        // CANCEL is set directly rather than through next(), so the flow leaves its normal order
        // of states here.
        context.setState(State.CANCEL)
    }
}
