/*
 * An order as the billing API returns it from /v1/orders; timestampNanos carries the order's price
 * in millionths of a point (read through toMillis).
 */
package com.galratix.games.android.vending.billing.api.endpoint.order.model

import java.io.Serializable

class Order(val orderId: String, val timestampNanos: Long) : Serializable
