/*
 * Holds income and expense category changes for sync: DeletedObject entries for removed categories
 * and whole IncomeExpenseCategory objects for added or edited ones. Each list is kept by reference
 * and is null until set, so code that reads it has to allow for null as well as for an empty list.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.List;

public class IncomeExpenseCategoryWrapper {
    private List<DeletedObject> DeletedIncomeExpenseCategoryList;
    private List<IncomeExpenseCategory> NewAndEditedIncomeExpenseCategoryList;

    public List<DeletedObject> getDeletedIncomeExpenseCategoryList() {
        return DeletedIncomeExpenseCategoryList;
    }

    public List<IncomeExpenseCategory> getNewAndEditedIncomeExpenseCategoryList() {
        return NewAndEditedIncomeExpenseCategoryList;
    }

    public void setDeletedIncomeExpenseCategoryList(List<DeletedObject> deletedIncomeExpenseCategoryList) {
        DeletedIncomeExpenseCategoryList = deletedIncomeExpenseCategoryList;
    }

    public void setNewAndEditedIncomeExpenseCategoryList(List<IncomeExpenseCategory> newAndEditedIncomeExpenseCategoryList) {
        NewAndEditedIncomeExpenseCategoryList = newAndEditedIncomeExpenseCategoryList;
    }
}
