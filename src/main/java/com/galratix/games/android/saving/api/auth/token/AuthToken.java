/*
 * Holds a JSON Web Token string as a Serializable value; with no setter, the field stays null
 * unless filled by Java deserialization or reflection.
 */
package com.galratix.games.android.saving.api.auth.token;

import java.io.Serializable;
import java.util.Locale;

/**
 * AuthToken
 */
public class AuthToken implements Serializable
{
	/** シリアルバージョンID */
	private static final long serialVersionUID = 3381582856105801815L;

	/**
	 * JSON Web Token構造体
	 */
	private String jsonWebToken;

	/**
	 * JSON Web Token取得
	 * @return String : JSON Web Token
	 */
	public String getJsonWebToken()
	{
		return jsonWebToken;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		// Uses Locale.US and wraps the token between two ruler lines; a null token prints as the
		// text null.
		return String.format(Locale.US,
				"========================================================\n" + "jsonWebToken   : %s\n"
						+ "========================================================", jsonWebToken);
	}
}
