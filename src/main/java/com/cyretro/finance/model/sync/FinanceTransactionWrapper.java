/*
 * Packs finance transaction changes for sync into a list of DeletedObject entries and a list of
 * full new or edited FinanceTransaction records. Both lists start null. Under
 * JsonSerializeQueueStategy each deleted entry shrinks to its ObjectID, while the transactions are
 * kept or trimmed according to their own class annotations.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.List;

public class FinanceTransactionWrapper {
    private List<DeletedObject> DeletedFinanceTransactionList;
    private List<FinanceTransaction> NewAndEditedFinanceTransactionList;

    public List<DeletedObject> getDeletedFinanceTransactionList() {
        return DeletedFinanceTransactionList;
    }

    public List<FinanceTransaction> getNewAndEditedFinanceTransactionList() {
        return NewAndEditedFinanceTransactionList;
    }

    public void setDeletedFinanceTransactionList(List<DeletedObject> deletedFinanceTransactionList) {
        DeletedFinanceTransactionList = deletedFinanceTransactionList;
    }

    public void setNewAndEditedFinanceTransactionList(List<FinanceTransaction> newAndEditedFinanceTransactionList) {
        NewAndEditedFinanceTransactionList = newAndEditedFinanceTransactionList;
    }
}
