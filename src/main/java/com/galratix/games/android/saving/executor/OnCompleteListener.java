/*
 * Receives the finished DMMTask, whether it succeeded or failed.
 */
package com.galratix.games.android.saving.executor;

public interface OnCompleteListener<TResult>
{
    void onComplete(DMMTask<TResult> task);
}
