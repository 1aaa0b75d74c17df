/*
 * JSON payload that pairs a list of IncomeExpenseCategory objects under the key ListCategory with
 * an integer under Version; both constructors leave the list null until it is set or filled from
 * JSON.
 */
package com.cyretro.finance.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Data JSon
 "{
 "ListCategory":[list Danh mục tài chính tối thiểu,])
 "Version":"[Version danh mục tối thiểu]"
 }"
 */

public class CategoryUpdate {
    @SerializedName("ListCategory")
    private List<IncomeExpenseCategory> lstCategoryUpdate;

    @SerializedName("Version")
    private int version;

    public CategoryUpdate() {
    }

    public CategoryUpdate(int version) {
        this.version = version;
    }

    public List<IncomeExpenseCategory> getLstCategoryUpdate() {
        return lstCategoryUpdate;
    }

    public int getVersion() {
        return version;
    }

    public void setLstCategoryUpdate(List<IncomeExpenseCategory> lstCategoryUpdate) {
        this.lstCategoryUpdate = lstCategoryUpdate;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
