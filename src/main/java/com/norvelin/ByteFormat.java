/*
 * Formats a byte count as readable text in bytes, K, MB or GB, choosing the unit by powers of
 * 1024. The two helper methods wrap their long in a Long and go through the Format contract's
 * format(Object), which appends to a new buffer.
 */
package com.norvelin;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class ByteFormat extends Format {

    public String format (long i) {

        return format(new Long(i));
    }
    public String formatKB (long i) {

        // Scales a kilobyte count to bytes first, so formatKB(2) formats 2048 and yields "2.0 K".
        return format(new Long(i*1024));
    }

    @Override
    public StringBuffer format (Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        // Arguments other than Long append nothing, so an Integer comes back as the unchanged
        // buffer.
        if (obj instanceof Long) {
            long i = (Long) obj;

            if (i < 1024) {
                toAppendTo.append(new DecimalFormat("#,##0").format((double) i)).append(" bytes");
            } else if (i < 1024 * 1024) {
                // Each band divides by its own base and shows one decimal place: 1536 is below
                // 1024*1024 and gives 1536/1024 = "1.5 K".
                toAppendTo.append(new DecimalFormat("#,##0.0").format((double) i / ((double) 1024))).append(" K");
            } else if (i < 1024 * 1024 * 1024) {
                toAppendTo.append(new DecimalFormat("#,##0.0").format(((double) i / ((double) 1024 * (double) 1024)))).append(" MB");
            } else {
                toAppendTo.append(new DecimalFormat("#,##0.0").format(((double) i / ((double) 1024 * (double) 1024 * (double) 1024)))).append(" GB");
            }
        }
        return toAppendTo;

    }

    @Override
    public Object parseObject (String source, ParsePosition pos) {


        return null;
    }


}
