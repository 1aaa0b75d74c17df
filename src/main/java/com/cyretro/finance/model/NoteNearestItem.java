/*
 * A list row that wraps one FinanceTransaction together with a save-failed flag, reported under
 * the nearest-note view type.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class NoteNearestItem implements ListItem {
    private FinanceTransaction financeTransaction;
    /**
     * Starts false, and only setSaveFail changes it.
     */
    private boolean isSaveFail = false;

    /**
     * Leaves the transaction null until setFinanceTransaction runs, so getFinanceTransaction can
     * return null.
     */
    public NoteNearestItem() {
    }

    public NoteNearestItem(FinanceTransaction financeTransaction) {
        this.financeTransaction = financeTransaction;
    }

    public FinanceTransaction getFinanceTransaction() {
        return financeTransaction;
    }

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_NOTE_NEAREST.getValue();
    }


    public boolean isSaveFail() {
        return isSaveFail;
    }

    public void setFinanceTransaction(FinanceTransaction financeTransaction) {
        this.financeTransaction = financeTransaction;
    }

    public void setSaveFail(boolean saveFail) {
        isSaveFail = saveFail;
    }


}
