/*
 * Turns an integer billing error code into a name or a description. It looks in IabHelperErrorCode
 * first and then falls back to BillingResponseResultCode. For -1003 the name is
 * "IABHELPER_VERIFICATION_FAILED". For 7 it is "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED".
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

public class BillingErrorManager {

	private BillingErrorManager() {
	}

	public static String getStoreSpecificErrorCode(final int errorCode) {
		IBillingErrorCode errorCodeClass = resolveErrorCode(errorCode);
		if (errorCodeClass == null)
			return "";
		String errorCodeName = errorCodeClass.getErrorCodeName();
		if (errorCodeName == null)
			return "";
		return errorCodeName;
	}

	public static String getErrorDescription(final int errorCode) {
		IBillingErrorCode errorCodeClass = resolveErrorCode(errorCode);
		if (errorCodeClass == null)
			return "";
		String errorCodeName = errorCodeClass.getErrorDescription();
		if (errorCodeName == null)
			return "";
		return errorCodeName;
	}

	private static IBillingErrorCode resolveErrorCode(final int errorCode) {

		// The helper codes lie between -1000 and -1010 and return null otherwise. Only then is the
		// code looked up as a billing response code.
		IBillingErrorCode errorCodeClass = IabHelperErrorCode.valueOf(errorCode);
		if (errorCodeClass == null) {
			// BillingResponseResultCode.valueOf maps a code that is not in its table to OK. An
			// unrecognised code like 42 therefore resolves to OK, not null.
			errorCodeClass = BillingResponseResultCode.valueOf(errorCode);
		}

		return errorCodeClass;
	}

}
