package com.galratix.games.unity.purchasing.recibo.internal.listener;

import com.galratix.games.unity.purchasing.recibo.internal.model.IabResult;
import com.galratix.games.unity.purchasing.recibo.internal.model.Purchase;

import org.json.JSONException;

/**
 * Callback that notifies when a consumption operation finishes.
 *
 */
public interface ConsumeFinishedListener
{

  /**
   * Called to notify that a consume operation has finished.
   *
   * @param purchase the Purchase involved
   * @param result   the result of the operation
   */
  void onConsumeFinished(Purchase purchase, IabResult result) throws JSONException;

}
