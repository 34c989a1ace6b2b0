/*
 * Helper error codes stored as negative numbers below BASE_CODE. Each constant's code is -1000
 * minus its offset, so ERROR_BASE is -1000 and INVALID_CONSUMPTION is -1010. They implement
 * IBillingErrorCode with the "IABHELPER_" prefix and the "code:description" text.
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

public enum IabHelperErrorCode implements IBillingErrorCode {
	ERROR_BASE(0, "OK"), REMOTE_EXCEPTION(1, "Remote exception during initialization"), BAD_RESPONSE(2, "Bad response received"), VERIFICATION_FAILED(
			3, "Purchase signature verification failed"), SEND_INTENT_FAILED(4, "Send intent failed"), USER_CANCELLED(5, "User cancelled"), UNKNOWN_PURCHASE_RESPONSE(
			6, "Unknown purchase response"), MISSING_TOKEN(7, "Missing token"), UNKNOWN_ERROR(8, "Unknown error"), SUBSCRIPTIONS_NOT_AVAILABLE(9,
			"Subscriptions not available"), INVALID_CONSUMPTION(10, "Invalid consumption attempt");

	public static final int BASE_CODE = -1000;

	public static final String ERROR_NAME_PREFIX = "IABHELPER_";

	public final int code;

	public final String description;

	private IabHelperErrorCode(int diff, String description) {
		// Subtracting keeps every helper code negative and apart from the codes 0 to 11 in
		// BillingResponseResultCode. For example, offset 3 gives -1003.
		this.code = BASE_CODE - diff;
		this.description = description;
	}

	public boolean equalsTo(int code) {
		return this.code == code;
	}

	public static IabHelperErrorCode valueOf(int code) {
		for (IabHelperErrorCode value : values()) {
			if (code == value.code) {
				return value;
			}
		}
		// Unlike BillingResponseResultCode.valueOf, this returns null when nothing matches.
		// BillingErrorManager relies on that null to try the other enum.
		return null;
	}

	@Override
	public String getErrorCodeName() {
		return ERROR_NAME_PREFIX + name();
	}

	@Override
	public String getErrorDescription() {
		StringBuilder sb = new StringBuilder(64);
		// For example, "-1004:Send intent failed".
		sb.append(code).append(":").append(description);
		return sb.toString();
	}

}
