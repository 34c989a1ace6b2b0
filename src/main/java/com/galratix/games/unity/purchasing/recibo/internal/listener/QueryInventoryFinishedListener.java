package com.galratix.games.unity.purchasing.recibo.internal.listener;

import com.galratix.games.unity.purchasing.recibo.internal.model.IabResult;
import com.galratix.games.unity.purchasing.recibo.internal.model.Inventory;

/**
 * Callback that is called when a query inventory operation is complete
 *
 */
public interface QueryInventoryFinishedListener
{

  /**
   * Called to notify that an inventory query operation completed.
   *
   * @param result The result of the operation
   * @param inv    The inventory
   * @throws Exception if handling the result fails
   */
  void onQueryInventoryFinished(IabResult result, Inventory inv) throws Exception;
}
