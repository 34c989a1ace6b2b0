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
  public JSONObject put(String key, boolean value)
  {
    try
    {
      return super.put(key, value);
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
  public JSONObject put(String key, double value)
  {
    try
    {
      return super.put(key, value);
    }
    catch (JSONException cause)
    {
      throw new RuntimeException(cause);
    }
  }

  @Override
  public JSONObject put(String key, long value)
  {
    try
    {
      return super.put(key, value);
    }
    catch (JSONException cause)
    {
      throw new RuntimeException(cause);
    }
  }

  @Override
  public JSONObject put(String key, Object value)
  {
    try
    {
      return super.put(key, value);
    }
    catch (JSONException cause)
    {
      throw new RuntimeException(cause);
    }
  }

}
