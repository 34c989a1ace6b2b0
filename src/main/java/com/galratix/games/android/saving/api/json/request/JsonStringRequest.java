/*
 * A Volley string request that sends a JSONObject as a UTF-8 JSON body and can replace the default
 * headers. The constructor copies the header map, and getBody serializes the JSON on every call.
 * The legacy getPostBody and getPostBodyContentType forward to the current methods, so both paths
 * yield the same bytes and content type.
 */
package com.galratix.games.android.saving.api.json.request;

import com.galratix.games.android.volley.AuthFailureError;
import com.galratix.games.android.volley.Response;
import com.galratix.games.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JsonStringRequest
 */
public class JsonStringRequest extends StringRequest
{

	/** Body Content Type */
	private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

	/** Jsonオブジェクト */
	private JSONObject body;

	/** ヘッダーのMap */
	private Map<String, String> headers = null;

	/**
	 * コンストラクタ
	 * @param method
	 *            : リクエストメソッド
	 * @param url
	 *            : リクエストパス
	 * @param headers
	 *            : HTTPヘッダー情報
	 * @param body
	 *            : ボディ
	 * @param listener
	 *            : レスポンスリスナー
	 * @param errorListener
	 *            : エラーリスナー
	 */
	public JsonStringRequest(final int method, final String url, final Map<String, String> headers,
			final JSONObject body, final Response.Listener<String> listener, final Response.ErrorListener errorListener)
	{
		super(method, url, listener, errorListener);
		this.body = body;
		// A null map leaves headers null, which makes getHeaders fall back to the superclass
		// headers; the copy keeps later edits to the caller's map out of this request.
		if (null != headers)
		{
			this.headers = new HashMap<String, String>(headers);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getBody()
	{
		byte[] ret = null;
		try
		{
			// Returns null when no body was given; otherwise the JSON text is re-encoded to UTF-8
			// bytes on each call.
			if (null != body)
			{
				ret = body.toString().getBytes("utf-8");
			}
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return ret;
	}

	@Override
	public String getBodyContentType()
	{
		return CONTENT_TYPE;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError
	{
		return (null == headers) ? super.getHeaders() : headers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getPostBody()
	{
		return getBody();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Deprecated
	public String getPostBodyContentType()
	{
		return getBodyContentType();
	}
}
