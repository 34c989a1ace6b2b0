/*
 * Builds product definitions from JSON, from one object given as a string or from an array of
 * objects, each needing "id", "storeSpecificId" and "type" keys. Every parse path rethrows
 * JSONException as an unchecked RuntimeException.
 */
package com.galratix.games.unity.purchasing.recibo.internal.model;

import com.galratix.games.unity.purchasing.recibo.internal.constant.ProductType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDefinition
{

  public String        id;
  public String        storeSpecificId;
  public ProductType   type;

  private ProductDefinition(String id, String storeSpecificId, ProductType type)
  {
    this.id = id;
    this.storeSpecificId = storeSpecificId;
    this.type = type;
  }

  public ProductDefinition(String sku, ProductType type)
  {
    // The SKU fills both id and storeSpecificId, so the two always match for a definition built
    // this way.
    this(sku, sku, type);
  }

  public static List<ProductDefinition> fromJsonArray(JSONArray productsJson)
  {
    try
    {
      List<ProductDefinition> products = new ArrayList<ProductDefinition>();
      // One malformed element aborts the whole array and no partial list is returned; an empty
      // array gives an empty list.
      for (int i = 0; i < productsJson.length(); i++)
      {
        JSONObject productJson = productsJson.getJSONObject(i);
        ProductDefinition product = fromJson(productJson);
        products.add(product);
      }
      return products;
    }
    catch (JSONException e)
    {
      throw new RuntimeException(e);
    }
  }



  public static ProductDefinition fromJson(String productJson)
  {
    // A null string yields null rather than an exception.
    if (productJson == null)
    {
      return null;
    }
    try
    {
      return fromJson(new JSONObject(productJson));
    }
    catch (JSONException e)
    {
      throw new RuntimeException(e);
    }
  }

  private static ProductDefinition fromJson(JSONObject productJson)
  {
    try
    {
      // ProductType.valueOf throws IllegalArgumentException when "type" names no constant, and
      // that passes through this catch unwrapped.
      return new ProductDefinition(
          productJson.getString("id"),
          productJson.getString("storeSpecificId"),
          ProductType.valueOf(productJson.getString("type")));
    }
    catch (JSONException e)
    {
      throw new RuntimeException(e);
    }
  }
}
