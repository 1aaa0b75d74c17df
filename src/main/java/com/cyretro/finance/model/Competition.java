/*
 * Holds one competition banner as received, with its dates kept as Iso strings. CompetitionID,
 * IsoStartDate and WebsiteUrl have no setter, so only reflection-based reading such as JSON
 * parsing fills them.
 */
package com.cyretro.finance.model;

/**
 * A competition banner as the server sends it, with its dates as Iso strings.
 */
public class Competition {
    private int CompetitionID;
    private int CloseCount;
    private String Image;
    /**
     * No parsing happens here; callers convert these strings themselves.
     */
    private String IsoStartDate;
    private String IsoEndDate;
    private String WebsiteUrl;

    public int getCloseCount() {
        return CloseCount;
    }

    public int getCompetitionID() {
        return CompetitionID;
    }

    public String getImage() {
        return Image;
    }

    public String getIsoEndDate() {
        return IsoEndDate;
    }

    public String getIsoStartDate() {
        return IsoStartDate;
    }

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    public void setCloseCount(int closeCount) {
        CloseCount = closeCount;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setIsoEndDate(String isoEndDate) {
        IsoEndDate = isoEndDate;
    }
}
