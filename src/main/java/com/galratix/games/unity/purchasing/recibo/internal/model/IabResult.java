/*
 * Outcome of a billing helper operation: a response code (a BillingResponseResultCode or an
 * IabHelperErrorCode code) and a message. Only OK counts as success.
 */
package com.galratix.games.unity.purchasing.recibo.internal.model;

import com.galratix.games.unity.purchasing.recibo.internal.error.BillingResponseResultCode;

public class IabResult
{

  private final int response;
  private final String message;

  public IabResult(int response, String message)
  {
    this.response = response;
    this.message = message;
  }

  public int getResponse()
  {
    return response;
  }

  public String getMessage()
  {
    return message;
  }

  public boolean isSuccess()
  {
    return BillingResponseResultCode.OK.equalsTo(response);
  }

  public boolean isFailure()
  {
    return !isSuccess();
  }
}
