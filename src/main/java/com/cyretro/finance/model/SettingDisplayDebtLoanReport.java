/*
 * Display settings for the debt and loan report: six flags that choose which kinds of amount are
 * shown, a time range option and a loan type. The fields are named isShowX and are reached through
 * isShowX getters and setShowX setters, which is the bean pattern for boolean properties. No field
 * depends on another, and nothing validates a combination of them.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

public class SettingDisplayDebtLoanReport {
    private boolean isShowBorrow;
    private boolean isShowCollected;
    private boolean isShowHaveToPay;
    private boolean isShowLoan;
    private boolean isShowNeedCollect;
    private boolean isShowPaid;
    /**
     * Null until set; callers must handle the unset case.
     */
    private CommonEnum.TimeRangeOption timeOptionEnum;
    /**
     * Null until set; nothing here gives it a default loan type.
     */
    private CommonEnum.LoanType debtLoanType;

    /**
     * Leaves all six flags false and both enum fields null.
     */
    public SettingDisplayDebtLoanReport() {
    }

    public CommonEnum.LoanType getDebtLoanType() {
        return debtLoanType;
    }

    public CommonEnum.TimeRangeOption getTimeOptionEnum() {
        return timeOptionEnum;
    }

    public boolean isShowBorrow() {
        return isShowBorrow;
    }

    public boolean isShowCollected() {
        return isShowCollected;
    }

    public boolean isShowHaveToPay() {
        return isShowHaveToPay;
    }

    public boolean isShowLoan() {
        return isShowLoan;
    }

    public boolean isShowNeedCollect() {
        return isShowNeedCollect;
    }

    public boolean isShowPaid() {
        return isShowPaid;
    }

    public void setDebtLoanType(CommonEnum.LoanType debtLoanType) {
        this.debtLoanType = debtLoanType;
    }

    public void setShowBorrow(boolean showBorrow) {
        isShowBorrow = showBorrow;
    }

    public void setShowCollected(boolean showCollected) {
        isShowCollected = showCollected;
    }

    public void setShowHaveToPay(boolean showHaveToPay) {
        isShowHaveToPay = showHaveToPay;
    }

    public void setShowLoan(boolean showLoan) {
        isShowLoan = showLoan;
    }

    public void setShowNeedCollect(boolean showNeedCollect) {
        isShowNeedCollect = showNeedCollect;
    }

    public void setShowPaid(boolean showPaid) {
        isShowPaid = showPaid;
    }

    public void setTimeOptionEnum(CommonEnum.TimeRangeOption timeOptionEnum) {
        this.timeOptionEnum = timeOptionEnum;
    }
}
