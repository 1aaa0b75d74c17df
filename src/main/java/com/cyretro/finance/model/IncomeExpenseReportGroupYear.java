/*
 * Extends a year-level IncomeExpenseReport with two nested lists of IncomeExpenseReport, one for
 * quarters and one for months. Both lists stay null until their setters run and are kept as the
 * caller's references.
 */
package com.cyretro.finance.model;

import java.util.List;

/**
 * Class thu chi báo cáo theo năm
 */
public class IncomeExpenseReportGroupYear extends IncomeExpenseReport {

    public List<IncomeExpenseReport> getListReportMonth() {
        return listReportMonth;
    }

    public List<IncomeExpenseReport> getListReportQuarter() {
        return listReportQuarter;
    }

    public void setListReportMonth(List<IncomeExpenseReport> listReportMonth) {
        this.listReportMonth = listReportMonth;
    }

    public void setListReportQuarter(List<IncomeExpenseReport> listReportQuarter) {
        this.listReportQuarter = listReportQuarter;
    }

    /**
     * Báo cáo theo quý
     */
    private List<IncomeExpenseReport> listReportQuarter;

    /**
     * Báo cáo theo tháng
     */
    private List<IncomeExpenseReport> listReportMonth;
}
