package com.galratix.games.unity.purchasing.recibo.internal.listener;

import com.galratix.games.unity.purchasing.recibo.internal.model.IabResult;

/**
 * Callback that is called when an in-app billing setup operation is complete
 *
 */
public interface IabSetupFinishedListener
{

  /**
   * Called to notify that setup is complete
   *
   * @param result the result of the setup
   */
  void onIabSetupFinished(IabResult result);
}
