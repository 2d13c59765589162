/*
 * Maps a country's position in three parallel space-separated tables to its two-letter code,
 * three-letter code or number. The static block splits each table and stores entry i of each table
 * under the same key i. The tables must therefore stay in step, because moving, adding or dropping
 * an entry in one table without the others shifts every later mapping. toString picks a table by
 * CDL and getNumber reads the numeric table; for a position outside the tables they return "" and
 * 0.
 */
package com.norvelin.dsee;

import java.util.Map;
import java.util.TreeMap;

public class CountryCode {

	public enum CDL {
		Unused,
		Numeric,
		Char2,
		Char3
	}

	/**
	 * Each table holds 239 entries. The trailing space leaves no empty final entry, because
	 * String.split drops trailing empty strings.
	 */
	static String Country2Strings = "AF AL DZ AS AD AO AI AQ AG AR AM AW AU AT AZ " +
	"BS BH BD BB BY BE BZ BJ BM BT BO BA BW BV BR IO " +
	"BN BG BF BI KH CM CA CV KY CF TD CL CN CX CC CO " +
	"KM CG CK CR CI HR CU CY CZ DK DJ DM DO TP EC EG " +
	"SV GQ ER EE ET FK FO FJ FI FR FX GF PF TF GA GM " +
	"GE DE GH GI GR GL GD GP GU GT GN GW GY HT HM VA " +
	"HN HK HU IS IN ID IR IQ IE IL IT JM JP JO KZ KE " +
	"KI KP KR KW KG LA LV LB LS LR LY LI LT LU MO MK " +
	"MG MW MY MV ML MT MH MQ MR MU YT MX FM MD MC MN " +
	"MS MA MZ MM NA NR NP NL AN NC NZ NI NE NG NU NF " +
	"MP NO OM PK PW PA PG PY PE PH PN PL PT PR QA RE " +
	"RO RU RW KN LC VC WS SM ST SA SN SC SL SG SK SI " +
	"SB SO ZA GS ES LK SH PM SD SR SJ SZ SE CH SY TW " +
	"TJ TZ TH TG TK TO TT TN TR TM TC TV UG UA AE GB " +
	"US UM UY UZ VU VE VN VG VI WF EH YE YU ZR ZM ZW ";

	static String CountryStrings = "AFG ALB DZA ASM AND AGO AIA ATA ATG ARG ARM ABW AUS AUT AZE " +
	"BHS BHR BGD BRB BLR BEL BLZ BEN BMU BTN BOL BIH BWA BVT BRA IOT " +
	"BRN BGR BFA BDI KHM CMR CAN CPV CYM CAF TCD CHL CHN CXR CCK COL " +
	"COM COG COK CRI CIV HRV CUB CYP CZE DNK DJI DMA DOM TMP ECU EGY " +
	"SLV GNQ ERI EST ETH FLK FRO FJI FIN FRA FXX GUF PYF ATF GAB GMB " +
	"GEO DEU GHA GIB GRC GRL GRD GLP GUM GTM GIN GNB GUY HTI HMD VAT " +
	"HND HKG HUN ISL IND IDN IRN IRQ IRL ISR ITA JAM JPN JOR KAZ KEN " +
	"KIR PRK KOR KWT KGZ LAO LVA LBN LSO LBR LBY LIE LTU LUX MAC MKD " +
	"MDG MWI MYS MDV MLI MLT MHL MTQ MRT MUS MYT MEX FSM MDA MCO MNG " +
	"MSR MAR MOZ MMR NAM NRU NPL NLD ANT NCL NZL NIC NER NGA NIU NFK " +
	"MNP NOR OMN PAK PLW PAN PNG PRY PER PHL PCN POL PRT PRI QAT REU " +
	"ROM RUS RWA KNA LCA VCT WSM SMR STP SAU SEN SYC SLE SGP SVK SVN " +
	"SLB SOM ZAF SGS ESP LKA SHN SPM SDN SUR SJM SWZ SWE CHE SYR TWN " +
	"TJK TZA THA TGO TKL TON TTO TUN TUR TKM TCA TUV UGA UKR ARE GBR " +
	"USA UMI URY UZB VUT VEN VNM VGB VIR WLF ESH YEM YUG ZAR ZMB ZWE ";


