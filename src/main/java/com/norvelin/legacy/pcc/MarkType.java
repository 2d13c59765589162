/*
 * Codes for how a cow was marked: T for tap, R for scan, V for voice.
 */
package com.norvelin.legacy.pcc;

import java.io.Serializable;

public enum MarkType implements Serializable {
    TAP("T"), SCAN("R"), VOICE("V");

    private final String code;

    MarkType(String code) {
        this.code = code;
    }

    /**
     * Matches ignoring case, so "r" gives SCAN; an unknown or null code returns null.
     */
    public static MarkType forCode(String code) {
        for (MarkType markType : MarkType.values()) {
            if (markType.getCode().equalsIgnoreCase(code)) {
                return markType;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
