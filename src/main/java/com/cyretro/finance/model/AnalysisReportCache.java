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

    /**
     * The group of the deduction code, the other group included; null when none has it.
     */
    public AnalysisReportGroup getGroupByCode(String code) {
        if (listGroup != null) {
            for (AnalysisReportGroup group : listGroup) {
                if (group != null && code != null && code.equalsIgnoreCase(group.getReportType())) {
                    return group;
                }
            }
        }
        if (analysisReportOtherGroup != null && code != null && code.equalsIgnoreCase(analysisReportOtherGroup.getReportType())) {
            return analysisReportOtherGroup;
        }
        return null;
    }

    /** The category ids of every group, joined by commas: the categories the report counts. */
    public String getAllCategoryID() {
        StringBuilder ids = new StringBuilder();
        if (listGroup != null) {
            for (AnalysisReportGroup group : listGroup) {
                if (group != null && group.getListCategory() != null && !group.getListCategory().isEmpty()) {
                    ids.append(group.getListCategory()).append(",");
                }
            }
        }
        return ids.toString();
    }

    public List<AnalysisReportGroup> getListGroup() {
        return listGroup;
    }

    public int getRateOption() {
        return rateOption;
    }

    public String getUserID() {
        return userID;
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
