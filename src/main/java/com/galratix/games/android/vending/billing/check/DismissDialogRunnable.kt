/*
 * Ends the purchase screen with success. It dismisses the progress dialog, then sets RESULT_OK on
 * the activity with an OK response code, the purchase data and its signature, and finishes the
 * activity.
 */
package com.galratix.games.android.vending.billing.check

import android.app.Activity
import android.app.FragmentManager
import android.content.Intent
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.app.a.a.ProgressDialogFragment
import com.galratix.games.android.vending.billing.logging.ResultCode
import com.galratix.games.android.vending.billing.types.BillingExtraKey

/**
 * 完了: ダイアログを閉じ、購入データと署名を RESULT_OK で返して終了する
 */
internal class DismissDialogRunnable(
        private val dialog: ProgressDialogFragment,
        manager: FragmentManager,
        private val receipt: Receipt) : Runnable {

    override fun run() {
        // The hosting activity is captured before the dialog is dismissed, since the result and
        // finish go to the activity rather than the dialog.
        val activity = dialog.activity
        dialog.dismiss()
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(BillingExtraKey.RESPONSE_CODE.keyName, ResultCode.OK.code)
            // With a null receipt detail both extras are put as null, so the caller still receives
            // RESULT_OK and the OK code but no purchase data or signature.
            putExtra(BillingExtraKey.PURCHASE_DATA.keyName, receipt.detail?.purchaseData)
            putExtra(BillingExtraKey.DATA_SIGNATURE.keyName, receipt.detail?.signature)
        })
        activity.finish()
    }
}
