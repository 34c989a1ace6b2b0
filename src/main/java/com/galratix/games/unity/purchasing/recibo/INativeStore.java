/*
 * Mirrors the store operations, but with products passed as JSON strings rather than typed
 * objects.
 */
package com.galratix.games.unity.purchasing.recibo;

public interface INativeStore
{
    void RetrieveProducts(String json);

    void Purchase(String productJSON, String developerPayload);

    void FinishTransaction(String productJSON, String transactionId);
}
