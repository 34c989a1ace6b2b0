package com.galratix.games.unity.purchasing.recibo.internal.listener;

import com.galratix.games.unity.purchasing.recibo.internal.model.IabResult;
import com.galratix.games.unity.purchasing.recibo.internal.model.Purchase;

import java.util.List;

/**
 * Callback that notifies when a multi-consumption operation finishes.
 *
 */
public interface ConsumeMultiFinishedListener
{

  /**
   * Called to notify that a multi-consumption operation has finished.
   *
   * @param purchases the Purchases involved
   * @param results   the results of the operation
   */
  void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);

}
