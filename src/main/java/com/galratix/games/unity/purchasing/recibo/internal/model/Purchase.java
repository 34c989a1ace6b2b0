/*
 * One owned item: the purchase data JSON exactly as the billing service signed it, its signature,
 * and the values read from it.
 */
package com.galratix.games.unity.purchasing.recibo.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{

  private final String itemType;
  private final String originalJson;
  private final String signature;
  private final String orderId;
  private final String sku;
  private final String token;

  public Purchase(String itemType, String originalJson, String signature) throws JSONException
  {
    this.itemType = itemType;
    this.originalJson = originalJson;
    this.signature = signature;
    // The JSON is parsed once here, and the original string is kept unchanged alongside the
    // signature.
    JSONObject json = new JSONObject(originalJson);
    // orderId is optional and becomes an empty string when it is missing. productId and
    // purchaseToken are required, and a missing one throws JSONException.
    this.orderId = json.optString("orderId");
    this.sku = json.getString("productId");
    this.token = json.getString("purchaseToken");
  }

  public String getItemType()
  {
    return itemType;
  }

  public String getOriginalJson()
  {
    return originalJson;
  }

  public String getSignature()
  {
    return signature;
  }

  public String getSku()
  {
    return sku;
  }

  public String getToken()
  {
    return token;
  }

  public String getOrderIdOrPurchaseToken()
  {
    // For example, JSON with only productId and purchaseToken returns the token here.
    return orderId.isEmpty() ? token : orderId;
  }
}
