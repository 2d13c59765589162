// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): turns a non-OK
// result into a ResultException so it can leave an Rx chain. Written from the SDK's callers.
package fr.norvodor.sdk.utils;

import fr.norvodor.sdk.utils.core.CpcResult.RESULT;
import fr.norvodor.sdk.utils.core.CpcResult.ResultException;

public final class Checker {

    private Checker() {
    }

    /**
     * @return result when it is OK
     * @throws ResultException carrying result otherwise
     */
    public static RESULT check(RESULT result) throws ResultException {
        if (result != RESULT.OK) {
            throw new ResultException(result);
        }
        return result;
    }
}
