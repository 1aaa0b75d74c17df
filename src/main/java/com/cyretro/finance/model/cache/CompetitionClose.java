/*
 * Holds a competition ID paired with a close count; a plain mutable holder whose constructor sets
 * both values and whose setters may change either one later.
 */
package com.cyretro.finance.model.cache;

public class CompetitionClose {
    private int CompetitionID;
    private int CloseCount;
    public CompetitionClose(int CompetitionID, int CloseCount) {
        this.CompetitionID = CompetitionID;
        this.CloseCount = CloseCount;
    }

    public int getCloseCount() {
        return CloseCount;
    }

    public int getCompetitionID() {
        return CompetitionID;
    }

    public void setCloseCount(int closeCount) {
        CloseCount = closeCount;
    }

    public void setCompetitionID(int competitionID) {
        CompetitionID = competitionID;
    }
}
