/*
 * Public exception carrying an ErrorCode that describeError maps to user text:
 * ITEM_ALREADY_PURCHASED gets its own message and every other code the generic internal one. Both
 * constructors are internal, so only SDK code creates it.
 */
package com.galratix.games.android.vending.billing.error

/**
 * The exceptions inside SDK.
 *
 * @property errorCode the error code.
 */
class BillingException : Exception {
    val errorCode: ErrorCode

    /**
     * Instantiates a new Billing exception.
     *
     * @param errorCode the error code.
     */
    internal constructor(errorCode: ErrorCode) : this(errorCode, null, null)

    /**
     * Instantiates a new Billing exception.
     *
     * @param errorCode     the error code.
     * @param detailMessage the detail message, may be null.
     * @param cause         the cause, may be null.
     */
    internal constructor(errorCode: ErrorCode, detailMessage: String?, cause: Throwable?) : super(
        detailMessage,
        cause
    ) {
        this.errorCode = errorCode
    }
}
