/*
 * Gson-mapped wallet provider whose id, image, name and user type are filled from the JSON keys
 * named in the SerializedName annotations. As a ListItem it reports one fixed item type.
 * getWalletType does not read stored data; it returns the E_WALLET value of CommonEnum.WalletType
 * for every instance.
 */
package com.cyretro.finance.model.supplier;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.BaseEntity;

import unnamed.ListItem;
import com.google.gson.annotations.SerializedName;

public class Provider extends BaseEntity implements ListItem {

    /**
     * The annotation binds this field to the JSON key Id, so renaming the Java field leaves
     * parsing unchanged as long as the annotation stays.
     */
    @SerializedName("Id")
    public int id;

    @SerializedName("Image")
    public String image;

    @SerializedName("ProviderName")
    public String providerName;

    @SerializedName("UserType")
    public int userType;
    private int walletType;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the same constant for every instance, so all providers report the same item type.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getUserType() {
        return userType;
    }

    public int getWalletType() {
        return CommonEnum.WalletType.E_WALLET.getValue();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
