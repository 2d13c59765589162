/*
 * Callbacks a scanner uses to report tag ids, connection results, reader errors, availability
 * changes and exceptions.
 */
package com.norvelin.legacy.pcc.LFDevices;

public interface ScannerListener {
	
	public void onTagIdReceived(String id);
	
	public void onConnectionError();
	
	public void onConnectionSuccessful();
	
	public void onLFError();
	
	public void onLFUnavailable();
	
	public void onLFBecomeAvailable();
	
	public void onLFBecomeUnavailable();
	
	public void handleException(Exception ex);
	
}
