/*
 * Unchecked exception tagging a failure with an ErrorType. The two-argument constructor leaves the
 * detail message null.
 */
package com.galratix.games.android.vending.billing.error

/**
 * The type Fatal error.
 *
 * @property errorCode the error code.
 */
class FatalException(
    private val errorCode: ErrorType,
    detailMessage: String?,
    cause: Throwable?
) :
    RuntimeException(detailMessage, cause) {

    constructor(errorCode: ErrorType, cause: Throwable?) : this(errorCode, null, cause)
}
