/*
 * Ordered list of previous lactations plus a current lactation, with a running total of milk, fat
 * and protein updated by add and setCurrentLact.
 */
package com.norvelin.dsee;

import java.util.ArrayList;

public class PrevLacts extends ArrayList<PrevLact> {

	private static final long serialVersionUID = 1L;
	private PrevLact currentLact = new PrevLact();
	private PrevLact totalLacts = new PrevLact();
	
	
	public boolean add(PrevLact lact){
		this.totalLacts.addLactation(lact);
		return super.add(lact);
	}
	
	public PrevLact getCurrentLact() {
		return currentLact;
	}
	
	public void setCurrentLact(PrevLact currentLact) {
		this.currentLact = currentLact;
		if (currentLact.lact == 0) {
			// A current lactation numbered 0 discards every sum so far, including those added
			// through add.
			this.totalLacts = new PrevLact();
		} else {
			this.totalLacts.addLactation(currentLact);
		}
	}
	
	public PrevLact getLact(int lactNum) throws NotImplementedException {
		// 0 and 99 return the total, and numbers below 50 are 1-based positions. Numbers above 100
		// count back from the end: with three entries, 101 gives index 2 and 104 gives -1, which
		// falls back to the total. Numbers from 50 to 98 and 100 throw, and a position past size
		// throws from get.
		if (lactNum == 0 || lactNum == 99) {
			return this.totalLacts;
		} else if (lactNum > 100){
			// counts back from the last list entry: 101 is the last, 102 the one before
			lactNum = size() -1 - (lactNum - 101);
		} else if (lactNum < 50) {
			lactNum = lactNum - 1;
		} else {
			throw new NotImplementedException();
		}
		if(lactNum >= 0)
			return get(lactNum);
		return this.totalLacts;
	}
	
	public String toHtml(){
		StringBuilder sb = new StringBuilder();
		sb.append("<table>");
		sb.append("<thead>");
		sb.append(totalLacts.toHtmlHeader());
		sb.append("</thead>");
		sb.append("<tbody>") ;
		for(PrevLact pl : this) sb.append(pl.toHtmlRow());
		// The current lactation gets a row only when its number is positive; the total row always
		// comes last.
		if(currentLact.lact > 0) sb.append(currentLact.toHtmlRow());
		
		sb.append(totalLacts.toHtmlRow());
		sb.append("</tbody>") ;
		sb.append("</table>");
		return sb.toString();
	}
	
	public String toHtmlHeader(){
		return totalLacts.toHtmlHeader();
	}
	
}
