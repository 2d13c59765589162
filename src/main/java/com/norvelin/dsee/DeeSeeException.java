/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.norvelin.dsee;


public class DeeSeeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DeeSeeException(final String message) {
		super(message);
	}
}
