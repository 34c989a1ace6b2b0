/*
 * Retry action of the retry error dialog: it closes the dialog, marks the retry prompt state done
 * and returns the state context to its previous state.
 */
package com.galratix.games.android.vending.billing.check

import com.galratix.games.android.vending.billing.app.a.a.RetryErrorDialogFragment
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.state.StateContext

/**
 * リトライ: 失敗した処理からやり直す (NO_ERROR で直前のエラーを消す)
 */
internal class RetryPositiveCallback(
        private val dialogFragment: RetryErrorDialogFragment,
        private val state: RetryPromptState,
        private val context: StateContext) : () -> Unit {

    override fun invoke() {
        dialogFragment.dismiss()
        RetryPromptState.updateDoneOf(state, true)
        // previousState must be set, or the !! throws NullPointerException; the NO_ERROR exception
        // is passed as the error in place of the one that led here.
        context.setState(context.previousState!!, error = BillingException(ErrorCode.NO_ERROR))
    }
}
