/*
 * The user's point balance as the billing API returns it from /v1/users/point-balance; requestTime
 * carries the balance in points.
 */
package com.galratix.games.android.vending.billing.api.endpoint.point.model

import java.io.Serializable

class PointBalance(val requestTime: Long) : Serializable
