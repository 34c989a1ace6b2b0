/*
 * Converts an Order's nanosecond timestamp to milliseconds with truncating division, so 1,999,999
 * ns gives 1 ms.
 */
package com.galratix.games.android.vending.billing.bundle

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order

val Order.toMillis: Long
    get() = timestampNanos / 1000000
