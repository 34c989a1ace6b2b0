/*
 * Receives the outcome of AuthClient.authenticate; onError gets a negative code.
 */
package com.galratix.games.android.paid.auth.internal;

public interface AuthCallback {

    void onSuccess();

    void onError(int result);
}
