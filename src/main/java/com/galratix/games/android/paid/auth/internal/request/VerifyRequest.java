/*
 * Sends a POST to a fixed verification URL and passes the raw response text to the listener. The
 * body is JSON built from the AuthVerifier. The request library calls getBody when sending and
 * parseNetworkResponse on the reply bytes. The resulting String then reaches deliverResponse,
 * which hands it to the listener given at construction. Failures go to the error listener passed
 * to the superclass.
 */
package com.galratix.games.android.paid.auth.internal.request;

import com.galratix.games.android.paid.auth.internal.AuthVerifier;
import com.galratix.games.android.volley.NetworkResponse;
import com.galratix.games.android.volley.Request;
import com.galratix.games.android.volley.Response;
import com.galratix.games.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

/**
 * 端末情報を認証サーバーへ POST し、応答本文 (署名) をそのまま返すリクエスト。
 */
public class VerifyRequest extends Request<String> {

    private static final String URL = "https://paid-auth.example/v1/verify";

    private final AuthVerifier verifier;

    private final Response.Listener<String> listener;

    public VerifyRequest(AuthVerifier verifier, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, errorListener);
        this.verifier = verifier;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // The body is rebuilt from verifier.toJson() each time it is asked for, so it reflects the
        // verifier at send time, encoded as UTF-8 to match the content type.
        return verifier.toJson().toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes with the charset named in the response headers, falling back to UTF-8 when none
        // is given.
        String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
