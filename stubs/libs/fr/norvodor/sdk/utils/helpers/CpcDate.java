// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): timestamp formatting
// for the log formatters (CpcLog). Written from the SDK's callers.
package fr.norvodor.sdk.utils.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CpcDate {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private CpcDate() {
    }

    public static String timestampToDate(long millis) {
        return timestampToDate(millis, DEFAULT_FORMAT);
    }

    public static String timestampToDate(long millis, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
    }
}
