/*
 * Holds one DMMTask's listener entries and drains them in insertion order. The draining flag keeps
 * the drain to one thread at a time: a concurrent drain call returns at once, and entries added
 * meanwhile are picked up by the loop already running.
 */
package com.galratix.games.android.saving.executor;

import java.util.ArrayDeque;
import java.util.Queue;

final class TaskQueue<TResult>
{
    private final Object lock = new Object();
    private Queue<ITaskComplete<TResult>> pending;
    private boolean draining;

    public final void addToQueue(DMMTask<TResult> task)
    {
        ITaskComplete<TResult> entry;

        synchronized (lock)
        {
            // If nothing was ever queued there is nothing to run; each entry is removed as it is
            // polled, so it fires at most once.
            if (pending == null || draining)
                return;

            this.draining = true;
        }

        while (true)
        {
            synchronized (lock)
            {
                entry = this.pending.poll();
                if (entry == null)
                {
                    draining = false;
                    return;
                }
            }

            // Runs outside the lock, so other threads can add entries while an entry is handled.
            entry.onComplete(task);
        }
    }

    public final void addToQueue(ITaskComplete<TResult> completion)
    {
        synchronized (lock)
        {
            if (this.pending == null)
            {
                this.pending = new ArrayDeque<ITaskComplete<TResult>>();
            }

            this.pending.add(completion);
        }
    }
}
