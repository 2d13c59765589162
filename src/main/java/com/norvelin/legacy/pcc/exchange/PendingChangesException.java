/*
 * Checked exception that sets no message and instead carries four values for its handler to read
 * through getters: a target herd name, the current herd id, a target herd id, and a flag telling
 * whether an abort button should be hidden.
 */
package com.norvelin.legacy.pcc.exchange;

public class PendingChangesException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String targetHerdname, currentHerdId, targetHerdId;
    private final boolean hideAbortButton;

    public PendingChangesException(String targetHerdname, String currentHerdId, String targetHerdId, boolean hideAbortButton) {
        this.targetHerdname = targetHerdname;
        this.currentHerdId = currentHerdId;
        this.targetHerdId = targetHerdId;
        this.hideAbortButton = hideAbortButton;
    }

    public String getTargetHerdname() {
        return targetHerdname;
    }

    public String getCurrentHerdId() {
        return currentHerdId;
    }

    public String getTargetHerdId() {
        return targetHerdId;
    }

    public boolean getHideAbortButton() {
        return hideAbortButton;
    }
}
