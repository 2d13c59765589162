/*
 * Computes an integer score from a milk yield, a lactation number, a multiplier and two optional
 * scores. It looks up three 32-row by 3-column tables, weights their entries by fixed percentages
 * and scales the sum. All state is static and read-only, so getMLM is the only entry point and
 * needs no setup.
 */
package com.norvelin.dsee.block;

public class MLM {
    /**
     * The row is milkYield / 10 (0 to 31) and the column is the lactation number capped at 3,
     * minus one; each entry is weighted by milkPct.
     */
    private static final int[][] factorsM = {
        {111,83,80},
        {101,77,73},
        {94,73,70},
        {92,73,69},
        {92,74,70},
        {93,76,71},
        {94,78,73},
        {96,80,74},
        {98,83,77},
        {99,85,79},
        {101,88,82},
        {103,90,84},
        {104,93,87},
        {107,96,89},
        {109,99,92},
        {111,102,96},
        {113,105,99},
        {115,108,103},
        {117,112,106},
        {120,115,110},
        {122,120,115},
        {124,125,121},
        {127,131,127},
        {131,138,135},
        {135,146,144},
        {139,156,154},
        {145,167,166},
        {150,179,179},
        {157,191,194},
        {163,205,209},
        {170,221,227},
        {177,236,245}
    };

    /**
     * Indexed the same way as factorsM; each entry is weighted by fatPct and by fatScore / 10.
     */
    private static final int[][] factorsF = {
            {90,66,61},
            {91,68,63},
            {92,71,66},
            {94,74,69},
            {96,77,71},
            {98,80,74},
            {99,82,76},
            {100,84,78},
            {102,86,81},
            {103,88,83},
            {104,90,85},
            {105,92,87},
            {106,95,90},
            {107,97,92},
            {110,99,95},
            {110,101,97},
            {112,103,99},
            {113,106,102},
            {114,108,105},
            {115,111,108},
            {116,114,113},
            {118,118,117},
            {119,122,122},
            {122,127,127},
            {125,134,137},
            {127,140,144},
            {130,148,154},
            {134,156,164},
            {138,164,175},
            {141,173,187},
            {145,185,201},
            {149,196,213}
    };

    /**
     * Indexed the same way as factorsM; each entry is weighted by proteinPct and by proteinScore /
     * 10.
     */
    private static final int[][] factorsP = {
            {98,72,68},
            {100,76,72},
            {102,80,76},
            {102,81,77},
            {102,83,78},
            {102,84,80},
            {102,85,80},
            {103,86,82},
            {103,88,83},
            {105,89,85},
            {105,91,86},
            {106,93,88},
            {107,95,90},
            {108,97,91},
            {109,99,94},
            {111,101,96},
            {112,104,99},
            {114,106,102},
            {116,109,105},
            {117,111,108},
            {119,115,111},
            {120,118,115},
            {122,122,120},
            {124,127,125},
            {128,132,132},
            {130,138,138},
            {133,146,146},
            {138,153,154},
            {141,160,163},
            {144,167,172},
            {147,176,179},
            {150,183,186}
    };

    /**
     * Returns 0 when milkYield is 320 or more or when lactation is 0. Example: milkYield 250,
     * lactation 1, factor 100, and both scores 0 (defaulted to 35 and 32) read row 25, column 0,
     * giving 139*0.2915 + 127*0.123*3.5 + 130*0.0656*3.2 = 40.52 + 54.67 + 27.29 = 122.48, which
     * rounds to 122.
     */
    public static int getMLM(int lactation, int milkYield, int factor, int fatScore, int proteinScore) {
        if (fatScore == 0) fatScore = 35;
        if (proteinScore == 0) proteinScore = 32;
        // Integer division buckets the yield in steps of 10, so 310 to 319 still reach the last
        // row.
        int i = milkYield / 10;
        if (i > 31) return 0;

        int j;
        if (lactation > 3) j=3;
        else j=lactation;
        if (j == 0) return 0;

        // lactation is nonzero once past the check above, so from here it always holds factor,
        // which acts as a percentage multiplier on the sum.
        lactation = lactation == 0 ? 0 : factor;
        j--;

        double milkPct = 29.15;
        double fatPct = 12.3;
        double proteinPct = 6.56;

        double mlm = (
                factorsM[i][j] * milkPct/100.0 +
                        factorsF[i][j] * fatPct/100.0 * fatScore/10.0 +
                        factorsP[i][j] * proteinPct/100.0 * proteinScore/10.0
        ) * lactation/100.0;
        return (int) Math.round(mlm);
    }
}
