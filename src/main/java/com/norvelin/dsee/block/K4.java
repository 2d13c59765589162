package com.norvelin.dsee.block;

/**
 * Fixed sizes, limits and table locations for block data.
 */
public class K4 {
	
	/**
	 * 131072 entries.
	 */
	public static final int MaxAtab = 128*1024;
	public static final int MaxItems = 1024;	// Maximum # of items in our tables
	public static final int MaxECodes = 256;	// Maximum # of event codes to process
	public static final int MaxMonitor = 128;	// Maximum # of monitor items to process
	public static final int MaxDetails = 256;	// Maximum # of detail codes/descriptions to cache
	public static final int MaxProts = 256;		// Maximum # of protocol names to cache
	public static final int MaxSF = 256;		// Maximum # of semen barns to cache
	public static final int MaxFrTab = 16;		// Maximum # of fresh items in monitor table
	public static final int MaxVetCodes = 64;	// Maximum # of vet codes to cache
	public static final int MaxTechs = 128;		// Maximum # of technician codes to cache
	public static final int MaxVetRemind = 16;	// Maximum number of vet reminders
	public static final int MaxPen = 1023;		// Maximum pen number for formatting
	public static final int MaxSires = 16384;
	public static final int MaxSemen = 1024;
	public static final int MaxTasks = 128;
	public static final int MaxCommands = 2048;	// Maximum # of commands

	/**
	 * Record numbers times 512 give byte offsets, for example REC1*512 = 512.
	 */
	public static final int REC0 = 0;
	public static final int REC1 = 1;
	public static final int REC2 = 2;
	public static final int REC3 = 3;

	// Location, Length, and Beginning of each Table Entry
	public static final int DTABLOC		= REC1*512;	// Beginning of directory table

	/**
	 * Several BGN values are shared, such as 673 by five tables and 821 and 670 by three each, so
	 * a value alone does not identify a table.
	 */
	public static final int PREMISEBGN = 821;
	public static final int PREMISE2BGN = 825;
	public static final int IOFCBGN = 820;
	public static final int DETAILSBGN = 819;
	public static final int SEMENTABBGN = 817;
	public static final int ATABBGN = REC0+4;	// Beginning of animal table
	public static final int FRTABBGN = 812;	// Beginning of frTab
	public static final int MONITORBGN = 813;// Beginning of monitor table
	public static final int DTABLEBGN = 821;
	public static final int DESCTABBGN = 824;// Beginning of desc table
	public static final int SIRESBGN = 684;
	public static final int ITEMSBGN = 652;	// Beginning of items table
	public static final int PLOTSCALEBGN = 670;// Plot Scale entry
	public static final int HERDAVGTABBGN = 673;// herdavgTab entry
	public static final int EPLOTBGN = 673;
	public static final int TINYTABBGN = 674;
	public static final int TINYTAB2BGN = 675;
	public static final int TDTABBGN = 673;
	public static final int VETREMINDBGN = 673;
	public static final int I68BGN = 670;
	public static final int COWPAGEBGN = 670;
	public static final int COWVALTABBGN = 673;
	public static final int BCODESBGN = 669;// Beginning of bcodes table
	public static final int TASKSBGN = 650;		// start of tasks table
	public static final int PENSBGN = 676;
	public static final int TECHSBGN = 668;
	public static final int PROTSBGN = 646;		// start of prots table
	public static final int LTABLEBGN = 821;
	public static final int SFBGN = 822;		// Beginning of Stud Farm info
	public static final int LOOKUPTABBGN = 823;// Beginning of yield lookup table OR i68Tab on Pop
	public static final int COMMANDSBGN = 516;

	/**
	 * The LOC values are byte offsets within a table's data, separate from the BGN entries above.
	 */
	public static final int PLOTSCALELOC  = 1280;// Server based Plot Scale entry
	public static final int HERDAVGTABLOC = 1024;// Server based herdavgtab entry
	public static final int TDTABLOC	  = 1280;// Server based testday table entry
	public static final int EPLOTLOC    = 1792;
	public static final int COWVALTABLOC   = 3072;// Server based cow val table entry
	public static final int VETREMINDLOC   = 0;// Server based Vet Reminder entry

	public static final int PREMISELOC	= 1024;	// Server based Premise data
	public static final int PREMISE2LOC	= 0;	// Server based Premise2 data

	public static final int LTABLOC		= REC0;		// Beginning of location table

	public static final int TINY305FACTBGN = 675;	// Server based location of 305 factors
	public static final int TINYMEFACTLOC = REC0;			// Server based location of ME factors
	public static final int TINY305FACTLOC = REC1*512;		// Server based location of 305 factors

	public static final int VETPARMBGN   = 671; 	// Vet parameters
	public static final int COWPAGELOC	= 0;		// Server based Cow Page entry
	public static final int I68LOC		= 1024;	// Server based location of i68Tab
	public static final int ECODESBGN   = 644;	// event codes table beginning

}
