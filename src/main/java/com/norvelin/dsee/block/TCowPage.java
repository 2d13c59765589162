/*
 * Maps 168 display rows onto six pages of unsigned 16-bit item numbers decoded once from the block
 * into items. pageStarts and pageLengths give each page's offset and size in that array, and every
 * lookup goes through them.
 */
package com.norvelin.dsee.block;

import com.norvelin.dsee.BinaryOps;

import java.io.Serializable;

public class TCowPage implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int LENGTH             = 1024;

    /**
     * Words that lie between pages, such as 16-63, belong to no page and are never returned.
     */
    private final int[] pageStarts = {0,64,128,192,200,208};
    private final int[] pageLengths = {16,64,64,8,8,8};
    private final int[] items;
    private final int itemCount;

    public TCowPage(byte[] tbody) {
        this.items = BinaryOps.getUShorts(tbody, 0, tbody.length);
        int itemCount = 0;
        for (int i = 0; i < pageStarts.length; i++) itemCount += pageLengths[i];
        this.itemCount = itemCount;
    }

    /**
     * Walks the cumulative lengths 16, 80, 144, 152, 160 and 168: row 100 gives page 2, and any
     * row of 168 or more gives -1.
     */
    public int rowToPage(int row) {
        int i = 0;
        int total = 0;
        while (i < pageLengths.length) {
            total += pageLengths[i];
            if (row < total) return i;
            else i++;
        }
        return -1;
    }

    /**
     * row must be below rowCount(). For example, row 100 is on page 2 with 80 rows before it, so
     * the result is items[128 + 20].
     */
    public int rowToItem(int row) {
        int page = rowToPage(row);
        int total = 0;
        for (int i=0; i<page; i++) total += pageLengths[i];
        return items[pageStarts[page]+(row-total)];
    }

    public int rowCount() {
        return itemCount;
    }

    public int[] getPageItemNumbers(int pageId) {
        int start = pageStarts[pageId];
        int cnt   = pageLengths[pageId];
        int[] items = new int[cnt];
        // Returns a new array, so changes made by callers do not reach items.
        System.arraycopy(this.items, start, items,0, cnt);
        return items;
    }

}
