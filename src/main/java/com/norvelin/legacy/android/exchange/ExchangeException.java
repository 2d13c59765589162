package com.norvelin.legacy.android.exchange;

/**
 * Will be thrown when no exchange can be made between the dc305.
 *
 */
public class ExchangeException extends Exception {

	private static final long
	serialVersionUID = 1L;

	/**
	 * ExchangeException that has a Throwable instance. 
	 * @param t The Throwable.
	 */
	public ExchangeException(Throwable t) {
		// Keeps the cause so callers can reach the underlying failure through getCause.
		super(t);
	}
	
	/**
	 * ExchangeException without a Throwable.
	 * @param msg A message
	 */
	public ExchangeException(String msg) {
		super(msg);
	}
}
