/*
 * Holds one report group as plain fields and maps its reportType code to a default title string
 * resource through a chain of case-insensitive checks against the DeductionCodes constants.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.R;
import com.cyretro.finance.common.AppConstants;

import java.util.List;

/**
 * A group of the financial analysis report (one deduction code): its categories, title and the
 * recommended rate of income for it.
 */
public class AnalysisReportGroup {
    /**
     * Category ids kept as one text value. AnalysisReportCache.getAllCategoryID appends it as-is
     * followed by a comma, so any separators inside it are kept.
     */
    private String listCategory;
    private List<IncomeExpenseCategorySetting> listCategoryFull;
    private double recommendRate;
    private String reportTitle;
    private String reportType;

    public String getListCategory() {
        return listCategory;
    }

    public double getRecommendRate() {
        return recommendRate;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public String getReportType() {
        return reportType;
    }

    /**
     * The default title of the group's report type, as AnalysisFinanceReportEntity maps the
     * deduction codes to their look.
     */
    public int getResTitleDefault() {
        // The constant is the receiver, so a null reportType makes every equalsIgnoreCase return
        // false and falls through to the default. Because case is ignored, a code stored in upper
        // or lower case picks the same title.
        if (AppConstants.DeductionCodes.necCode.equalsIgnoreCase(reportType)) {
            return R.string.category_pick_fragment_description_necc;
        } else if (AppConstants.DeductionCodes.ffaCode.equalsIgnoreCase(reportType)) {
            return R.string.category_pick_fragment_description_ffa;
        } else if (AppConstants.DeductionCodes.educCode.equalsIgnoreCase(reportType)) {
            return R.string.category_pick_fragment_description_educ;
        } else if (AppConstants.DeductionCodes.playCode.equalsIgnoreCase(reportType)) {
            return R.string.category_pick_fragment_description_play;
        } else if (AppConstants.DeductionCodes.giveCode.equalsIgnoreCase(reportType)) {
            return R.string.category_pick_fragment_description_give;
        }
        // Any code other than the five checked above, including null, gets the long term saving
        // title.
        return R.string.analysis_finance_long_term_saving;
    }

    public void setListCategory(String listCategory) {
        this.listCategory = listCategory;
    }

    public void setListCategoryFull(List<IncomeExpenseCategorySetting> listCategoryFull) {
        this.listCategoryFull = listCategoryFull;
    }

    public void setRecommendRate(double recommendRate) {
        this.recommendRate = recommendRate;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
