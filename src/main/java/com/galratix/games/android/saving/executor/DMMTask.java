/*
 * Completes exactly once, with either a result or an exception, and runs registered listeners
 * after completion. Listener entries wait in a TaskQueue. Completing the task, or adding a
 * listener to a task already complete, drains that queue and hands this task to each entry once.
 * Failure entries act only when isSuccessful is false. Both kinds dispatch through an Executor,
 * the main thread by default.
 */
package com.galratix.games.android.saving.executor;

import java.util.concurrent.Executor;

public final class DMMTask<TResult>
{
    private final Object lock = new Object();
    private boolean completed;
    private volatile boolean cancelled;
    private TResult result;
    private Exception exception;


    private final TaskQueue<TResult> queue = new TaskQueue<TResult>();

    /**
     * Called with lock held; a second setResult or setException throws IllegalStateException, so a
     * task completes at most once.
     */
    private final void ensureNotComplete() {
        if (this.completed) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /**
     * Lets a listener added after completion still fire; without this drain it would wait until
     * some later listener addition drained the queue.
     */
    private final void flushIfComplete() {
        synchronized (this.lock) {
            if (!this.completed) {
                return;
            }
        }

        this.queue.addToQueue(this);
    }


    public final DMMTask<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
    {
        return addOnCompleteListener(DMMTaskExecutors.MAIN_THREAD, listener);
    }

    public final DMMTask<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener)
    {
        this.queue.addToQueue(new DMMOnComplete<TResult>(executor, listener));
        this.flushIfComplete();
        return this;
    }


    public final DMMTask<TResult> addOnFailureListener(OnFailureListener listener) {
        return this.addOnFailureListener(DMMTaskExecutors.MAIN_THREAD, listener);
    }

    public final DMMTask<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        this.queue.addToQueue(new DMMOnFailure<TResult>(executor, listener));
        this.flushIfComplete();
        return this;
    }

    public final Exception getException()
    {
        synchronized (lock)
        {
            return exception;
        }
    }

    public final TResult getResult()
    {
        synchronized (lock)
        {
            // A failed task rethrows its exception wrapped in RuntimeException; before completion
            // both fields are null, so this returns null.
            if (exception != null)
                throw new RuntimeException(exception);

            return result;
        }
    }

    public final boolean isSuccessful()
    {
        synchronized (lock)
        {
            // All three must hold, so a task that has not completed also counts as unsuccessful.
            return (completed && !cancelled && exception == null);
        }
    }

    public final void setException(Exception e)
    {
        // Refused before locking because a null exception would complete the task and make
        // isSuccessful report success.
        if (e == null)
            throw new IllegalArgumentException("Exception Argument is null.");

        synchronized (lock)
        {
            ensureNotComplete();
            completed = true;
            exception = e;
        }

        queue.addToQueue(this);
    }

    public final void setResult(TResult result)
    {
        synchronized (lock)
        {
            ensureNotComplete();
            completed = true;
            this.result = result;
        }

        queue.addToQueue(this);
    }


}
