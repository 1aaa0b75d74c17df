/*
 * Holds one batch of account changes as two lists: accounts that are new or edited, and deleted
 * entries as DeletedObject. Both lists start null, and each getter returns the very list instance
 * last passed to its setter.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.Account;

import java.util.List;

/**
 * User account model
 */
public class UserAccountWrapper {
    private List<Account> NewAndEditedUserAccountList;
    private List<DeletedObject> DeletedUserAccountList;

    public List<DeletedObject> getDeletedUserAccountList() {
        return DeletedUserAccountList;
    }

    public List<Account> getNewAndEditedUserAccountList() {
        return NewAndEditedUserAccountList;
    }

    public void setDeletedUserAccountList(List<DeletedObject> deletedUserAccountList) {
        DeletedUserAccountList = deletedUserAccountList;
    }

    public void setNewAndEditedUserAccountList(List<Account> newAndEditedUserAccountList) {
        NewAndEditedUserAccountList = newAndEditedUserAccountList;
    }
}
