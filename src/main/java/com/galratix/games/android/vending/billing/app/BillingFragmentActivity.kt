/*
 * Runs a billing flow as a chain of states. StateHandlers maps each state to a StateHandler, which
 * runs on a private background Handler thread. setState stores what that handler reports, records
 * the new state and dispatches the handler for it. Auth info and the order payload come from the
 * launching intent or from saved instance state. Every handler receives them along with the order,
 * point balance, receipts and last error gathered so far. A lock-guarded pause flag keeps handlers
 * from starting while the activity is paused, and onResume dispatches again.
 */
package com.galratix.games.android.vending.billing.app

import android.app.Activity
import android.app.DialogFragment
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import com.galratix.games.android.vending.billing.api.ApiRequest
import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.Receipt
import com.galratix.games.android.vending.billing.api.endpoint.receipt.model.ReceiptList
import com.galratix.games.android.vending.billing.app.a.a.ProgressDialogFragment
import com.galratix.games.android.vending.billing.logging.Logger
import com.galratix.games.android.vending.billing.logging.ResultCode
import com.galratix.games.android.vending.billing.auth.AuthInfo
import com.galratix.games.android.vending.billing.bundle.bundleToString
import com.galratix.games.android.vending.billing.bundle.getReceiptList
import com.galratix.games.android.vending.billing.bundle.getOrderPayload
import com.galratix.games.android.vending.billing.bundle.getAuthInfo
import com.galratix.games.android.vending.billing.bundle.getStateMachine
import com.galratix.games.android.vending.billing.bundle.getReceipt
import com.galratix.games.android.vending.billing.bundle.getPointBalance
import com.galratix.games.android.vending.billing.bundle.getOrder
import com.galratix.games.android.vending.billing.bundle.putAuthInfo
import com.galratix.games.android.vending.billing.bundle.putReceiptList
import com.galratix.games.android.vending.billing.bundle.putOrder
import com.galratix.games.android.vending.billing.bundle.putOrderPayload
import com.galratix.games.android.vending.billing.bundle.putPointBalance
import com.galratix.games.android.vending.billing.bundle.putStateMachine
import com.galratix.games.android.vending.billing.bundle.putReceipt
import com.galratix.games.android.vending.billing.bundle.putResponseCode
import com.galratix.games.android.vending.billing.error.BillingException
import com.galratix.games.android.vending.billing.error.ErrorCode
import com.galratix.games.android.vending.billing.order.OrderPayload
import com.galratix.games.android.vending.billing.state.State
import com.galratix.games.android.vending.billing.state.StateContext
import com.galratix.games.android.vending.billing.state.StateHandler
import com.galratix.games.android.vending.billing.state.StateHandlers
import com.galratix.games.android.vending.billing.state.StateMachine
import com.galratix.games.android.vending.billing.types.BillingExtraKey
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class BillingFragmentActivity : Activity(), StateContext {

    // <editor-fold desc="Field">
    private lateinit var authInfo: AuthInfo
    private lateinit var orderPayload: OrderPayload
    /**
     * Gathered results. setState only overwrites these with non-null values, so each keeps its
     * last known value across later states.
     */
    private var orderInfo: Order? = null
    private var userInfo: PointBalance? = null
    private var receipt: Receipt? = null
    private var receiptList: ReceiptList? = null
    /**
     * Last reported failure, passed to each subsequent handler until setState clears it.
     */
    private var error: Exception? = null
    /**
     * Written on the main thread in onPause/onResume and read on handlerThread inside
     * dispatchProcedure, hence the lock.
     */
    private var isActivityPaused: Boolean = false
    /**
     * Handler for the current state; null means none is running and the next dispatch may create
     * one.
     */
    private var procedure: StateHandler? = null
    private val lock = ReentrantLock()
    private val handlerThread: HandlerThread = HandlerThread("DMM GAMES Billing Handler")
    private var stateHolder: StateMachine = StateMachine()
    private val handler: Handler

    // </editor-fold>

    // <editor-fold desc="Enum Class">
    /*
    Request codes.
    */
    enum class RequestCode(val code:Int) {
        BUY_INTENT(1024*512 + 1)
    }

    /*
    Extras data key.
    */
    enum class ExtraKey(val key:String) {
        /**
         * Same keys serve the saved-instance round trip in onSaveInstanceState/onCreate; AUTH_KEY
         * and ORDER_PAYLOAD are also read from the launching intent's extras.
         */
        AUTH_KEY("dmm_games_receipt_auth_key"),
        ORDER_PAYLOAD("dmm_games_receipt_order_payload"),
        ORDER_INFO("dmm_games_receipt_order_info"),
        PROCESS_STATE("dmm_games_receipt_process_state"),
        USER_INFO("dmm_games_receipt_user_info"),
        RECEIPT("dmm_games_receipt_receipt"),
        RECEIPT_LIST("dmm_games_receipt_receipt_list")
    }
    // </editor-fold>

    init {
        // Started in the initializer so the looper exists before any lifecycle callback posts to
        // handler; quit again in onDestroy.
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    /*
    Android life cycle method.
    */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            Logger.logWithTag("ReciboUI", "Saved Instance State : " + savedInstanceState.bundleToString())
            // Restores only when all three keys are present; otherwise the lateinit fields stay
            // unset and the check below finishes the activity.
            if (savedInstanceState.containsKey(BillingFragmentActivity.ExtraKey.AUTH_KEY.key)
                    && savedInstanceState.containsKey(BillingFragmentActivity.ExtraKey.ORDER_INFO.key)
                    && savedInstanceState.containsKey(BillingFragmentActivity.ExtraKey.PROCESS_STATE.key)) {
                savedInstanceState.getAuthInfo(BillingFragmentActivity.ExtraKey.AUTH_KEY.key)?.let { authInfo = it }
                savedInstanceState.getOrderPayload(BillingFragmentActivity.ExtraKey.ORDER_PAYLOAD.key)?.let { orderPayload = it }
                savedInstanceState.getStateMachine(BillingFragmentActivity.ExtraKey.PROCESS_STATE.key)?.let { stateHolder = it }
                orderInfo = savedInstanceState.getOrder(BillingFragmentActivity.ExtraKey.ORDER_INFO.key)
                userInfo = savedInstanceState.getPointBalance(BillingFragmentActivity.ExtraKey.USER_INFO.key)
                receipt = savedInstanceState.getReceipt(BillingFragmentActivity.ExtraKey.RECEIPT.key)
                receiptList = savedInstanceState.getReceiptList(BillingFragmentActivity.ExtraKey.RECEIPT_LIST.key)
            }
        } else {
            intent?.extras?.let {
                Logger.logWithTag("ReciboUI", "Intent bundle : " + it.bundleToString())
                it.getAuthInfo(BillingFragmentActivity.ExtraKey.AUTH_KEY.key)?.let { authInfo = it }
                it.getOrderPayload(BillingFragmentActivity.ExtraKey.ORDER_PAYLOAD.key)?.let { orderPayload = it }
                // A fresh launch always begins from StateMachine.initialState.
                stateHolder.state = StateMachine.initialState
            }
        }

        // Example: an intent lacking the order payload extra, or with no extras at all, leaves
        // orderPayload unset, so the activity returns RESULT_CANCELED with ResultCode.ERROR under
        // BillingExtraKey.RESPONSE_CODE.
        if (!this::authInfo.isInitialized || !this::orderPayload.isInitialized) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putResponseCode(BillingExtraKey.RESPONSE_CODE.keyName, ResultCode.ERROR)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        } else {
            ApiRequest.domain = authInfo.getDomain()
        }
    }

    /**
     * Back is ignored, so the activity ends only through finish().
     */
    override fun onBackPressed() {
        // disable back button.
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            // Writes the same keys onCreate reads back, including the current state via
            // stateHolder.
            putAuthInfo(BillingFragmentActivity.ExtraKey.AUTH_KEY.key, authInfo)
            putOrderPayload(BillingFragmentActivity.ExtraKey.ORDER_PAYLOAD.key, orderPayload)
            putOrder(BillingFragmentActivity.ExtraKey.ORDER_INFO.key, orderInfo)
            putStateMachine(BillingFragmentActivity.ExtraKey.PROCESS_STATE.key, stateHolder)
            putPointBalance(BillingFragmentActivity.ExtraKey.USER_INFO.key, userInfo)
            putReceipt(BillingFragmentActivity.ExtraKey.RECEIPT.key, receipt)
            putReceiptList(BillingFragmentActivity.ExtraKey.RECEIPT_LIST.key, receiptList)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quitting stops the looper and drops any dispatch runnables still queued.
        handlerThread.quit()
    }

    override fun onPause() {
        // Set before super.onPause so a dispatch already queued sees the pause and does nothing.
        setPaused(true)
        super.onPause()
    }

    override fun onResume() {
        setPaused(false)
        super.onResume()
        // Dispatches again because any dispatch that ran while paused returned without starting a
        // handler.
        dispatchProcedure()
    }

    override val state: State
        get() = stateHolder.state

    override fun setState(state: State,
                          aOrder: Order?,
                          aPointBalance: PointBalance?,
                          aReceiptList: ReceiptList?,
                          aReceipt: Receipt?,
                          aError: Exception?) {
        // Example: if a state reports only a receipt, orderInfo and userInfo keep their earlier
        // values.
        aOrder?.let { orderInfo = it }
        aPointBalance?.let { userInfo = it }
        aReceiptList?.let { receiptList = it }
        aReceipt?.let { receipt = it }
        aError?.let {
            error = it
            // A BillingException carrying ErrorCode.NO_ERROR counts as success and clears error; a
            // null aError leaves any earlier error in place.
            if (it is BillingException && it.errorCode == ErrorCode.NO_ERROR) {
                error = null
            }
        }

        stateHolder.state = state
        // Clearing procedure lets dispatchProcedure start the new state's handler without waiting
        // on the old one's isDone.
        procedure = null
        dispatchProcedure()
    }

    override val previousState: State get() {
        // Falls back to the default state when the machine has no previous state yet.
        return stateHolder.previousState ?: StateMachine.initialState
    }

    override fun beginProcessing() {
        // The tag lookup makes repeated calls show at most one progress dialog.
        if (fragmentManager.findFragmentByTag(ProgressDialogFragment::class.java.name) != null) {
            return
        }

        Logger.logWithTag("ReciboUI", "Show progress dialog")
        val dialog = ProgressDialogFragment()
        dialog.show(fragmentManager, ProgressDialogFragment::class.java.name)
    }

    override fun endProcessing() {
        Logger.logWithTag("ReciboUI", "Close progress dialog")
        val fragment = fragmentManager.findFragmentByTag(ProgressDialogFragment::class.java.name)
        fragment?.let {
            // Only a DialogFragment found under the tag is dismissed; with no dialog shown this
            // does nothing.
            when (it) {
                is DialogFragment -> it.dismiss()
            }
        }

    }

    override val activity: Activity
        get() = this

    private fun setPaused(paused: Boolean) {
        lock.withLock {
            isActivityPaused = paused
        }
    }

    /**
     * Reads under the same lock setPaused writes with.
     */
    private fun isPaused(): Boolean = lock.withLock { isActivityPaused }

    private fun dispatchProcedure() {
        // Runs on handlerThread, so handle calls execute off the main thread and one at a time in
        // post order.
        handler.post {
            if (!isPaused()) {
                // Only start the next procedure once the current one has finished.
                if (procedure == null || (procedure != null && (procedure as StateHandler).isDone())) {
                    try {
                        // createHandler may return null for a state; procedure then stays null and
                        // nothing runs until the next dispatch.
                        val newProcedure = StateHandlers.createHandler(stateHolder.state)
                        newProcedure?.let {
                            Logger.logWithTag("ReciboProcedure", "Call procedure : " + it.javaClass.simpleName)
                            it.handle(this, authInfo, orderPayload, orderInfo, userInfo, receiptList, receipt, error)
                        }
                        procedure = newProcedure

                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        procedure = null
                        Logger.log("Current Procedure set null.")
                        if (!isPaused()) {
                            throw e
                        }
                    }

                }
            }
        }
    }

}
