/*
 * Runs one blocking purchase check. A fresh AuthClient is started and authenticate is called, and
 * the caller's thread waits on a semaphore until the callback reports either outcome. The client
 * is then reset, and the answer comes from its verified flag, so the error codes never reach the
 * caller.
 */
package com.galratix.games.android.paid.auth;

import android.content.Context;
import android.util.Log;

import com.galratix.games.android.paid.auth.internal.AuthCallback;
import com.galratix.games.android.paid.auth.internal.AuthClient;
import com.galratix.games.android.paid.auth.internal.unity.UnityContext;

import java.util.concurrent.Semaphore;

public class DmmPaidGameAuth {

    public static boolean auth(Context context) {
        if (context == null) {
            Log.e(DmmPaidGameAuth.class.getSimpleName(), "auth: context does not exist.");
            return false;
        }

        AuthClient client = new AuthClient();
        client.startQueue();

        // The single permit is taken first so the second acquire blocks until a callback releases
        // it; if the callback already fired synchronously, as on the sandbox and early-error
        // paths, the permit is back and the second acquire returns at once.
        final Semaphore semaphore = new Semaphore(1);
        try {
            semaphore.acquire();

            client.authenticate(context, new AuthCallback() {
                @Override
                public void onSuccess() {
                    semaphore.release();
                }

                @Override
                public void onError(int result) {
                    semaphore.release();
                }
            });

            // コールバックで解放されるまで待機
            semaphore.acquire();

        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including interrupt, stopping the queue and clearing the stored
            // purchase token.
            client.reset(context);
        }

        return client.isVerified();
    }

    public static boolean authForUnity() {
        Context context = UnityContext.getUnityContext();
        if (context == null) {
            Log.e(DmmPaidGameAuth.class.getSimpleName(), "authForUnity: context does not exist.");
            return false;
        }
        return auth(context);
    }
}
