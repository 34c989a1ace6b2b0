/*
 * Store details of one product, read from the details JSON the billing service returns; the JSON
 * itself is kept for the receipt.
 */
package com.galratix.games.unity.purchasing.recibo.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{

  private final String originalJSON;
  private final String sku;
  private final String type;
  private final String price;
  private final long priceInMicros;
  private final String isoCurrencyCode;
  private final String title;
  private final String description;

  /**
   * Every field except the kept JSON is required. A missing key, or a price_amount_micros that is
   * not a number, throws JSONException, which IabHelper reports as BAD_RESPONSE for the whole
   * query.
   */
  public SkuDetails(String originalJSON) throws JSONException
  {
    // The JSON string is stored before parsing, so getOriginalJSON returns it exactly as received.
    this.originalJSON = originalJSON;
    JSONObject json = new JSONObject(originalJSON);
    this.sku = json.getString("productId");
    this.type = json.getString("type");
    this.price = json.getString("price");
    // The amount is in millionths of the currency unit, so 1200000 means 1.2.
    this.priceInMicros = json.getLong("price_amount_micros");
    this.isoCurrencyCode = json.getString("price_currency_code");
    this.title = json.getString("title");
    this.description = json.getString("description");
  }

  public String getOriginalJSON()
  {
    return originalJSON;
  }

  public String getSku()
  {
    return sku;
  }

  public String getType()
  {
    return type;
  }

  public String getPrice()
  {
    return price;
  }

  public long getPriceInMicros()
  {
    return priceInMicros;
  }

  public String getISOCurrencyCode()
  {
    return isoCurrencyCode;
  }

  public String getTitle()
  {
    return title;
  }

  public String getDescription()
  {
    return description;
  }
}
