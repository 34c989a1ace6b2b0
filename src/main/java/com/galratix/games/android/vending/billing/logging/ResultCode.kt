/*
 * Result codes handed back under RESPONSE_CODE, numbered as the Unity side's
 * BillingResponseResultCode reads them; MAINTENANCE takes the number of its SERVICE_UNAVAILABLE.
 */
package com.galratix.games.android.vending.billing.logging

enum class ResultCode(val code: Int) {
    OK(0),
    USER_CANCELED(1),
    MAINTENANCE(2),
    BILLING_UNAVAILABLE(3),
    DEVELOPER_ERROR(5),
    ERROR(6),
    MUST_LOGIN(10)
}
