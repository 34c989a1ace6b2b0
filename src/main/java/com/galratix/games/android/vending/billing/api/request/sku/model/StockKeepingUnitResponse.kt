/*
 * The answer of /v1/batch/skus: one JSON object of details for each product found.
 */
package com.galratix.games.android.vending.billing.api.request.sku.model

import com.galratix.games.gson.JsonObject

class StockKeepingUnitResponse(val skus: List<JsonObject>)
