/*
 * Checked exception that names a cow that could not be found. The int constructor turns the number
 * into text, so 42 gives the message "Cow 42 not found!".
 */
package com.norvelin.dsee;

public class CowNotFoundException extends Exception {

	private static final long serialVersionUID = 6868285007423797229L;

	private String id;
	
	public CowNotFoundException(int cow) {
		id = ""+cow;
	}
	
	public CowNotFoundException(String cow) {
		id = cow;
	}
	
    @Override
    public String getMessage() {
        return "Cow "+id+" not found!";
    }
 
    @Override
    public String toString() {
        return getMessage();
    }
}
