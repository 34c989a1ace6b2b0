/*
 * Shows a retry-on-error dialog part with a positive and a negative button. Each button goes
 * through a static companion entry point to a private run method, which invokes the stored
 * callback and then clears it under that callback's own ReentrantLock. Callers set both callbacks
 * through the public setters. Each fires at most once per assignment, and a click with no callback
 * set does nothing.
 */
package com.galratix.games.android.vending.billing.app.a.a

import android.view.View
import android.widget.Button
import com.galratix.games.android.vending.billing.R
import com.galratix.games.android.vending.billing.app.a.BaseDialogFragment
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RetryErrorDialogFragment : BaseDialogFragment() {

    private var negativeCallback: (() -> Unit)? = null
    private val negativeLock = ReentrantLock()
    private var positiveCallback: (() -> Unit)? = null
    private val positiveLock = ReentrantLock()

    companion object {
        @JvmStatic
        fun onPositiveClicked(fragment: RetryErrorDialogFragment) {
            fragment.runPositiveCallback()
        }

        @JvmStatic
        fun onNegativeClicked(fragment: RetryErrorDialogFragment) {
            fragment.runNegativeCallback()
        }
    }

    private fun runNegativeCallback() {
        // The nested get and set take negativeLock again on this thread, which ReentrantLock
        // permits. Clearing afterwards makes the callback one-shot. A callback that throws skips
        // the clear and stays set.
        negativeLock.withLock {
            getNegativeCallback()?.invoke()
            setNegativeCallback(null)
        }
    }

    private fun runPositiveCallback() {
        positiveLock.withLock {
            getPositiveCallback()?.invoke()
            setPositiveCallback(null)
        }
    }

    override fun getPartId(): Int {
        return R.id.dmm_games_billing_dialog_parts_retry_error
    }

    override fun initView(view: View): View {
        val positiveButton = view.findViewById<Button>(R.id.dmm_games_billing_dialog_retry_error_positive)
        positiveButton?.setOnClickListener { _ ->
            onPositiveClicked(this@RetryErrorDialogFragment)
        }
        // Unlike the positive lookup, this one asks for a plain View; setOnClickListener exists on
        // any View, so that is enough.
        val negativeButton = view.findViewById<View>(R.id.dmm_games_billing_dialog_retry_error_negative)
        negativeButton?.setOnClickListener { _ ->
            onNegativeClicked(this@RetryErrorDialogFragment)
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

    fun getNegativeCallback(): (() -> Unit)? {
        return negativeLock.withLock {
            negativeCallback
        }
    }

    fun getPositiveCallback(): (() -> Unit)? {
        return positiveLock.withLock {
            positiveCallback
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
