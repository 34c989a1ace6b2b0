/*
 * Checked exception that carries an IabResult. Its message is the result's message, and the
 * constructors that take an int build the IabResult from the response code and message.
 */
package com.galratix.games.unity.purchasing.recibo.internal.error;

import com.galratix.games.unity.purchasing.recibo.internal.model.IabResult;

public class IabException extends Exception {

	/**
	 * Assigned once in the main constructor. Every other constructor delegates to it.
	 */
	private IabResult mResult;

	/**
	 * No cause is recorded.
	 */
	public IabException(IabResult result){this(result, null);}

	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	public IabException(IabResult result, Exception cause){
		super(result.getMessage(), cause);
		mResult = result;
	}

	public IabException(int response, String message, Exception cause){
		this(new IabResult(response, message), cause);
	}

	/** Returns the IabResult (reason) of this exception. */
	public IabResult getResult(){return mResult;}
}
