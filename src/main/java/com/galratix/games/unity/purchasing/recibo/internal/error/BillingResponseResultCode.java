/*
 * Numeric billing API response codes 0 to 11, each with a short English text. Through
 * IBillingErrorCode each constant gives a prefixed name such as
 * "BILLING_RESPONSE_RESULT_USER_CANCELED" and a description such as "1:User Canceled".
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

/**
 * 課金APIのレスポンスコードクラス
 */
public enum BillingResponseResultCode implements IBillingErrorCode {

	// OK
	OK(0, "OK"),

	// ユーザーキャンセル
	USER_CANCELED(1, "User Canceled"),

	// 不明
	SERVICE_UNAVAILABLE(2, "Unknown"),

	// 課金未対応
	BILLING_UNAVAILABLE(3, "Billing Unavailable"),

	// 対応した商品がない
	ITEM_UNAVAILABLE(4, "Item unavailable"),

	// API利用上の問題
	DEVELOPER_ERROR(5, "Developer Error"),

	// 不明なエラー
	ERROR(6, "Error"),

	// 既に保有している
	ITEM_ALREADY_OWNED(7, "Item Already Owned"),

	// 未保有
	ITEM_NOT_OWNED(8, "Item not owned"),

	// 初期化されていない
	NOT_INITIALIZE(9, "Not initailized"),
	
	// 認証エラー
	MUST_LOGIN(10, "Must login"),
	
	//アカウントログインの切り替わり
	USER_MISMATCH(11, "User mismatch");


	/**
	 * Added in front of the constant name so that these names cannot clash with IabHelperErrorCode
	 * names, which use "IABHELPER_".
	 */
	public static final String ERROR_NAME_PREFIX = "BILLING_RESPONSE_RESULT_";

	public final int code;

	public final String description;

	private BillingResponseResultCode(final int code, final String description) {
		this.code = code;
		this.description = description;
	}


	public boolean equalsTo(final int code) {
		return this.code == code;
	}

	/**
	 * This int overload is separate from the enum's built-in valueOf(String). It does a linear
	 * search over the twelve constants.
	 */
	public static BillingResponseResultCode valueOf(final int responseCode) {
		for (BillingResponseResultCode code : BillingResponseResultCode.values()) {
			if (code.code == responseCode) {
				return code;
			}
		}
		// It falls back to OK when no code matches, so callers of this method never receive null.
		return OK;
	}

	@Override
	public String getErrorCodeName() {
		return ERROR_NAME_PREFIX + name();
	}

	@Override
	public String getErrorDescription() {
		// The format is "code:description", for example "11:User mismatch".
		StringBuilder sb = new StringBuilder(64);
		sb.append(code).append(":").append(description);
		return sb.toString();
	}
}
