/*
 * Positive button of the point shortage dialog, acting in two steps according to the dialog's
 * button mode. In CHARGE mode it opens the point charge URL from the auth info and switches the
 * button to REFRESH, leaving the dialog open. In REFRESH mode it closes the dialog, marks the
 * shortage prompt state done and advances the state context to the state after the current one.
 */
package com.galratix.games.android.vending.billing.check

import android.content.Context
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.app.a.a.ShortageDialogFragment
import com.galratix.games.android.vending.billing.app.a.a.ShortageDialogFragment.Companion.ButtonMode
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.bundle.openUrl
import com.galratix.games.android.vending.billing.state.StateContext

/**
 * チャージ: ポイントチャージ画面を開き、ボタンを更新に切り替える
 * 更新: 残高を取り直す
 */
internal class ShortagePositiveCallback(
        private val dialogFragment: ShortageDialogFragment,
        private val state: ShortagePromptState,
        order: Order,
        pointBalance: PointBalance,
        private val activityContext: Context,
        private val authInfo: AuthInfo,
        private val context: StateContext) : () -> Unit {

    override fun invoke() {
        when (dialogFragment.getMode()) {
            ButtonMode.CHARGE -> {
                activityContext.openUrl(authInfo.pointChargeUrl)
                // After this switch, the next press of the same button takes the REFRESH branch
                // instead of opening the charge URL again.
                dialogFragment.setMode(ButtonMode.REFRESH)
            }
            ButtonMode.REFRESH -> {
                dialogFragment.dismiss()
                ShortagePromptState.updateDoneOf(state, true)
                context.setState(context.state.next())
            }
        }
    }
}
