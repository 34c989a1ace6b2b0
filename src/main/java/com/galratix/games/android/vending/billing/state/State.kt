/*
 * Lists the states of the purchase flow. next gives each state's default successor, which handlers
 * use once a step succeeds.
 */
package com.galratix.games.android.vending.billing.state

enum class State {
    INIT_SDK,
    CREATE_ORDER,
    GET_PURCHASED_RECEIPT_LIST,
    CHECK_ORDER_PURCHASED,
    GET_BALANCE,
    CHECK_POINT_BALANCE,
    SHOW_ORDER_DIALOG,
    SHOW_CONFIRM_DIALOG,
    SHOW_SHORTAGE_DIALOG,
    USER_VALIDATE_BEFORE_PURCHASE,
    PURCHASING,
    USER_VALIDATE_AFTER_PURCHASE,
    COMPLETE,
    CHECK_ERROR,
    SHOW_ERROR_DIALOG,
    SHOW_RETRY_DIALOG,
    CANCEL;

    /**
     * The happy path runs from INIT_SDK through the receipt list, the order check and creation,
     * the balance fetch and check, the order and confirm dialogs, validation, purchasing and
     * validation again to COMPLETE.
     */
    fun next(): State {
        return when (this) {
            INIT_SDK -> GET_PURCHASED_RECEIPT_LIST
            GET_PURCHASED_RECEIPT_LIST -> CHECK_ORDER_PURCHASED
            CHECK_ORDER_PURCHASED -> CREATE_ORDER
            CREATE_ORDER -> GET_BALANCE
            GET_BALANCE -> CHECK_POINT_BALANCE
            CHECK_POINT_BALANCE -> SHOW_ORDER_DIALOG
            SHOW_ORDER_DIALOG -> SHOW_CONFIRM_DIALOG
            SHOW_CONFIRM_DIALOG -> USER_VALIDATE_BEFORE_PURCHASE
            USER_VALIDATE_BEFORE_PURCHASE -> PURCHASING
            PURCHASING -> USER_VALIDATE_AFTER_PURCHASE
            USER_VALIDATE_AFTER_PURCHASE -> COMPLETE
            // After the shortage dialog the balance is fetched again, so CHECK_POINT_BALANCE
            // reruns with fresh data.
            SHOW_SHORTAGE_DIALOG -> GET_BALANCE
            CHECK_ERROR -> SHOW_ERROR_DIALOG

            // States with no forward step all lead to CANCEL, COMPLETE included, so calling next
            // on COMPLETE yields CANCEL.
            COMPLETE,
            SHOW_ERROR_DIALOG,
            SHOW_RETRY_DIALOG,
            CANCEL -> CANCEL
        }
    }
}
