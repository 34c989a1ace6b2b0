/*
 * Base of the purchase screen's dialogs. It inflates the one dialog layout, makes visible the part
 * that getPartId names and hands that part to initView. The dialogs close only through their
 * buttons, not through back or a touch outside.
 */
package com.galratix.games.android.vending.billing.app.a

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galratix.games.android.vending.billing.R

abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getPartId(): Int

    abstract fun initView(view: View): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.dmm_games_billing_dialog, container, false)
        val part = view.findViewById<View>(getPartId())!!
        part.visibility = View.VISIBLE
        initView(part)
        return view
    }
}
