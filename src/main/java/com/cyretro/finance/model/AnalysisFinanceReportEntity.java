/*
 * Report row extending AnalysisReportGroup with maximum, recommended and real amounts, plus a
 * lookup from the inherited report type to a drawable resource. The three amounts are only stored,
 * and nothing here derives one from another.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.R;
import com.cyretro.finance.common.AppConstants;

public class AnalysisFinanceReportEntity extends AnalysisReportGroup {
    private double maxAmount;
    private double recommendAmount;
    private double realAmount;

    /**
     * Compares getReportType() case-insensitively against six AppConstants.DeductionCodes values
     * in turn and returns the drawable of the first match. A null report type throws
     * NullPointerException at the first equalsIgnoreCase call.
     */
    public int getResIcon() {
        String reportType = getReportType();
        if (reportType.equalsIgnoreCase(AppConstants.DeductionCodes.necCode)) {
            return R.drawable.bg_analysis_finance_nec;
        } else if (reportType.equalsIgnoreCase(AppConstants.DeductionCodes.ffaCode)) {
            return R.drawable.bg_analysis_finance_ffa;
        } else if (reportType.equalsIgnoreCase(AppConstants.DeductionCodes.educCode)) {
            return R.drawable.bg_analysis_finance_educ;
        } else if (reportType.equalsIgnoreCase(AppConstants.DeductionCodes.playCode)) {
            return R.drawable.bg_analysis_finance_play;
        } else if (reportType.equalsIgnoreCase(AppConstants.DeductionCodes.giveCode)) {
            return R.drawable.bg_analysis_finance_give;
        } else if (reportType.equalsIgnoreCase(AppConstants.DeductionCodes.ltsCode)) {
            return R.drawable.bg_analysis_finance_lts;
        }
        // Fallback for any type that matches none of the six codes. 0 is Android's "no resource"
        // ID, so callers must check for it before using the value as a drawable.
        return 0;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public double getRecommendAmount() {
        return recommendAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public void setRecommendAmount(double recommendAmount) {
        this.recommendAmount = recommendAmount;
    }
}
