/*
 * Holds shared numeric codes and one text setting as static fields that other classes read by
 * name. The event codes run from OTHER at -1 and SKIP at 0 through 20 with no gaps, and DiedEvent
 * passes DIED as its event code. The item numbers run from 1 to 89 with no gaps, and DiedEvent
 * passes NDCAR to BlockOverhead.lookupItemName to get an item name for its command text.
 */
package com.norvelin.dsee;

public class Constants {
	
	/**
	 * Not final, so any code can reassign the charset name at run time, and every later reader of
	 * the field sees the new value.
	 */
	public static String encoding  = "windows-1252";

	/**
	 * Event codes are distinct within this group, and the run from 1 to 20 is unbroken, so a new
	 * code at 21 keeps it that way.
	 */
	public final static int OTHER = -1;
	public final static int SKIP = 0;
	public final static int FRESH = 1;
	public final static int OK = 2;
	public final static int RECHK = 3;
	public final static int HEAT = 4;
	public final static int BRED = 5;
	public final static int PREG = 6;
	public final static int OPEN = 7;
	public final static int PREV = 8;
	public final static int MOVE = 9;
	public final static int BULLPEN = 10;
	public final static int DRY = 11;
	public final static int ABORT = 12;
	public final static int DNB = 13;
	public final static int SOLD = 14;
	public final static int DIED = 15;
	public final static int CHECK = 16;
	public final static int CALFVAC = 17;
	public final static int XID = 18;
	public final static int HOSP = 19;
	public final static int MAST = 20;
	
	/**
	 * Item numbers reuse the values of the event codes above; for example, NID and FRESH are both
	 * 1, so a number alone does not tell which group it came from.
	 */
	public final static int NID = 1;
	public final static int NPEN = 2;
	public final static int NVC = 3;
	public final static int NREG = 4;
	public final static int NEID = 5;
	public final static int NCBRD = 6;
	public final static int NDID = 7;
	public final static int NDREG = 8;
	public final static int NDBRD = 9;
	public final static int NSID = 10;
	public final static int NBDAT = 11;
	public final static int NEDAT = 12;
	public final static int NLACT = 13;
	public final static int NPSTRG = 14;
	public final static int NRC = 15;
	public final static int NSTAT = 16;
	public final static int NDCAR = 17;
	public final static int NEDAY = 18;
	public final static int NEC = 19;
	public final static int NINT = 20;
	public final static int NREM = 21;
	public final static int NSIR1 = 22;
	public final static int NSIR2 = 23;
	public final static int NCNTL = 24;
	public final static int NLSIR = 25;
	public final static int NSIRC = 26;
	public final static int NTBRD = 27;
	public final static int NHDAT = 28;
	public final static int NFDAT = 29;
	public final static int NCDAT = 30;
	public final static int NDDAT = 31;
	public final static int NPODAT = 32;
	public final static int NPFDAT = 33;
	public final static int NPCDAT = 34;
	public final static int NPDDAT = 35;
	public final static int NPPODT = 36;
	public final static int NBLDAT = 37;
	public final static int NABDAT = 38;
	public final static int NADDAT = 39;
	public final static int NVDAT = 40;
	public final static int NTDAT = 41;
	public final static int NETDAM = 42;
	public final static int NADAT = 43;
	public final static int NTOTM = 44;
	public final static int NTOTF = 45;
	public final static int NTOTP = 46;
	public final static int NRELV = 47;
	public final static int NCMT = 48;
	public final static int NSCC = 49;
	public final static int NMILK = 50;
	public final static int NFCM = 51;
	/**
	 * Lacks the N prefix but still continues the item numbering at 52.
	 */
	public final static int LBS305ME = 52;
	public final static int NPCTP = 53;
	public final static int NPCTF = 54;
	public final static int NMEFAC = 55;
	public final static int NPSIRC = 56;
	public final static int NPDIM = 57;
	public final static int NPDOPN = 58;
	public final static int NPTBRD = 59;
	public final static int NPTOTM = 60;
	public final static int NPTOTF = 61;
	public final static int NPTOTS = 62;
	public final static int NPVET = 63;
	public final static int NOLDID = 64;
	public final static int NDCCP = 65;
	public final static int NHINT = 66;
	public final static int NCALF1 = 67;
	public final static int NCALF2 = 68;
	public final static int NCALF3 = 69;
	public final static int NCODA = 70;
	public final static int NCOD1 = 71;
	public final static int NCOD2 = 72;
	public final static int NXDAT = 73;
	public final static int NNOTE = 74;
	public final static int NDIM = 75;
	public final static int NDOPN = 76;
	public final static int NDDRY = 77;
	public final static int NDUE = 78;
	public final static int NDCC = 79;
	public final static int NCINT = 80;
	public final static int NDBORN = 81;
	public final static int NTODAY = 82;
	public final static int NVETC = 83;
	public final static int NRPRO = 84;
	public final static int NEVT = 85;
	public final static int NDSLH = 86;
	public final static int NAGE = 87;
	public final static int NCALC1 = 88;
	public final static int NTECH = 89;

    /**
     * Stands apart from the 1 to 89 item run; no constant here takes the values 90 to 172.
     */
    public final static int LPROTDESC = 173;
	
}
