/*
 * Runnable posted by DMMOnFailure that passes the task's exception to the OnFailureListener, doing
 * nothing if cancel cleared the listener before the runnable ran.
 */
package com.galratix.games.android.saving.executor;

public class FailureTaskRunner implements Runnable
{
    DMMOnFailure failureListener;
    DMMTask task;

    FailureTaskRunner(DMMOnFailure failureListener, DMMTask task)
    {
        this.failureListener = failureListener;
        this.task = task;
    }

    public final void run()
    {
        synchronized (failureListener)
        {
            if (failureListener.getListener() == null)
                return;

            failureListener.getListener().onFailure(task.getException());
        }
    }
}
