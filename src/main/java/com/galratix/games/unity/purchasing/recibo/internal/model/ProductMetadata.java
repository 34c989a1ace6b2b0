/*
 * Immutable store metadata of one product: the price as text and as a number, title, description
 * and currency code.
 */
package com.galratix.games.unity.purchasing.recibo.internal.model;

import java.math.BigDecimal;

public class ProductMetadata
{

  public final String localizedPriceString;
  public final String localizedTitle;
  public final String localizedDescription;
  public final String isoCurrencyCode;
  public final BigDecimal localizedPrice;

  public ProductMetadata(String localizedPriceString, String localizedTitle, String localizedDescription, String isoCurrencyCode, BigDecimal localizedPrice)
  {
    this.localizedPriceString = localizedPriceString;
    this.localizedTitle = localizedTitle;
    this.localizedDescription = localizedDescription;
    this.isoCurrencyCode = isoCurrencyCode;
    this.localizedPrice = localizedPrice;
  }
}
