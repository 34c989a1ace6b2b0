package com.galratix.games.unity.purchasing.recibo.internal.listener;

import com.galratix.games.unity.purchasing.recibo.internal.model.IabResult;
import com.galratix.games.unity.purchasing.recibo.internal.model.Purchase;

/**
 * Callback that is called when a purchase operation is complete
 *
 */
public interface IabPurchaseFinishedListener
{

  /**
   * Called to notify that an in-app purchase finished.
   *
   * @param result    The IAB result (success or failure)
   * @param purchase  the Purchase that resulted from the purchase
   */
  void onIabPurchaseFinished(IabResult result, Purchase purchase);

}
