package com.norvelin.license;

/**
 * A general exception regarding the Licensing process.
 * 
 *
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseException(String message)
	{
		super(message);
	}
}
