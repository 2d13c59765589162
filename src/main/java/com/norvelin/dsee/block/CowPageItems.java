/*
 * Splits one flat array of item numbers into six fixed pages: page 0 holds 16 items from index 0,
 * pages 1 and 2 hold 64 each from 64 and 128, and pages 3 to 5 hold 8 each from 192, 200 and 208.
 */
package com.norvelin.dsee.block;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CowPageItems implements Serializable {

	private static final long serialVersionUID = 1L;
	private static class PageItems implements Serializable {
		private static final long serialVersionUID = 1L;
		public final int[] items;
        private PageItems(int[] items) {
            super();
            this.items = items;
        }
    }

    private final int[] pageStarts = { 0, 64, 128, 192, 200, 208 };
    private final int[] pageLengths = { 16, 64, 64, 8, 8, 8 };
    public final List<PageItems> pageItems = new ArrayList<PageItems>();

    /**
     * The source needs at least 216 entries, or arraycopy throws an IndexOutOfBoundsException.
     */
    public CowPageItems(int[] source) {
        super();
        for (int i = 0; i < pageStarts.length; i++) {
            int start = pageStarts[i];
            int len = pageLengths[i];
            int[] tmp = new int[len];
            System.arraycopy(source, start, tmp, 0, len);
            pageItems.add(new PageItems(tmp));
        }
    }

    /**
     * Returns the stored array itself, so changes to it alter that page.
     */
    public int[] getPageItemNumbers(int pageZeroBased) {
        return pageItems.get(pageZeroBased).items;
    }
    
}
