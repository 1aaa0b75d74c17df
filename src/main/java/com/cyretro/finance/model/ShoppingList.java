/*
 * Shopping list entity carrying an id, a name, item counts, a sort order and a creation date.
 * Fields marked JsonSerializeQueue are the ones tagged for the sync queue's serialization; the
 * three counts and the Date are not tagged. The creation date is kept twice, as ISO text and as a
 * parsed Date, and the setter for the text keeps the Date in step when parsing succeeds.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.Date;
import com.google.gson.annotations.SerializedName;

/**
 * The class-level annotation marks this type for the sync queue, and the field annotations pick
 * which fields it carries.
 */
@JsonSerializeQueueClass
public class ShoppingList extends BaseEntity {
    @JsonSerializeQueue
    private String ShoppingListID;
    @JsonSerializeQueue
    private String ShoppingListName;
    /**
     * Not tagged for the sync queue, so these counts travel only through the getters and setters.
     */
    private int CountItem;
    private int CountBuy;
    private int CountNonBuy;
    @JsonSerializeQueue
    private int SortOrder;
    /**
     * Derived from IsoCreateDate by setIsoCreateDate and not tagged itself, so it is rebuilt from
     * the text rather than sent.
     */
    private Date CreateDate;
    @JsonSerializeQueue
    @SerializedName("IsoCreateDate")
    private String IsoCreateDate;

    public ShoppingList() {
    }

    @Override
    public void generateDateTimeFromIsoString() {
        setIsoCreateDate(this.getIsoCreateDate());
    }

    /**
     * Always stores the text. For null or empty text, or when the parse returns null, CreateDate
     * keeps its previous value instead of being cleared.
     */
    public void setIsoCreateDate(String isoModifiedDate) {
        this.IsoCreateDate = isoModifiedDate;
        if (!CommonUtils.isNullOrEmpty(isoModifiedDate)) {
            Date modifieddate = CommonUtils.parseDateOrMinimum(isoModifiedDate);
            if (modifieddate != null) {
                this.CreateDate = modifieddate;
            }
        }
    }

    public int getCountBuy() {
        return CountBuy;
    }

    public int getCountItem() {
        return CountItem;
    }

    public int getCountNonBuy() {
        return CountNonBuy;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public String getIsoCreateDate() {
        return IsoCreateDate;
    }

    public String getShoppingListID() {
        return ShoppingListID;
    }

    public String getShoppingListName() {
        return ShoppingListName;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setCountBuy(int countBuy) {
        CountBuy = countBuy;
    }

    public void setCountItem(int countItem) {
        CountItem = countItem;
    }

    public void setCountNonBuy(int countNonBuy) {
        CountNonBuy = countNonBuy;
    }

    /**
     * Changes only the Date and leaves IsoCreateDate untouched, so the two can differ until
     * setIsoCreateDate runs again.
     */
    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public void setShoppingListID(String shoppingListID) {
        ShoppingListID = shoppingListID;
    }

    public void setShoppingListName(String shoppingListName) {
        ShoppingListName = shoppingListName;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }
}
