/*
 * Runnable posted by DMMOnComplete that hands the finished task to its OnCompleteListener,
 * checking the listener again at run time and skipping the call when it is null.
 */
package com.galratix.games.android.saving.executor;

public class CompleteTaskRunner implements Runnable
{
    DMMOnComplete completeListener;
    DMMTask task;

    CompleteTaskRunner(DMMOnComplete completeListener, DMMTask task)
    {
        this.completeListener = completeListener;
        this.task = task;
    }

    public final void run()
    {
        synchronized (completeListener)
        {
            if (completeListener.getListener() == null)
                return;


            completeListener.getListener().onComplete(task);
        }
    }
}
