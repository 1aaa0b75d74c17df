/*
 * Groups budget changes for sync: deletions as DeletedObject entries and additions or edits as
 * whole Budget objects. Both lists start null and are stored by reference exactly as passed in.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.Budget;

import java.util.List;

public class BudgetWrapper {
    private List<DeletedObject> DeletedBudgetList;
    private List<Budget> NewAndEditedBudgetList;

    public List<DeletedObject> getDeletedBudgetList() {
        return DeletedBudgetList;
    }

    public List<Budget> getNewAndEditedBudgetList() {
        return NewAndEditedBudgetList;
    }

    public void setDeletedBudgetList(List<DeletedObject> deletedBudgetList) {
        DeletedBudgetList = deletedBudgetList;
    }

    public void setNewAndEditedBudgetList(List<Budget> newAndEditedBudgetList) {
        NewAndEditedBudgetList = newAndEditedBudgetList;
    }
}
