/*
 * Cancel action of the retry error dialog: it closes the dialog, marks the retry prompt state done
 * and switches the state context to CANCEL.
 */
package com.galratix.games.android.vending.billing.check

import com.galratix.games.android.vending.billing.app.a.a.RetryErrorDialogFragment
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext

/**
 * キャンセル: 購入を中止する
 */
internal class RetryNegativeCallback(
        private val dialogFragment: RetryErrorDialogFragment,
        private val state: RetryPromptState,
        private val context: StateContext) : () -> Unit {

    override fun invoke() {
        dialogFragment.dismiss()
        // Done is set before the state change, so the prompt already reports done when the context
        // moves on.
        RetryPromptState.updateDoneOf(state, true)
        context.setState(State.CANCEL)
    }
}
