/*
 * JSONObject whose put overloads rethrow JSONException as an unchecked RuntimeException, so
 * callers need no try blocks and can use the returned object directly.
 */
package com.galratix.games.unity.purchasing.recibo.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SaneJSONObject extends JSONObject
{

  @Override
  public JSONObject put(String e, boolean v)
  {
    try
    {
      return super.put(e, v);
    }
    catch (JSONException cause)
    {
      throw new RuntimeException(cause);
    }
  }

  /**
   * org.json rejects NaN or infinite doubles with JSONException; here that surfaces as a
   * RuntimeException whose cause is the original exception.
   */
  @Override
  public JSONObject put(String e, double v)
  {
    try
    {
      return super.put(e, v);
    }
    catch (JSONException cause)
    {
      throw new RuntimeException(cause);
    }
  }

  @Override
  public JSONObject put(String e, long v)
  {
    try
    {
      return super.put(e, v);
    }
    catch (JSONException cause)
    {
      throw new RuntimeException(cause);
    }
  }

  @Override
  public JSONObject put(String e, Object v)
  {
    try
    {
      return super.put(e, v);
    }
    catch (JSONException cause)
    {
      throw new RuntimeException(cause);
    }
  }

}
