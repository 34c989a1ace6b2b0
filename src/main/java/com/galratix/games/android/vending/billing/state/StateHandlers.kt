/*
 * Maps each State to a new StateHandler instance that performs that step. Every call builds a
 * fresh object, and the handlers shown only ever set their done flag to true. So one handler
 * serves one visit to its state, and re-entering a state, such as GET_BALANCE after a shortage,
 * needs another createHandler call.
 */
package com.galratix.games.android.vending.billing.state

import com.galratix.games.android.vending.billing.check.AuthCheckTask
import com.galratix.games.android.vending.billing.check.AuthMismatchState
import com.galratix.games.android.vending.billing.check.BalanceFetchTask
import com.galratix.games.android.vending.billing.check.CancelHandler
import com.galratix.games.android.vending.billing.check.CheckBalanceHandler
import com.galratix.games.android.vending.billing.check.CheckErrorHandler
import com.galratix.games.android.vending.billing.check.CheckOrderHandler
import com.galratix.games.android.vending.billing.core.state.check.ConfirmDialogState
import com.galratix.games.android.vending.billing.check.CreateOrderTask
import com.galratix.games.android.vending.billing.core.state.check.ErrorDialogState
import com.galratix.games.android.vending.billing.core.state.check.OrderDialogState
import com.galratix.games.android.vending.billing.core.state.check.PurchasingState
import com.galratix.games.android.vending.billing.check.ReceiptCheckTask
import com.galratix.games.android.vending.billing.check.ReceiptCompletionHandler
import com.galratix.games.android.vending.billing.check.RetryPromptState
import com.galratix.games.android.vending.billing.check.ShortagePromptState

class StateHandlers {

    companion object Factory {
        /**
         * The when is an expression over an enum, so it must cover every State; adding a State
         * without a branch here stops compilation rather than failing at run time.
         */
        fun createHandler(
            state: State
        ): StateHandler = when (state) {
            // INIT_SDK is StateMachine.initialState, so this handler runs first.
            State.INIT_SDK -> AuthCheckTask()

            State.GET_PURCHASED_RECEIPT_LIST -> ReceiptCheckTask()

            State.CHECK_ORDER_PURCHASED -> CheckOrderHandler()

            State.CREATE_ORDER -> CreateOrderTask()

            State.GET_BALANCE -> BalanceFetchTask()

            State.CHECK_POINT_BALANCE -> CheckBalanceHandler()

            State.SHOW_SHORTAGE_DIALOG -> ShortagePromptState()

            State.SHOW_ERROR_DIALOG -> ErrorDialogState()

            State.SHOW_RETRY_DIALOG -> RetryPromptState()

            State.SHOW_ORDER_DIALOG -> OrderDialogState()

            // Both user validation states get the same handler type, with a separate instance for
            // each call.
            State.USER_VALIDATE_BEFORE_PURCHASE, State.USER_VALIDATE_AFTER_PURCHASE -> AuthMismatchState()

            State.SHOW_CONFIRM_DIALOG -> ConfirmDialogState()

            State.PURCHASING -> PurchasingState()

            State.CHECK_ERROR -> CheckErrorHandler()

            State.COMPLETE -> ReceiptCompletionHandler()

            State.CANCEL -> CancelHandler()
        }
    }
}
