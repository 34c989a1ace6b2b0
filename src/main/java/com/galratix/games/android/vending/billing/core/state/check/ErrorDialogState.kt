/*
 * Shows an error dialog for a failed check step, and ends the activity with a cancel result once
 * the user presses the negative button. handle hides the processing indicator and builds the
 * dialog's message from the error. It adds a maintenance page url only when the error is a
 * maintenance error, and the positive callback does nothing but open that url. isDone stays false
 * until the negative callback sets it, and the flag is read and written only through one lock.
 */
package com.galratix.games.android.vending.billing.core.state.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.app.a.a.ErrorDialogFragment
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.bundle.openUrl
import com.galratix.games.android.vending.billing.bundle.toResponseCode
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.error.describeError
import com.galratix.games.android.vending.billing.error.getInfoUrl
import com.galratix.games.android.vending.billing.error.isMaintenanceError
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import com.galratix.games.android.vending.billing.types.BillingExtraKey
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * エラーダイアログ表示
 * 閉じると、エラーに応じたレスポンスコードで RESULT_CANCELED を返して終了する
 */
internal class ErrorDialogState : StateHandler {
    /**
     * Only the negative callback sets this to true, and nothing in the class sets it back to
     * false.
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
        // 処理中ダイアログを非表示にする
        context.endProcessing()

        val activity = context.activity
        // When no error is passed, a BillingException with VALIDATE_EXCEPTION_AT_CHECK_ERROR is
        // used instead, so the message and the response code below always come from some
        // exception.
        val e = error ?: BillingException(ErrorCode.VALIDATE_EXCEPTION_AT_CHECK_ERROR)
        // Only an ApiException with status 503 gets a url: its first detail's http(s) url, or else
        // the default maintenance page. Any other error puts null under "url".
        val infoUrl = if (e.isMaintenanceError()) e.getInfoUrl(activity) else null
        val dialogFragment = ErrorDialogFragment()
        val args = Bundle()
        args.putString("message", e.describeError(activity))
        args.putString("url", infoUrl)
        dialogFragment.arguments = args

        // This callback neither sets done nor finishes the activity, so the state stays pending
        // after the page is opened.
        dialogFragment.setPositiveCallback { activity.openUrl(infoUrl) }
        dialogFragment.setNegativeCallback {
            dialogFragment.dismiss()
            // Done is set before the result is written and the activity finishes.
            setDone(true)
            activity.setResult(Activity.RESULT_CANCELED, Intent().apply {
                // toResponseCode picks the code the caller reads back under RESPONSE_CODE.
                putExtra(BillingExtraKey.RESPONSE_CODE.keyName, e.toResponseCode().code)
            })
            activity.finish()
        }
        // The dialog goes through the activity's framework fragmentManager and is tagged with the
        // fragment's class name.
        dialogFragment.show(activity.fragmentManager, ErrorDialogFragment::class.java.name)
    }
}
