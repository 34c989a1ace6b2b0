/*
 * Producer side of a DMMTask: the working code calls setResult or setException once, while
 * consumers get the task through getTask and attach listeners.
 */
package com.galratix.games.android.saving.executor;

public class DMMTaskCompletionSource<TResult>
{
    private final DMMTask<TResult> task = new DMMTask<TResult>();

    public DMMTask<TResult> getTask() {
        return this.task;
    }

    public void setException(Exception e) {
        this.task.setException(e);
    }

    public void setResult(TResult result) {

        this.task.setResult(result);
    }
}
