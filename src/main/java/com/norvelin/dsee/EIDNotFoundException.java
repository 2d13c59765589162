/*
 * Checked exception for an eid that was not found; both its message and toString read "Eid <n> not
 * found!".
 */
package com.norvelin.dsee;

public class EIDNotFoundException extends Exception {
	private static final long serialVersionUID = 6868285007423797229L;
	private long eid;
	public EIDNotFoundException(long eid){
		this.eid = eid;
	}
	
	public String getMessage(){
		return "Eid " + eid + " not found!";
	}
	
	public String toString(){
		return getMessage();
	}
	
}
