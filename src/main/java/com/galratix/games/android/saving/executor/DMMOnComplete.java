/*
 * Queue entry that forwards a completed DMMTask to an OnCompleteListener on a chosen executor.
 * onComplete returns early for a null listener; otherwise it wraps itself and the task in a
 * CompleteTaskRunner, so the listener runs on the executor's thread rather than the completing
 * one.
 */
package com.galratix.games.android.saving.executor;

import java.util.concurrent.Executor;

public class DMMOnComplete<TResult> implements ITaskComplete<TResult>
{
    private OnCompleteListener<TResult> listener;
    private final Object lock = new Object();
    private final Executor executor;

    public DMMOnComplete(Executor executor, OnCompleteListener listener)
    {
        this.executor = executor;
        this.listener = listener;
    }

    public void cancel()
    {
        // Complete listeners cannot be withdrawn: cancel always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Task is ubable to cancel.");
    }

    public OnCompleteListener getListener()
    {
        return listener;
    }

    public void onComplete(DMMTask<TResult> task)
    {
        synchronized (lock)
        {
            if (listener == null)
                return;
        }

        executor.execute(new CompleteTaskRunner(this, task));

    }
}
