/*
 * Shows a purchase confirmation dialog part. It fills in the price and balance from the fragment
 * arguments and wires five clickable views to five optional callbacks. Each click passes through a
 * static companion entry point to a private run method, which takes that callback's own lock,
 * invokes the stored callback and then clears it, so each callback fires at most once per
 * assignment. Clicks that arrive before a setter has been called, or after the callback has
 * already run, do nothing. Separate locks mean different buttons never block each other.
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

class BuyDialogFragment : BaseDialogFragment() {
    /**
     * Each callback field is read and written only while its paired lock is held; null means the
     * matching click is ignored.
     */
    private var negativeCallback: (() -> Unit)? = null
    private val negativeLock = ReentrantLock()
    private var positiveCallback: (() -> Unit)? = null
    private val positiveLock = ReentrantLock()
    private var chargeCallback: (() -> Unit)? = null
    private val chargeLock = ReentrantLock()
    private var legalCommerceCallback: (() -> Unit)? = null
    private val legalCommerceLock = ReentrantLock()
    private var dmmCommerceCallback: (() -> Unit)? = null
    private val dmmCommerceLock = ReentrantLock()

    /**
     * Static click entry points; each one only forwards to the matching private run method of the
     * given instance.
     */
    companion object {
        @JvmStatic
        fun onNegativeClicked(fragment: BuyDialogFragment) {
            fragment.runNegativeCallback()
        }

        @JvmStatic
        fun onPositiveClicked(fragment: BuyDialogFragment) {
            fragment.runPositiveCallback()
        }

        @JvmStatic
        fun onChargeClicked(fragment: BuyDialogFragment) {
            fragment.runChargeCallback()
        }

        @JvmStatic
        fun onLegalCommerceClicked(fragment: BuyDialogFragment) {
            fragment.runLegalCommerceCallback()
        }

        @JvmStatic
        fun onDmmCommerceClicked(fragment: BuyDialogFragment) {
            fragment.runDmmCommerceCallback()
        }
    }

    private fun runNegativeCallback() {
        // The getter and setter below take negativeLock again on the same thread, which works only
        // because ReentrantLock is reentrant. Holding the lock across invoke and clear makes a
        // concurrent second click wait and then find null. If the callback throws, the clear is
        // skipped and the callback stays set.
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

    /**
     * This and the remaining run methods follow the same invoke-then-clear pattern, each under its
     * own lock.
     */
    private fun runChargeCallback() {
        chargeLock.withLock {
            getChargeCallback()?.invoke()
            setChargeCallback(null)
        }
    }

    private fun runLegalCommerceCallback() {
        legalCommerceLock.withLock {
            getLegalCommerceCallback()?.invoke()
            setLegalCommerceCallback(null)
        }
    }

    private fun runDmmCommerceCallback() {
        dmmCommerceLock.withLock {
            getDmmCommerceCallback()?.invoke()
            setDmmCommerceCallback(null)
        }
    }

    override fun getPartId(): Int {
        return R.id.dmm_games_billing_dialog_parts_buy
    }

    override fun initView(view: View): View {
        // arguments!! throws if the fragment has no arguments bundle. A missing "price" or
        // "balance" key yields null, which the format strings below show as the text null.
        val price = arguments!!.get("price")
        val balance = arguments!!.get("balance")
        // Wraps each value in double quotes; for example, price 100 and balance 500 log as price :
        // "100", balance : "500".
        Logger.logWithTag("ReciboUI", "price : \"$price\", balance : \"$balance\"")
        // Every lookup is used with ?., so if the layout lacks an id, that piece is simply left
        // unset or unwired.
        val priceTextView = view.findViewById<TextView>(R.id.dmm_games_billing_dialog_point)
        priceTextView?.text = getString(R.string.dmm_games_billing_dialog_price, price)
        val balanceTextView = view.findViewById<TextView>(R.id.dmm_games_billing_dialog_buy_balance)
        balanceTextView?.text = getString(R.string.dmm_games_billing_dialog_balance, balance)
        val chargeTextView = view.findViewById<TextView>(R.id.dmm_games_billing_dialog_buy_charge)
        chargeTextView?.apply {
            isClickable = true
            setOnClickListener {
                onChargeClicked(this@BuyDialogFragment)
            }
        }
        val legalTextView = view.findViewById<TextView>(R.id.dmm_games_billing_dialog_buy_legal_commerce)
        legalTextView?.apply {
            isClickable = true
            setOnClickListener {
                onLegalCommerceClicked(this@BuyDialogFragment)
            }
        }
        val dmmTextView = view.findViewById<TextView>(R.id.dmm_games_billing_dialog_buy_legal_commerce_dmm)
        dmmTextView?.apply {
            isClickable = true
            setOnClickListener {
                onDmmCommerceClicked(this@BuyDialogFragment)
            }
        }
        val negativeButton = view.findViewById<Button>(R.id.dmm_games_billing_dialog_buy_negative)
        negativeButton?.apply {
            isClickable = true
            setOnClickListener {
                onNegativeClicked(this@BuyDialogFragment)
            }
        }
        val positiveButton = view.findViewById<Button>(R.id.dmm_games_billing_dialog_buy_positive)
        positiveButton?.apply {
            isClickable = true
            setOnClickListener {
                onPositiveClicked(this@BuyDialogFragment)
            }
        }

        return view
    }

    /**
     * Each setter and getter holds the lock only for its single write or read; passing null
     * disarms that click.
     */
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

    fun setChargeCallback(callback: (() -> Unit)?) {
        chargeLock.withLock {
            chargeCallback = callback
        }
    }

    fun getChargeCallback(): (() -> Unit)? {
        return chargeLock.withLock {
            chargeCallback
        }
    }

    fun setLegalCommerceCallback(callback: (() -> Unit)?) {
        legalCommerceLock.withLock {
            legalCommerceCallback = callback
        }
    }

    fun getLegalCommerceCallback(): (() -> Unit)? {
        return legalCommerceLock.withLock {
            legalCommerceCallback
        }
    }

    fun setDmmCommerceCallback(callback: (() -> Unit)?) {
        dmmCommerceLock.withLock {
            dmmCommerceCallback = callback
        }
    }

    fun getDmmCommerceCallback(): (() -> Unit)? {
        return dmmCommerceLock.withLock {
            dmmCommerceCallback
        }
    }

    /**
     * Only calls the base behavior; the stored callbacks are not cleared here and stay set after
     * the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
