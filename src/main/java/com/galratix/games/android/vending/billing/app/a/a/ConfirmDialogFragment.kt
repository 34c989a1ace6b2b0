/*
 * Shows the confirmation dialog part with the price from the fragment arguments and a positive and
 * a negative button. Each button goes through a static companion entry point to a private run
 * method, which invokes the stored callback and then clears it under that callback's own
 * ReentrantLock, so each fires at most once per assignment.
 */
package com.galratix.games.android.vending.billing.app.a.a

import android.view.View
import android.widget.TextView
import com.galratix.games.android.vending.billing.R
import com.galratix.games.android.vending.billing.app.a.BaseDialogFragment
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ConfirmDialogFragment : BaseDialogFragment() {

    private var negativeCallback: (() -> Unit)? = null
    private val negativeLock = ReentrantLock()
    private var positiveCallback: (() -> Unit)? = null
    private val positiveLock = ReentrantLock()

    companion object {
        @JvmStatic
        fun onPositiveClicked(fragment: ConfirmDialogFragment) {
            fragment.runPositiveCallback()
        }

        @JvmStatic
        fun onNegativeClicked(fragment: ConfirmDialogFragment) {
            fragment.runNegativeCallback()
        }
    }

    private fun runNegativeCallback() {
        negativeLock.withLock {
            negativeCallback?.invoke()
            negativeCallback = null
        }
    }

    private fun runPositiveCallback() {
        positiveLock.withLock {
            positiveCallback?.invoke()
            positiveCallback = null
        }
    }

    override fun getPartId(): Int {
        return R.id.dmm_games_billing_dialog_parts_confirm
    }

    override fun initView(view: View): View {
        val textView = view.findViewById<TextView>(R.id.dmm_games_billing_dialog_confirm_text)
        textView?.text = getString(R.string.dmm_games_billing_dialog_confirm, arguments!!.get("price"))
        view.findViewById<View>(R.id.dmm_games_billing_dialog_confirm_positive)?.setOnClickListener { _ ->
            onPositiveClicked(this@ConfirmDialogFragment)
        }
        view.findViewById<View>(R.id.dmm_games_billing_dialog_confirm_negative)?.setOnClickListener { _ ->
            onNegativeClicked(this@ConfirmDialogFragment)
        }
        return view
    }

    fun setNegativeCallback(callback: (() -> Unit)?) {
        negativeLock.withLock {
            negativeCallback = callback
        }
    }

    fun setPositiveCallback(callback: (() -> Unit)?) {
        positiveLock.withLock {
            positiveCallback = callback
        }
    }
}
