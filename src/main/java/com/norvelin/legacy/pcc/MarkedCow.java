/*
 * Record of one cow mark: which cow, how and when it was marked, form-mode flags, and optional
 * eid, record id, command and phrase text.
 */
package com.norvelin.legacy.pcc;

import java.sql.Timestamp;

public class MarkedCow {

    public final Integer cowId;
    public final MarkType markType;
    public final Timestamp timestamp;
    public final boolean isBreedingGridFormMode;
    public final boolean fromAddButton;
    public final String eId;
    public final Integer recordId;
    public String sfCommand;
    public String entryPhrase;

    /**
     * The short form sets recordId to 0 and sets eId, sfCommand and entryPhrase to empty strings
     * rather than null.
     */
    public MarkedCow(int cowId, MarkType markType, Timestamp timestamp, boolean breedingGridFormMode, boolean fromAddButton) {
        recordId = 0;
        this.cowId = cowId;
        this.markType = markType;
        isBreedingGridFormMode = breedingGridFormMode;
        this.timestamp = timestamp;
        this.fromAddButton = fromAddButton;
        eId = "";
        sfCommand = "";
        entryPhrase = "";
    }

    /**
     * Stores every argument as given, so eId, sfCommand, recordId and entryPhrase may be null
     * here; only sfCommand and entryPhrase can change after construction.
     */
    public MarkedCow(int cowId, MarkType markType, Timestamp timestamp, boolean breedingGridFormMode, boolean fromAddButton, String eId,
                     String sfCommand, Integer recordId, String entryPhrase) {
        this.cowId = cowId;
        this.markType = markType;
        isBreedingGridFormMode = breedingGridFormMode;
        this.fromAddButton = fromAddButton;
        this.timestamp = timestamp;
        this.eId = eId;
        this.sfCommand = sfCommand;
        this.recordId = recordId;
        this.entryPhrase = entryPhrase;
    }
}
