package com.cyretro.finance.model;

import java.util.List;

/**
 * A group of the financial analysis report (one deduction code): its categories, title and the
 * recommended rate of income for it.
 */
public class AnalysisReportGroup {
    private String listCategory;
    private List<IncomeExpenseCategorySetting> listCategoryFull;
    private double recommendRate;
    private String reportTitle;
    private String reportType;
    private int resTitleDefault;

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

    public int getResTitleDefault() {
        return resTitleDefault;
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
