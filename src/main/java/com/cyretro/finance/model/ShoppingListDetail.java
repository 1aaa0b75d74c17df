/*
 * Holds one shopping-list item (its identity, group, buy flags, sort position, unit, price,
 * quantity and creation time) and carries it between Android components as a Parcel. The creation
 * time is kept twice: IsoCreateDate as a string and CreateDate as a Date, and setIsoCreateDate or
 * generateDateTimeFromIsoString turns the first into the second. The edit mode is also kept twice:
 * as an int, which is what gets parceled, and as an enum that getEditModeEntity derives from that
 * int on first use. ShoppingListDetailSerializer turns an instance into JSON through the getters
 * here.
 */
package com.cyretro.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.Date;
import com.google.gson.annotations.SerializedName;

@JsonSerializeQueueClass
public class ShoppingListDetail extends BaseEntity implements Parcelable {
    /**
     * Unique identifier for the item
     */
    @JsonSerializeQueue
    private String InventoryItemID;
    /**
     * Name of the item
     */
    @JsonSerializeQueue
    private String InventoryItemName;
    /**
     * Description of the item
     */
    @JsonSerializeQueue
    private String Description;
    /**
     * 1: Là đồ cần mua. 0: Không phải đồ cần mua
     */
    @JsonSerializeQueue
    private boolean IsMustBuy;
    /**
     * 1: Đã mua. 0: Chưa mua
     */
    @JsonSerializeQueue
    private boolean IsBuy;
    @JsonSerializeQueue
    private String ShoppingListID;
    @JsonSerializeQueue
    private String InventoryItemGroupID;
    /**
     * thứ tự sắp xếp
     */
    @JsonSerializeQueue
    private int SortOrder;

    /**
     * Là đơn vị tính của sản phẩm mua
     */
    @JsonSerializeQueue
    private String InventoryItemUnit;
    /**
     * Giá mua của sản phẩm
     */
    @JsonSerializeQueue
    private double InventoryItemPrice;
    /**
     * Là số lượng hàng mua
     */
    @JsonSerializeQueue
    private double Quantity;
    /**
     * Là ngày tạo của sản phẩm
     */
    @JsonSerializeQueue
    @SerializedName("IsoCreateDate")
    private String IsoCreateDate;

    /**
     * Not parceled and not serialized, so it comes back null after a Parcel round trip.
     */
    private String InventoryItemGroupName;

