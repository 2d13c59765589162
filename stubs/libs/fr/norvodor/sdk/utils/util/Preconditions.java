// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): argument check.
// Written from the SDK's callers.
package fr.norvodor.sdk.utils.util;

public final class Preconditions {

    private Preconditions() {
    }

    /** @throws NullPointerException when reference is null */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
