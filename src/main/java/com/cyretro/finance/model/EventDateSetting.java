/*
 * Describes a dated event read from JSON, where @SerializedName maps capitalized keys such as
 * FromDate and ExtraInfo onto the fields. checkShow and checkShowMiniGame parse the event window
 * and the mini-game window with the pattern yyyy-MM-dd'T'HH:mm:ss and test whether the current
 * time falls strictly inside. getTopExpense and getTopIncome rank an amount against the ExtraInfo
 * thresholds. Each of these four methods catches any exception, logs it through
 * CommonUtils.logException and returns a fixed fallback instead of throwing.
 */
package com.cyretro.finance.model;

import android.text.TextUtils;

import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import com.google.gson.annotations.SerializedName;

public class EventDateSetting {

    @SerializedName("BackgroundImageUrl")
    private String backgroundImageUrl;
    @SerializedName("EventLink")
    private String eventLink;
    @SerializedName("ExtraInfo")
    private ArrayList<ExtraInfo> extraInfos;

    @SerializedName("MiniGameStartDate")
    private String miniGameStartDate;

    @SerializedName("MiniGameEndDate")
    private String miniGameEndDate;

    @SerializedName("MiniGameLink")
    private String miniGameLink;

    @SerializedName("FromDate")
    private String fromDate;

    @SerializedName("Language")
    private String Language;

    @SerializedName("ToDate")
    private String toDate;

    @SerializedName("Url")
    private String Url;

    @SerializedName("Year")
    private String year;

    /**
     * Returns true only when now is strictly after FromDate and strictly before ToDate, so it is
     * false at either exact boundary instant. Any exception raised while parsing or comparing is
     * logged and yields false.
     */
    public boolean checkShow() {
        try {
            Date time1 = CommonUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", getFromDate());
            Date time2 = CommonUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", getToDate());
            Date now = new Date();
            int result1 = now.compareTo(time1);
            int result2 = now.compareTo(time2);
            // Example: if FromDate was an hour ago and ToDate is tomorrow, result1 is positive and
            // result2 is negative, giving true; once ToDate has passed, result2 turns positive and
            // the result is false.
            return result1 > 0 && result2 < 0;
        } catch (Exception  e) {
            CommonUtils.logException(e, "SummaryOfYear checkShow");

        }
        return false;
    }

    public boolean checkShowMiniGame() {
        try {
            // Null or empty start or end strings return false before any parsing;
            // TextUtils.isEmpty treats both null and "" as empty.
            if ((TextUtils.isEmpty(getMiniGameStartDate()) || TextUtils.isEmpty(getMiniGameEndDate()))) return  false;
            Date time1 = CommonUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", getMiniGameStartDate());
            Date time2 = CommonUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", getMiniGameEndDate());
            Date now = new Date();
            int result1 = now.compareTo(time1);
            int result2 = now.compareTo(time2);
            return result1 > 0 && result2 < 0;
        } catch (Exception  e) {
            CommonUtils.logException(e, "SummaryOfYear checkShow");
        }
        return false;
    }

    /**
     * Starts at 100 and lowers it to the smallest Percent among the entries whose Expense
     * threshold the given amount strictly exceeds; if the amount exceeds none of them, 100 is
     * returned. Example: with entries (Expense 1000000, Percent 30) and (Expense 5000000, Percent
     * 10), an expense of 2000000 passes only the first entry and gives 30, while 6000000 passes
     * both and gives 10.
     */
    public int getTopExpense(double expense) {
        try {
            int top = 100;
            // A null or empty list skips this block and returns 1, not 100, so a missing table and
            // an amount below every threshold give different results.
            if (extraInfos != null && !extraInfos.isEmpty()) {
                for (ExtraInfo extraInfo : extraInfos) {
                    // The long threshold widens to double for the comparison; an amount exactly
                    // equal to the threshold does not count.
                    if (expense > extraInfo.getExpense()) {
                        if (extraInfo.getPercent() < top) {
                            top = extraInfo.getPercent();
                        }
                    }
                }
                return top;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDateSetting getTopIncom");
        }
        return 1;
    }

    /**
     * Works like getTopExpense but compares against each entry's Income threshold. Example: with
     * (Income 1000000, Percent 30) and (Income 5000000, Percent 10), an income of 2000000 gives
     * 30. A null or empty list, or an exception, gives 1.
     */
    public int getTopIncome(double income) {
        try {
            int top = 100;
            if (extraInfos != null && !extraInfos.isEmpty()) {
                for (ExtraInfo extraInfo : extraInfos) {
                    if (income > extraInfo.getIncome()) {
                        if (extraInfo.getPercent() < top) {
                            top = extraInfo.getPercent();
                        }
                    }
                }
                return top;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventDateSetting getTopIncom");
        }
        return 1;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getEventLink() {
        return eventLink;
    }

    public ArrayList<ExtraInfo> getExtraInfos() {
        return extraInfos;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getLanguage() {
        return Language;
    }

    public String getMiniGameEndDate() {
        return miniGameEndDate;
    }

    public String getMiniGameLink() {
        return miniGameLink;
    }

    public String getMiniGameStartDate() {
        return miniGameStartDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getUrl() {
        return Url;
    }

    public String getYear() {
        return year;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setEventLink(String eventLink) {
        this.eventLink = eventLink;
    }

    public void setExtraInfos(ArrayList<ExtraInfo> extraInfos) {
        this.extraInfos = extraInfos;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setMiniGameEndDate(String miniGameEndDate) {
        this.miniGameEndDate = miniGameEndDate;
    }

    public void setMiniGameLink(String miniGameLink) {
        this.miniGameLink = miniGameLink;
    }

    public void setMiniGameStartDate(String miniGameStartDate) {
        this.miniGameStartDate = miniGameStartDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
