/*
 * The item word packs an added count in bits 0-1 and two 3-bit calf fields at shifts 2 and 5, each
 * decoded into a Calf with male, sold and dead flags. The added count plus the number of sold
 * calves decides how many Calf entries are reported or matched.
 */
package com.norvelin.dsee;

import java.io.Serializable;
import java.util.Date;

public class FreshEvent extends StandardEvent {

	private static final long serialVersionUID = 1L;

	private int numAdded;
	private Calf calf1, calf2;

	public FreshEvent(Date Date, int code, String remark, String name, int item, int tech, int timeType) {
		super(Date, code, item, remark, name, tech, timeType);
		this.numAdded = item & 3;
		this.calf1 = readCalf(item, 2);
		this.calf2 = readCalf(item, 5);
	}

	// decodes the 3-bit calf field at the given shift into male/sold/dead flags
	private Calf readCalf(int item, int i) {		
		int[] info = new int[]{0,0,0,2,6,3,1,7};
		int calfValue = (item>>>i) & 7;
		return new Calf(info[calfValue]);
	}

	private int getNumberCalves() {
		int numCalves = numAdded;
		if(calf1.sold) numCalves++;
		if(calf2.sold) numCalves++;
		return numCalves;
	}

	public String getCalfInfo(int what) {
		int numCalves = getNumberCalves();
		switch(numCalves){
		case 1: return calf1.getInfo(what);
		case 2: {
			return calf1.getInfo(what)+ calf2.getInfo(what);
		}
		}
		// Any count other than 1 or 2, including 0, yields an empty string.
		return "";
	}

	public int getCalfCount(int modifier, int criteria) {
		int result = 0;
		// Modifier 0 returns the bare count; otherwise criteria is tested on calf1, and also on
		// calf2 when the count is 2; any other count gives 0.
		if(modifier == 0){
			result = getNumberCalves();
		} else {
			switch(getNumberCalves()){
			case 0: { return 0; }
			case 1: { 
				result = calf1.matches(criteria) ? 1 : 0;
				break; 
			} 
			case 2: { 
				result = calf1.matches(criteria) ? 1 : 0;
				result += (calf2.matches(criteria)) ? 1 : 0;
			} 
			}
		}
		return result;
	}


	private class Calf implements Serializable {

		private static final long serialVersionUID = 1L;
		boolean male, sold, dead;

		Calf(int i){
			male = (i & 1) > 0;
			sold = (i & 2) > 0;
			dead = (i & 4) > 0;
		}

		/**
		 * Bit 1 adds M/F, bit 2 adds S/K and bit 4 adds D/A; code 7 on a male, sold, live calf
		 * gives "MSA".
		 */
		String getInfo(int code) {
			StringBuilder sb = new StringBuilder();
			if((code & 1) > 0 )
				sb.append((male ? 'M' : 'F'));
			if((code & 2) > 0 )
				sb.append((sold ? 'S' : 'K'));
			if((code & 4) > 0 )
				sb.append((dead ? 'D' : 'A'));
			return sb.toString();
		}

		boolean matches(int modifier) {
			if (modifier == 0)
				return !male;
			boolean sexSpecified = (modifier & 1) > 0;
			boolean soldOutSpecified = (modifier & 2) > 0;
			boolean deadSpecified = (modifier & 4) > 0;
			// Each set bit requires its flag: the sex bit requires male, the sold bit sold and the
			// dead bit dead. Criteria 3 passes a male sold calf (1+0) but fails a male kept calf
			// (1-1=0).
			int score = sexSpecified ? (male ? 0 : -1) + 1 : 1;
			score += soldOutSpecified ? (sold ? 0 : -1) : 0;
			score += deadSpecified ? (dead ? 0 : -1) : 0;
			return score > 0;
		}

		public String toString() {
			return getInfo(7);
		}

	}

	
}
