/*
 * Unchecked exception carrying a ResultCode, with no message or cause.
 */
package com.galratix.games.android.vending.billing.error

import com.galratix.games.android.vending.billing.logging.ResultCode

class ErrorCodeException(internal val errorCode: ResultCode) : RuntimeException()
