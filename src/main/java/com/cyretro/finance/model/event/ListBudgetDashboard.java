/*
 * Wraps a list of budget items as one list row that reports the list-budget view type, so a list
 * holding several row kinds can tell it apart. The list is null until setLisBudget is called.
 */
package com.cyretro.finance.model.event;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.ArrayList;

import unnamed.BudgetItem;
import unnamed.ListItem;

@JsonSerializeQueueClass
public class ListBudgetDashboard extends BaseEntity implements ListItem {
    /**
     * list budget
     */
    private ArrayList<BudgetItem> lisBudget;

    public ListBudgetDashboard() {
    }

    @Override
    public int getItemType() {
        // The row kind comes from a shared enum value rather than from the list's contents.
        return CommonEnum.EventViewType.EW_TYPE_LIST_BUDGET.getValue();
    }

    public ArrayList<BudgetItem> getLisBudget() {
        return lisBudget;
    }

    public void setLisBudget(ArrayList<BudgetItem> lisBudget) {
        this.lisBudget = lisBudget;
    }
}
