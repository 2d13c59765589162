/*
 * Serializable record of a method name and its arguments, the unit Persister journals and replays
 * by reflection.
 */
package com.norvelin.persistence;

import java.io.Serializable;

public class Transaction implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String name;
	public Object[] args;
	public static final String datePattern = "yyyy-MM-dd HH:mm:ss";
	
	protected Transaction() {}
	
	public Transaction(String methodName, Object[] args) {
		this.name = methodName;
		this.args = args;
	}
	
	public Transaction(String methodName, String[] stringArgs) {
		this.name = methodName;
		this.args = new Object[stringArgs.length];
		// Copies into a true Object[], so args can later hold non-String values without
		// ArrayStoreException.
		System.arraycopy(stringArgs, 0, this.args, 0, stringArgs.length);
	}
	
	public String toString() {
		// E.g. name add with args x and an array of 1, 2 gives "add x  1 2", because each array
		// element gets its own leading space.
		StringBuilder builder = new StringBuilder(name);
		for (Object obj: args)
		{
			builder.append(' ');
			if (obj instanceof Object[])
				builder.append(arrayToString((Object[]) obj));
			else
				builder.append(String.valueOf(obj));
		}
		return builder.toString();
	}
	
	private String arrayToString(Object[] array) {
		StringBuilder builder = new StringBuilder();
		for (Object obj: array) {
			builder.append(' ');
			builder.append(obj.toString());
		}
		return builder.toString();
	}
}
