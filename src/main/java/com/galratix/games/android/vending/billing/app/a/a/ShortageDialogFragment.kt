/*
 * Shows an insufficient-balance dialog part with the price and shortage from the fragment
 * arguments and two buttons wired to stored callbacks. Clicks go through static entry points to
 * lock-guarded run methods. The negative callback is one-shot and is cleared after it runs. The
 * positive callback stays set, so repeated clicks keep invoking it until dismiss clears it. The
 * positive button's label follows a ButtonMode, which setMode stores and applies to the button
 * text when a view exists.
 */
package com.galratix.games.android.vending.billing.app.a.a

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galratix.games.android.vending.billing.R
import com.galratix.games.android.vending.billing.app.a.BaseDialogFragment
import com.galratix.games.android.vending.billing.logging.Logger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ShortageDialogFragment : BaseDialogFragment() {
    private var negativeCallback: (() -> Unit)? = null
    private val negativeLock = ReentrantLock()
    private var positiveCallback: (() -> Unit)? = null
    private val positiveLock = ReentrantLock()
    /**
     * Chooses the positive button's label (charge or refresh text); it can be read back through
     * getMode.
     */
    private var mode = ButtonMode.CHARGE

    companion object {
        enum class ButtonMode {
            CHARGE, REFRESH
        }

        @JvmStatic
        fun onNegativeClicked(fragment: ShortageDialogFragment) {
            fragment.runNegativeCallback()
        }

        @JvmStatic
        fun onPositiveClicked(fragment: ShortageDialogFragment) {
            fragment.runPositiveCallback()
        }
    }

    private fun runNegativeCallback() {
        negativeLock.withLock {
            // Invoke-then-clear under negativeLock; this works because ReentrantLock lets the
            // nested getter and setter take the same lock again.
            getNegativeCallback()?.invoke()
            setNegativeCallback(null)
        }
    }

    private fun runPositiveCallback() {
        positiveLock.withLock {
            getPositiveCallback()?.invoke()
        }
    }

    override fun getPartId(): Int {
        return R.id.dmm_games_billing_dialog_parts_shortage
    }

    override fun initView(view: View): View {
        // arguments!! throws without an arguments bundle, and missing keys give null, shown as the
        // text null. For example, price 100 and shortage 40 log as price : 100, shortage : 40.
        val price = arguments!!.get("price")
        val shortage = arguments!!.get("shortage")
        Logger.logWithTag("ReciboUI", "price : $price, shortage : $shortage")
        val textView = view.findViewById<TextView>(R.id.dmm_games_billing_dialog_point)
        textView?.text = getString(R.string.dmm_games_billing_dialog_price, price)
        val shortageTextView =
            view.findViewById<TextView>(R.id.dmm_games_billing_dialog_shortage_text)
        shortageTextView?.text = getString(R.string.dmm_games_billing_dialog_shortage, shortage)
        val negativeButton =
            view.findViewById<Button>(R.id.dmm_games_billing_dialog_shortage_negative)
        negativeButton?.apply {
            isClickable = true
            setOnClickListener {
                onNegativeClicked(this@ShortageDialogFragment)
            }
        }
        val positiveButton =
            view.findViewById<Button>(R.id.dmm_games_billing_dialog_shortage_positive)
        positiveButton?.apply {
            isClickable = true
            setOnClickListener {
                onPositiveClicked(this@ShortageDialogFragment)
            }
        }

        // Runs every time the view is built, so the mode returns to CHARGE and the button shows
        // the charge label even if REFRESH was set earlier.
        setMode(ButtonMode.CHARGE)
        return view
    }

    fun setNegativeCallback(callback: (() -> Unit)?) {
        negativeLock.withLock {
            negativeCallback = callback
        }
    }

    fun getNegativeCallback(): (() -> Unit)? {
        return negativeLock.withLock {
            negativeCallback
        }
    }

    fun setPositiveCallback(callback: (() -> Unit)?) {
        positiveLock.withLock {
            positiveCallback = callback
        }
    }

    fun getPositiveCallback(): (() -> Unit)? {
        return positiveLock.withLock {
            positiveCallback
        }
    }

    fun setMode(value: ButtonMode) {
        mode = value
        // The fragment's view is null before it is created and after it is destroyed. In that case
        // only the field changes and no button text is touched.
        view?.let {
            val positiveButton = it.findViewById<Button>(R.id.dmm_games_billing_dialog_shortage_positive)
            positiveButton?.setText(getString(when (mode) {
                ButtonMode.CHARGE -> R.string.dmm_games_billing_dialog_button_charge
                ButtonMode.REFRESH -> R.string.dmm_games_billing_dialog_button_refresh
            }))
        }
    }

    fun getMode(): ButtonMode {
        return mode
    }

    override fun dismiss() {
        // Clears the positive callback before dismissing, since runPositiveCallback never clears
        // it; the negative callback is left as it is.
        setPositiveCallback(null)
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
