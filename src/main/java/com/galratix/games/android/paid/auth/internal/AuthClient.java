/*
 * Performs the purchase check behind DmmPaidGameAuth. authenticate restores the stored linkage
 * info and settles the sandbox and missing-token cases on the spot. Otherwise it builds an
 * AuthVerifier and queues a VerifyRequest, whose listener then sets the verified flag and fires
 * the callback. startQueue must run before the network step, and reset stops the queue and clears
 * the purchase token afterwards. The callback and the flag have separate locks because both the
 * caller's thread and the request listeners touch them.
 */
package com.galratix.games.android.paid.auth.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;
import com.galratix.games.android.paid.auth.R;
import com.galratix.games.android.paid.auth.internal.request.VerifyRequest;
import com.galratix.games.android.volley.Request;
import com.galratix.games.android.volley.RequestQueue;
import com.galratix.games.android.volley.Response;
import com.galratix.games.android.volley.VolleyError;
import com.galratix.games.android.volley.toolbox.BasicNetwork;
import com.galratix.games.android.volley.toolbox.ByteArrayPool;
import com.galratix.games.android.volley.toolbox.HurlStack;
import com.galratix.games.android.volley.toolbox.NoCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class AuthClient {

    private RequestQueue requestQueue = null;

    /**
     * The callback of the check in flight; non-null marks a check as running, and it is cleared on
     * delivery so it fires at most once.
     */
    private AuthCallback callback = null;

    private final Object callbackLock = new Object();

    private AuthVerifier verifier = null;

    private final Object stateLock = new Object();
    private boolean verified = false;

    /**
     * A matching signature marks the client verified; a mismatch gives -4, and any exception
     * during verification gives -101.
     */
    private Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                if(verifier.verify(response)) {
                    setVerified(true);
                    notifySuccess();
                }
                else {
                    setVerified(false);
                    notifyError(-4);
                }
            } catch (Throwable t) {
                logError(t);
                notifyError(-101);
            }
        }
    };

    /**
     * Any failure of the verify request reports -5.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            setVerified(false);
            notifyError(-5);
        }
    };

    private Request createRequest() {
        Request<String> request = new VerifyRequest(verifier, responseListener, errorListener);
        request.setShouldCache(false);

        return request;
    }

    /**
     * Takes and clears the callback under the lock but calls it outside it, so a second
     * notification finds null and is dropped.
     */
    private void notifySuccess() {
        AuthCallback cb = null;
        synchronized (callbackLock) {
            cb = callback;
            callback = null;
        }

        if(cb != null) {
            cb.onSuccess();
        }
    }

    private void notifyError(int errorCode) {
        AuthCallback cb = null;
        synchronized (callbackLock) {
            cb = callback;
            callback = null;
        }

        if(cb != null) {
            cb.onError(errorCode);
        }
    }

    private void setVerified(boolean state){
        synchronized (stateLock){
            verified = state;
        }
    }

    /**
     * アセットの認証キーファイル (JSON) からプロダクト ID を読み出します。
     *
     * @param context 実行環境のアプリケーションコンテキスト。
     *
     * @return 読み出されたプロダクト ID。読み出せない場合は空文字。
     */
    private static String readProductId(Context context) {
        if (context == null) {
            return "";
        }

        try {
            AssetManager assetManager = context.getAssets();
            // The asset name comes from a string resource; on any failure the empty product ID is
            // still handed to AuthVerifier.
            InputStream inputStream = assetManager.open(context.getString(R.string.dmm_games_paid_auth_key_filename));

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (true) {
                int len = inputStream.read(buffer, 0, buffer.length);
                if (len < 0) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }

            byte[] contentBytes = outputStream.toByteArray();
            String json = new String(contentBytes, "utf-8");

            return new JSONObject(json).getString("productId");
        } catch (Throwable t) {
            Log.e("DMM_GAMES_AUTH", "Does not read product id.");
            return "";
        }
    }

    private static void logError(Throwable t) {
    }

    public synchronized void startQueue() {
        if(requestQueue == null){
            requestQueue = new RequestQueue(new NoCache(),new BasicNetwork(new HurlStack(),new ByteArrayPool(1)));
            requestQueue.start();
        }
    }

    /**
     * Drops the queue so startQueue can build a new one, then clears the purchase token whatever
     * the outcome.
     */
    public synchronized void reset(Context context) {
        if(requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }

        /* 購入トークンをプリファレンスから削除 */
        DmmGamesLinkageAuthInfo.Companion.clearPurchaseTokenFromPreference(context);
    }

    /**
     * 認証チェックの開始。
     *
     * @param context Application Context
     * @param callback リクエスト終了時の結果を返すコールバック
     */
    public void authenticate(final Context context, final AuthCallback callback) {
        try {
            // Only one check per client at a time; a second call while a callback is pending
            // throws, and the catch below turns that into -100 delivered to the pending callback.
            synchronized (callbackLock) {
                if(this.callback != null) {
                    throw new IllegalStateException("Auth check in progress.");
                }
                this.callback = callback;
            }

            DmmGamesLinkageAuthInfo authInfo = DmmGamesLinkageAuthInfo.Companion.restoreFromPreference(context);

            if(authInfo == null){
                notifyError(-1);
                return;
            }

            String token = authInfo.getPurchaseToken();

            // Sandbox launches skip the server: a non-empty token counts as verified, while null
            // or empty gives -2.
            if(authInfo.isSandbox()){
                if(token == null || "".equals(token)){
                    setVerified(false);
                    notifyError(-2);
                }
                else {
                    setVerified(true);
                    notifySuccess();
                }

                return;
            }

            // Outside sandbox only null is rejected here (-3); an empty token still goes to the
            // server.
            if (token == null) {
                notifyError(-3);
                return;
            }

            String productId = readProductId(context);
            // A new verifier per check, so its random device values and the expected signature
            // change each time.
            this.verifier = new AuthVerifier(productId, token);

            Request request = createRequest();
            // Throws if startQueue was not called, which the catch reports as -100.
            requestQueue.add(request);
        } catch(Throwable t) {
            notifyError(-100);
        }
    }

    public boolean isVerified() {
        synchronized (stateLock) {
            return verified;
        }
    }
}
