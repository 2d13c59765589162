package com.norvelin.legacy.android.exchange;

/**
 * The RoutingException provides an environment for
 * exceptions that have to do the connection of a device
 * to a network.
 *
 */
public class RoutingException extends RecoverableException {

	private static final long
	serialVersionUID = 1L;

	/**
	 * ADDRESS points at the configured server address and DEVICE at the phone's own network.
	 * checkServer only ever uses these two.
	 */
	public static enum Type {NOTHING, ADDRESS, DEVICE};
	
	private final Type type; 
	
	/**
	 * The RoutingException is aware of its type.
	 * @param message
	 * @param type
	 */
	public RoutingException(String message, Type type) {
		super(message);
		this.type = type;
	}
	
	/**
	 * This method returns the type of routing error
	 * this exception represents to the application.
	 * 
	 * @return The type of routing error
	 */
	public Type getType() {
		return type;
	}
	
	
}
