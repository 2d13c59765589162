// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): string lookups used
// by the device checks (CpcOs) and the id-platform device table. Written from the SDK's callers.
package fr.norvodor.sdk.utils.core;

import java.util.List;

public final class CpcString {

    private CpcString() {
    }

    /** True when the array holds a string equal to str. */
    public static boolean isStringInArray(String[] array, String str) {
        if (array == null || str == null) {
            return false;
        }
        for (String s : array) {
            if (str.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /** True when the list holds a string equal to str. */
    public static boolean isStringInList(List<String> list, String str) {
        return list != null && str != null && list.contains(str);
    }
}
