/*
 * Contract for TaskQueue entries: receive the finished task, or cancel.
 */
package com.galratix.games.android.saving.executor;

interface ITaskComplete<TResult>
{
    void cancel();
    void onComplete(DMMTask<TResult> task);
}
