/*
 * Typed store contract that the Unity purchasing side calls into; DmmReciboPurchasing overrides
 * each of these methods.
 */
package com.galratix.games.unity.purchasing.recibo;

import com.galratix.games.unity.purchasing.recibo.internal.model.ProductDefinition;

import java.util.List;

/**
 * Provide functionality to the Unity Purchasing client and report contextual information back to it.
 */
public interface IStore
{
  /**
   * Called by the Unity Purchasing client to fetch product information for available products.
   *
   * @param products
   *     A collection of products to be retrieved
   */
  void RetrieveProducts(List<ProductDefinition> products);

  /**
   * Called by the Unity Purchase client to purchase a product.
   *
   * @param product
   *     The product to be purchased.
   */
  void Purchase(ProductDefinition product);

  /**
   * Same as Purchase(product) but with a developer payload. DmmReciboPurchasing puts the payload
   * in the developerPayload extra, and the one-argument overload passes null.
   */
  void Purchase(ProductDefinition product, String payload);

  /**
   * By calling this method, the game will acknowledge the receipt of a consumable product.
   *
   * @param product
   *     The previously processed product.
   */
  void FinishTransaction(ProductDefinition product, String transactionID);
}
