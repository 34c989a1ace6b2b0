/*
 * Shows an error dialog part with the message from the fragment arguments. When the arguments
 * carry an information url the maintenance part is shown instead, whose positive button runs the
 * positive callback; the negative button of either part runs the negative callback. Each callback
 * is invoked and then cleared under its own ReentrantLock, so it fires at most once per assignment.
 */
package com.galratix.games.android.vending.billing.app.a.a

import android.view.View
import android.widget.TextView
import com.galratix.games.android.vending.billing.R
import com.galratix.games.android.vending.billing.app.a.BaseDialogFragment
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ErrorDialogFragment : BaseDialogFragment() {

    private var negativeCallback: (() -> Unit)? = null
    private val negativeLock = ReentrantLock()
    private var positiveCallback: (() -> Unit)? = null
    private val positiveLock = ReentrantLock()

    companion object {
        @JvmStatic
        fun onPositiveClicked(fragment: ErrorDialogFragment) {
            fragment.runPositiveCallback()
        }

        @JvmStatic
        fun onNegativeClicked(fragment: ErrorDialogFragment) {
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

    private val isMaintenance: Boolean
        get() = arguments!!.getString("url") != null

    override fun getPartId(): Int {
        return if (isMaintenance) R.id.dmm_games_billing_dialog_parts_maintenance else R.id.dmm_games_billing_dialog_parts_error
    }

    override fun initView(view: View): View {
        val message = arguments!!.getString("message")
        if (isMaintenance) {
            view.findViewById<TextView>(R.id.dmm_games_billing_dialog_maintenance_message)?.text = message
            view.findViewById<View>(R.id.dmm_games_billing_dialog_maintenance_positive)?.setOnClickListener { _ ->
                onPositiveClicked(this@ErrorDialogFragment)
            }
            view.findViewById<View>(R.id.dmm_games_billing_dialog_maintenance_negative)?.setOnClickListener { _ ->
                onNegativeClicked(this@ErrorDialogFragment)
            }
        } else {
            view.findViewById<TextView>(R.id.dmm_games_billing_dialog_error_message)?.text = message
            view.findViewById<View>(R.id.dmm_games_billing_dialog_error_negative)?.setOnClickListener { _ ->
                onNegativeClicked(this@ErrorDialogFragment)
            }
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
