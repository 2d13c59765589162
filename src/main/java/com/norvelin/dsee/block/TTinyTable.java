package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.Serializable;

/**
 * A block of unsigned 16-bit values. Which table it holds depends on its position in the file.
 */
public class TTinyTable implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int LENGTH                     = 64;
    public enum Table {
        // Index in SRAM file;
        PageOrder(0),        // For lactation page cow selection (c) default beginning of page1 cow order
        Page4Order(1),       // For closeup page cow selection
        Rcv(2),              // For data base recovery (**REC)
        PccScan(3),          // for reading 'PCC' static files
        Ftech(4),            // For full screen tech with special techs first (F)
        DailyMilkDate(5),    // First date of daily milk records (md)
        LastSires(6),        // List of last five Sires used on cows
        MonitorDates(7),     // list of dates (yyddd) for notes made from Monitors
        PccPage1(8),         // list of cows on pcc prompt list
        /**
         * The two factor tables are longer than the 64-byte default.
         */
        FactorsME(101,400),  // ME factor table
        Factors305(102,788); // 305 factor table
        public final int index;
        public final int length;

        /**
         * The default length is the outer class's LENGTH of 64 bytes.
         */
        Table(int index) {
            this.index = index;
            this.length = LENGTH;
        }
        Table(int index, int length) {
            this.index = index;
            this.length = length;
        }

    }

    public final int[] items;
    public TTinyTable(byte[] tbody) {
        // The whole body is decoded. items therefore follows the size of whatever buffer is passed
        // in, not the table's declared length.
        this.items = BinaryOps.getUShorts(tbody, 0, tbody.length);
    }
}
