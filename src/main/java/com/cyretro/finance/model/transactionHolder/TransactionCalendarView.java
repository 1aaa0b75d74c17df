package com.cyretro.finance.model.transactionHolder;

import com.cyretro.finance.model.FinanceTransaction;

/**
 * doi tuong transaction
 */
public class TransactionCalendarView extends FinanceTransaction {
}
