// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): trace logging that
// writes only when the caller's debug flag is set. Written from the SDK's callers.
package fr.norvodor.sdk.utils.debug;

import android.util.Log;

public final class L {

    private L() {
    }

    /** Logs the calling method's name and the messages, when debug is true. */
    public static void m(String tag, boolean debug, String... msg) {
        if (debug) {
            Log.d(tag, caller() + join(msg));
        }
    }

    /** Same as {@link #m}, prefixed with the current thread. */
    public static void mt(String tag, boolean debug, String... msg) {
        if (debug) {
            Log.d(tag, getThreadInfo() + " " + caller() + join(msg));
        }
    }

    /** Name and id of the current thread, e.g. "[main:1]". */
    public static String getThreadInfo() {
        Thread t = Thread.currentThread();
        return "[" + t.getName() + ":" + t.getId() + "]";
    }

    private static String caller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 getStackTrace, 1 caller(), 2 m/mt, 3 the method that logs
        return stack.length > 3 ? stack[3].getMethodName() + "()" : "";
    }

    private static String join(String... msg) {
        StringBuilder sb = new StringBuilder();
        for (String s : msg) {
            sb.append(' ').append(s);
        }
        return sb.toString();
    }
}
