/*
 * Shows the progress dialog part: it only reports its part id and returns the view unchanged, with
 * no buttons, callbacks or arguments.
 */
package com.galratix.games.android.vending.billing.app.a.a

import android.view.View
import com.galratix.games.android.vending.billing.R
import com.galratix.games.android.vending.billing.app.a.BaseDialogFragment

class ProgressDialogFragment : BaseDialogFragment() {
    override fun getPartId(): Int {
        return R.id.dmm_games_billing_dialog_parts_progress
    }

    override fun initView(view: View): View {
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
