/*
 * Holds one FinanceTransaction for an event report; getItemType returns the same transaction view
 * type for every instance, whatever transaction it holds.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.FinanceTransaction;

/**
 * A transaction row of an event report.
 */
public class EventReportTransaction {
    private FinanceTransaction transaction;

    public int getItemType() {
        return CommonEnum.ReportViewType.VIEW_TYPE_TRANSACTION.getValue();
    }

    public FinanceTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(FinanceTransaction transaction) {
        this.transaction = transaction;
    }
}
