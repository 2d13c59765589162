package com.norvelin.legacy.android.exchange;

/**
 * A Throwable instance representing a recoverable application state.
 *
 */
public class RecoverableException extends Exception {

	private static final  long
	serialVersionUID = 1L;

	/**
	 * The default RecoverableException with a message parameter
	 * @param message
	 */
	public RecoverableException(String message) {
		super(message);
	}
	
	/**
	 * Carries a cause along with the message, for recoverable states that wrap another failure.
	 */
	public RecoverableException(String message, Throwable t) {
		super(message, t);
	}

	
}
