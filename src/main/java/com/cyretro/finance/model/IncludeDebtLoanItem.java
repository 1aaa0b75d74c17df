/*
 * List item carrying one boolean, false until set, and reporting the VIEW_TYPE_INCLUDE_DEBT_LOAN
 * value as its item type, so a list can tell this row from other ListItem kinds.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class IncludeDebtLoanItem implements ListItem {
    private boolean includeDebtLoan;

    @Override
    public int getItemType() {
        return CommonEnum.ViewType.VIEW_TYPE_INCLUDE_DEBT_LOAN.getValue();
    }

    public boolean isIncludeDebtLoan() {
        return includeDebtLoan;
    }

    public void setIncludeDebtLoan(boolean includeDebtLoan) {
        this.includeDebtLoan = includeDebtLoan;
    }
}