    /**
     * Parceled, but left out of the JSON written by ShoppingListDetailSerializer.
     */
    private String ItemNameOld;

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        this.CreateDate = createDate;
    }

    /**
     * Derived from IsoCreateDate by setIsoCreateDate and not parceled, so an unparceled object has
     * it null until generateDateTimeFromIsoString runs; the serializer formats this Date, not the
     * string.
     */
    private Date CreateDate;

    /**
     * Selection flag, parceled as a byte but left out of the JSON.
     */
    private boolean isSelected;

    public String getIsoCreateDate() {
        return IsoCreateDate;
    }

    /**
     * Stores the string as given, then replaces CreateDate only when the string is non-empty and
     * parsing yields a non-null Date; null, empty or null-yielding input keeps the previous
     * CreateDate, so the two fields can disagree.
     */
    public void setIsoCreateDate(String isoCreateDate) {
        IsoCreateDate = isoCreateDate;
        if (!CommonUtils.isNullOrEmpty(isoCreateDate)) {
            Date date = CommonUtils.parseDateOrMinimum(isoCreateDate);
            if (date != null) {
                CreateDate = date;
            }
        }

    }

    private CommonEnum.EditMode editModeEntity;

    /**
     * This int is what gets parceled, and editModeEntity is derived from it on demand.
     */
    private int editModeEntityInt;

    public CommonEnum.EditMode getEditModeEntity() {
        // The enum is looked up from editModeEntityInt only while editModeEntity is null, so once
        // it is set, later setEditModeEntityInt calls leave the returned value as it was.
        if (editModeEntity == null)
            editModeEntity = CommonEnum.EditMode.getEditModeEntity(editModeEntityInt);
        return editModeEntity;
    }

    public void setEditModeEntity(CommonEnum.EditMode editModeEntity) {
        this.editModeEntity = editModeEntity;
        // Keeps the int in step so the mode survives parceling; the argument must not be null
        // because getValue() is called on it.
        editModeEntityInt = editModeEntity.getValue();
    }


    public String getItemNameOld() {
        return ItemNameOld;
    }

    public void setItemNameOld(String itemNameOld) {
        ItemNameOld = itemNameOld;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so a field added on one side
     * must go in the same position on the other; IsoCreateDate is assigned directly, bypassing
     * setIsoCreateDate, so CreateDate stays null here.
     */
    public ShoppingListDetail(Parcel in) {
        this.InventoryItemID = in.readString();
        this.InventoryItemName = in.readString();
        this.Description = in.readString();
        // Any non-zero byte means true, matching the 1 or 0 written by writeToParcel.
        IsMustBuy = in.readByte() != 0;
        IsBuy = in.readByte() != 0;
        this.ShoppingListID = in.readString();
        this.InventoryItemGroupID = in.readString();
        SortOrder = in.readInt();
        this.InventoryItemUnit = in.readString();
        this.InventoryItemPrice = in.readDouble();
        this.Quantity = in.readDouble();
        this.IsoCreateDate = in.readString();
        isSelected = in.readByte() != 0;
        this.ItemNameOld = in.readString();
        // Only the int edit mode travels; editModeEntity stays null and getEditModeEntity rebuilds
        // it from this value.
        this.editModeEntityInt = in.readInt();
    }

    /**
     * Required by the Parcelable contract: the platform calls createFromParcel to rebuild an
     * instance and newArray to allocate typed arrays.
     */
    public final static Creator<ShoppingListDetail> CREATOR = new Creator<ShoppingListDetail>() {

        public ShoppingListDetail createFromParcel(Parcel in) {
            return new ShoppingListDetail(in);
        }

        public ShoppingListDetail[] newArray(int size) {
            return (new ShoppingListDetail[size]);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.InventoryItemID);
        dest.writeString(this.InventoryItemName);
        dest.writeString(this.Description);
        dest.writeByte((byte) (IsMustBuy ? 1 : 0));
        dest.writeByte((byte) (IsBuy ? 1 : 0));
        dest.writeString(this.ShoppingListID);
        dest.writeString(this.InventoryItemGroupID);
        dest.writeInt(this.SortOrder);
        dest.writeString(this.InventoryItemUnit);
        dest.writeDouble(this.InventoryItemPrice);
        dest.writeDouble(this.Quantity);
        dest.writeString(this.IsoCreateDate);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(this.ItemNameOld);
        dest.writeInt(editModeEntityInt);
    }

    public ShoppingListDetail() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void generateDateTimeFromIsoString() {
        // Feeds the stored string back through setIsoCreateDate so CreateDate is rebuilt after
        // IsoCreateDate was assigned directly, as the Parcel constructor does.
        setIsoCreateDate(getIsoCreateDate());

    }

    public String getDescription() {
        return Description;
    }

    public int getEditModeEntityInt() {
        return editModeEntityInt;
    }

    public String getInventoryItemGroupID() {
        return InventoryItemGroupID;
    }

    public String getInventoryItemGroupName() {
        return InventoryItemGroupName;
    }

    public String getInventoryItemID() {
        return InventoryItemID;
    }

    public String getInventoryItemName() {
        return InventoryItemName;
    }

    public double getInventoryItemPrice() {
        return InventoryItemPrice;
    }

    public String getInventoryItemUnit() {
        return InventoryItemUnit;
    }

    /**
     * Returns the primitive flag boxed; setIsBuy and setBuy both write this same field.
     */
    public Boolean getIsBuy() {
        return IsBuy;
    }

    public Boolean getIsMustBuy() {
        return IsMustBuy;
    }

    public double getQuantity() {
        return Quantity;
    }

    public String getShoppingListID() {
        return ShoppingListID;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public boolean isBuy() {
        return IsBuy;
    }

    public boolean isMustBuy() {
        return IsMustBuy;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBuy(boolean isBuy) {
        this.IsBuy = isBuy;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Changes only the int; see getEditModeEntity for when the enum follows it.
     */
    public void setEditModeEntityInt(int editModeEntityInt) {
        this.editModeEntityInt = editModeEntityInt;
    }

    public void setInventoryItemGroupID(String inventoryItemGroupID) {
        InventoryItemGroupID = inventoryItemGroupID;
    }

    public void setInventoryItemGroupName(String inventoryItemGroupName) {
        InventoryItemGroupName = inventoryItemGroupName;
    }

    public void setInventoryItemID(String inventoryItemID) {
        InventoryItemID = inventoryItemID;
    }

    public void setInventoryItemName(String inventoryItemName) {
        InventoryItemName = inventoryItemName;
    }

    public void setInventoryItemPrice(double inventoryItemPrice) {
        InventoryItemPrice = inventoryItemPrice;
    }

    public void setInventoryItemUnit(String inventoryItemUnit) {
        InventoryItemUnit = inventoryItemUnit;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setIsBuy(Boolean isBuy) {
        this.IsBuy = isBuy;
    }

    /**
     * Unboxes its argument like setIsBuy, so null throws NullPointerException.
     */
    public void setIsMustBuy(Boolean isMustBuy) {
        this.IsMustBuy = isMustBuy;
    }

    public void setMustBuy(boolean isMustBuy) {
        IsMustBuy = isMustBuy;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setShoppingListID(String shoppingListID) {
        ShoppingListID = shoppingListID;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

}
