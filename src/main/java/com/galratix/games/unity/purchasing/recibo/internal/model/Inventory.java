/*
 * What one inventory query found: the details of each requested product and the purchases the
 * user owns, both keyed by SKU.
 */
package com.galratix.games.unity.purchasing.recibo.internal.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both maps are keyed by the SKU read from each object, so adding a second purchase or details
 * entry with the same SKU replaces the first.
 */
public class Inventory
{

  private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
  private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

  public Set<Map.Entry<String, SkuDetails>> getSkuEntrySet()
  {
    // This returns the map's live entry set, so removing entries through it changes this
    // inventory.
    return skuMap.entrySet();
  }

  public SkuDetails getSkuDetails(String sku)
  {
    return skuMap.get(sku);
  }

  public void addSkuDetails(SkuDetails details)
  {
    skuMap.put(details.getSku(), details);
  }

  public boolean hasPurchase(String sku)
  {
    return purchaseMap.containsKey(sku);
  }

  public Purchase getPurchase(String sku)
  {
    return purchaseMap.get(sku);
  }

  public void addPurchase(Purchase purchase)
  {
    purchaseMap.put(purchase.getSku(), purchase);
  }

  public void erasePurchase(String sku)
  {
    purchaseMap.remove(sku);
  }

  public List<Purchase> getAllPurchases()
  {
    // This returns a copy, so callers can change the list without touching the map.
    return new ArrayList<Purchase>(purchaseMap.values());
  }

  /** SKUs of the owned purchases of one item type. */
  public List<String> getAllSkus(String itemType)
  {
    List<String> skus = new ArrayList<String>();
    // The order follows the HashMap, not the order in which purchases were added.
    for (Purchase purchase : purchaseMap.values())
    {
      // Item types are compared exactly, so the match is case-sensitive.
      if (purchase.getItemType().equals(itemType))
      {
        skus.add(purchase.getSku());
      }
    }
    return skus;
  }

  public List<String> getSubscriptionsWithHistory()
  {
    return getAllSkus("subs");
  }
}
