/*
 * Milliseconds from a PointBalance's requestTime to an Order's timestamp, so 5000 minus 3200 gives
 * 1800; a null order gives -1.
 */
package com.galratix.games.android.vending.billing.bundle

import com.galratix.games.android.vending.billing.api.endpoint.order.model.Order
import com.galratix.games.android.vending.billing.api.endpoint.point.model.PointBalance

fun PointBalance.elapsedMillis(order: Order?): Long {
    return order?.toMillis?.minus(this.requestTime) ?: -1
}
