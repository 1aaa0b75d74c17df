/*
 * Serializable holder of one shopping item group, with plain getters and setters.
 * InventoryItemGroupSerializer writes only the ID, name, description and sort order, so
 * TotalAmount and ShowAmount are left out of the JSON it builds.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

/**
 * A group of shopping items, stored in InventoryItemGroup and synced under the same keys.
 */
public class InventoryItemGroup implements Serializable {
    private String InventoryItemGroupID;
    private String InventoryItemGroupName;
    private String Description;
    /**
     * Defaults to 0, so groups tie on order unless a value is set.
     */
    private int SortOrder;
    /**
     * Not written by the serializer, so this value is lost when a group goes through that
     * serializer.
     */
    private double TotalAmount;
    private boolean ShowAmount;

    public String getDescription() {
        return Description;
    }

    public String getInventoryItemGroupID() {
        return InventoryItemGroupID;
    }

    public String getInventoryItemGroupName() {
        return InventoryItemGroupName;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public boolean isShowAmount() {
        return ShowAmount;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setInventoryItemGroupID(String inventoryItemGroupID) {
        InventoryItemGroupID = inventoryItemGroupID;
    }

    public void setInventoryItemGroupName(String inventoryItemGroupName) {
        InventoryItemGroupName = inventoryItemGroupName;
    }

    public void setShowAmount(boolean showAmount) {
        ShowAmount = showAmount;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }
}
