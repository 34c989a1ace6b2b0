/*
 * Holds the current flow State and the last state before it that was not an error state. One lock
 * guards both so threads see consistent values, and every assignment to state is logged.
 */
package com.galratix.games.android.vending.billing.state

import com.galratix.games.android.vending.billing.logging.Logger
import java.io.Serializable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class StateMachine : Serializable {
    @Transient
    private val lock = ReentrantLock()

    var previousState: State? = null
        get() = lock.withLock { field }
        private set

    var state: State = initialState
        get() {
            lock.withLock {
                return field
            }
        }
        set(value) {
            lock.withLock {
                // The outgoing state is recorded only when it is not an error state. For example,
                // CREATE_ORDER -> CHECK_ERROR stores CREATE_ORDER, and then CHECK_ERROR ->
                // SHOW_RETRY_DIALOG leaves it unchanged. The lock is reentrant, so reading state
                // here locks again without blocking.
                if (isRetryable) previousState = state
                Logger.logWithTag("ReciboState", "Change state : $state -> $value, prev : $previousState")
                field = value
            }
        }

    // Error-handling states are never recorded as the previous state.
    private val isRetryable
        get() = state.let { it != State.CHECK_ERROR && it != State.SHOW_RETRY_DIALOG && it != State.SHOW_ERROR_DIALOG }

    companion object {
        val initialState: State = State.INIT_SDK
    }
}
