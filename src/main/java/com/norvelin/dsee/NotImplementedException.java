package com.norvelin.dsee;

/**
 * Unchecked. PrevLacts.getLact throws it for lactation numbers it does not map.
 */
public class NotImplementedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
