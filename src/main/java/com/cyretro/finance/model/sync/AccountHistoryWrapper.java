/*
 * Pairs the entries removed from account history, as DeletedObject items, with the full new or
 * edited AccountHistory records. Neither list is created here, so each stays null until set. With
 * no @SerializedName, a default Gson uses the field names, capitals included, as the JSON keys.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.AccountHistory;

import java.util.List;

public class AccountHistoryWrapper {
    private List<DeletedObject> DeletedAccountHistoryList;
    private List<AccountHistory> NewAndEditedAccountHistoryList;

    public List<DeletedObject> getDeletedAccountHistoryList() {
        return DeletedAccountHistoryList;
    }

    public List<AccountHistory> getNewAndEditedAccountHistoryList() {
        return NewAndEditedAccountHistoryList;
    }

    public void setDeletedAccountHistoryList(List<DeletedObject> deletedAccountHistoryList) {
        DeletedAccountHistoryList = deletedAccountHistoryList;
    }

    public void setNewAndEditedAccountHistoryList(List<AccountHistory> newAndEditedAccountHistoryList) {
        NewAndEditedAccountHistoryList = newAndEditedAccountHistoryList;
    }
}
