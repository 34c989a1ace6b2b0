/*
 * Receives only the exception of a task that did not succeed.
 */
package com.galratix.games.android.saving.executor;

public interface OnFailureListener
{
    void onFailure(Exception exception);
}
