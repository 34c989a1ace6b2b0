/*
 * Kinds of API failure that ErrorStateMapper tells apart.
 */
package com.galratix.games.android.vending.billing.error

enum class ErrorType {
    NETWORK_ERROR,
    USER_AUTHORIZATION_FAILED,
    APPLICATION_AUTHORIZATION_FAILED,
    MAINTENANCE
}
