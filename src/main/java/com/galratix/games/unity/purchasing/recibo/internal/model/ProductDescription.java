/*
 * Immutable holder pairing a store-specific product id with its metadata, receipt and transaction
 * id, all set once in the constructor.
 */
package com.galratix.games.unity.purchasing.recibo.internal.model;

public class ProductDescription
{

  public final String storeSpecificId;
  public final ProductMetadata metadata;
  public final String receipt;
  public final String transactionId;

  public ProductDescription(String storeSpecificId, ProductMetadata metadata, String receipt, String transactionId)
  {
    this.storeSpecificId = storeSpecificId;
    this.metadata = metadata;
    this.receipt = receipt;
    this.transactionId = transactionId;
  }


  /**
   * String fields are quoted, metadata uses its own toString, and null fields print as null.
   */
  @Override
  public String toString()
  {
    return "ProductDescription{" +
          "storeSpecificId='" + storeSpecificId + '\'' +
          ", metadata=" + metadata +
          ", receipt='" + receipt + '\'' +
          ", transactionId='" + transactionId + '\'' +
          '}';
  }
}