	/**
	 * Entries that are not digits fail Integer.parseInt in the static block and are left out of
	 * NumberIndex, so those positions have no number.
	 */
	static String NumberStrings = "004 008 012 016 020 024 660 010 028 032 051 533 036 040 031 044 " +
	"048 050 052 112 056 084 204 060 064 068 070 072 074 076 086 096 " +
	"100 854 108 116 120 124 132 136 140 148 152 156 162 166 170 174 " +
	"178 184 188 384 191 192 196 203 208 262 212 214 TMP 218 818 222 " +
	"226 232 233 231 238 234 242 246 250 249 254 258 260 266 270 268 " +
	"276 288 292 300 304 308 312 316 320 324 624 328 332 334 336 340 " +
	"344 348 352 356 360 364 368 372 376 380 388 392 400 398 404 296 " +
	"408 410 414 417 418 428 422 426 430 434 438 440 442 446 807 450 " +
	"454 458 462 466 470 584 474 478 480 175 484 583 498 492 496 500 " +
	"504 508 104 516 520 524 528 530 540 554 558 562 566 570 574 580 " +
	"578 512 586 585 591 598 600 604 608 612 616 620 630 634 638 ROM " +
	"643 646 659 662 670 882 674 678 682 686 690 694 702 703 705 090 " +
	"706 710 239 724 144 654 666 736 740 744 748 752 756 760 158 762 " +
	"834 764 768 772 776 780 788 792 795 796 798 800 804 784 826 840 " +
	"581 858 860 548 862 704 092 850 876 732 887 891 ZAR 894 716 ";

	/**
	 * Keyed by zero-based table position, not by any country number.
	 */
	static Map<Integer, String> CountryIndex;
	static Map<Integer, String> Country2Index;
	static Map<Integer, Integer> 	NumberIndex;

	static {
		String numbers[]  = NumberStrings.split(" ");
		String codes3[]  = CountryStrings.split(" ");
		String codes2[]  = Country2Strings.split(" ");

		CountryIndex  = new TreeMap<Integer, String>();
		Country2Index = new TreeMap<Integer, String>();
		NumberIndex   = new TreeMap<Integer, Integer>();

		int i;
		// The loop is bounded by the numeric table's length, so a shorter code table would throw
		// ArrayIndexOutOfBoundsException during class initialization.
		for (i=0; i < numbers.length; i++) {
			CountryIndex.put(i, codes3[i]);
			Country2Index.put(i, codes2[i]);
			try {
				// Parsing drops leading zeros; for example, "004" is stored as 4.
				int num = Integer.parseInt(numbers[i]);
				NumberIndex.put(i, num);
			} catch (Exception e) {}
		}
	}

	/**
	 * country is a zero-based table position, the same key the static block used.
	 */
	public static String toString(int country, CDL cdl)  {
		switch (cdl) {
		case Numeric :
			if (NumberIndex.containsKey(country)) {
				return normalizeCountryCode(NumberIndex.get(country).toString());
			}
		case Char2 :
			if (Country2Index.containsKey(country)) {
				return Country2Index.get(country);
			}
			break;
		case Char3 :
			if (CountryIndex.containsKey(country)) {
				return CountryIndex.get(country);
			}
			break;
		case Unused :
		default:
			break;
		}
		return "";
	}

	/**
	 * Returns 0 both for a position outside the table and for one whose entry did not parse as a
	 * number.
	 */
	public static int getNumber(int country)  {
		if (NumberIndex.containsKey(country)) {
			return NumberIndex.get(country).intValue();
		}
		return 0;
	}

	/**
	 * Restores the three-digit form that parsing lost: 4 is left-padded to three characters, and
	 * the padding spaces become zeros, giving "004".
	 */
	private static String normalizeCountryCode(String num) {
		String r = StrUtils.lpad(num, 3);
		return r.replace(' ', '0');
	}


}
