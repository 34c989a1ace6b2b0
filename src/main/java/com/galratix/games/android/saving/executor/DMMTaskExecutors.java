/*
 * Supplies MAIN_THREAD, the default executor for DMMTask listeners. It posts each Runnable to a
 * Handler bound to the main Looper, so listeners run on the Android UI thread.
 */
package com.galratix.games.android.saving.executor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;

public class DMMTaskExecutors
{
    public static final Executor MAIN_THREAD = new DMMExecutor();

    private final static class DMMExecutor implements Executor
    {
        /**
         * Bound explicitly to the main Looper, so the executor can be created from any thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public DMMExecutor()
        {
            Log.i("DMMExecutor", "Constructor called.");
        }

        public final void execute(Runnable command)
        {
            handler.post(command);
        }

    }
}
