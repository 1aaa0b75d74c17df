package com.cyretro.finance.model;

import java.util.List;

/**
 * The settings of the financial analysis report, stored and synced as JSON: its groups, the group
 * of the other categories, the rate option and the time option.
 */
public class AnalysisReportCache {
    private String userID;
    private List<AnalysisReportGroup> listGroup;
    private AnalysisReportGroup analysisReportOtherGroup;
    private int rateOption;
    private AnalysisReportTimeOption timeOption;
    private String allCategoryID;

    public String getAllCategoryID() {
        return allCategoryID;
    }

    public AnalysisReportGroup getAnalysisReportOtherGroup() {
        return analysisReportOtherGroup;
    }

    public List<AnalysisReportGroup> getListGroup() {
        return listGroup;
    }

    public int getRateOption() {
        return rateOption;
    }

    public AnalysisReportTimeOption getTimeOption() {
        return timeOption;
    }

    public String getUserID() {
        return userID;
    }

    public void setAllCategoryID(String allCategoryID) {
        this.allCategoryID = allCategoryID;
    }

    public void setAnalysisReportOtherGroup(AnalysisReportGroup analysisReportOtherGroup) {
        this.analysisReportOtherGroup = analysisReportOtherGroup;
    }

    public void setListGroup(List<AnalysisReportGroup> listGroup) {
        this.listGroup = listGroup;
    }

    public void setRateOption(int rateOption) {
        this.rateOption = rateOption;
    }

    public void setTimeOption(AnalysisReportTimeOption timeOption) {
        this.timeOption = timeOption;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
