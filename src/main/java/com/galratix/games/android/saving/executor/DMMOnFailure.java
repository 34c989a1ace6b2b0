/*
 * Queue entry that reports a failed DMMTask's exception to an OnFailureListener on a chosen
 * executor by way of a FailureTaskRunner.
 */
package com.galratix.games.android.saving.executor;

import java.util.concurrent.Executor;

public class DMMOnFailure<TResult> implements ITaskComplete<TResult>
{
    private OnFailureListener listener;
    private final Object lock = new Object();
    private final Executor executor;

    public DMMOnFailure(Executor executor, OnFailureListener onFailureListener)
    {
        this.executor = executor;
        listener = onFailureListener;
    }

    /**
     * Clearing the listener under the lock makes later onComplete calls return without scheduling;
     * a runner already posted also sees the null through getListener and does nothing.
     */
    public final void cancel()
    {
        synchronized (this.lock)
        {
            listener = null;
        }
    }

    public OnFailureListener getListener()
    {
        return listener;
    }

    public final void onComplete(DMMTask<TResult> task)
    {
        // Fires only for an unsuccessful task; a task completed with a result triggers nothing
        // here.
        if (!task.isSuccessful())
        {
            synchronized (lock)
            {
                if (listener == null)
                    return;
            }

            executor.execute(new FailureTaskRunner(this, task));
        }
    }
}
