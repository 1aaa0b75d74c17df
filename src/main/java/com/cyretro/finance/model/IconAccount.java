/*
 * Describes one account icon by a category type and an image file name, with a selected flag that
 * starts false. getPath joins the name onto the AppConstants.accountKey folder. getNameOrder
 * builds a string sort key from the text after the first underscore in the name. Unlike
 * IconCategory, that key is built for every icon type.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;

import java.io.Serializable;

/**
 * Class chứa icon account
 */
public class IconAccount implements Serializable {
    /**
     * loại icon
     */
    private int iconCategoryType;

    /**
     * đường dẫn icon
     */
    private String imageName;

    /**
     * Mặc định là không chọn
     */
    private boolean isSelected;

    public IconAccount(){}

    public IconAccount(int iconCategoryType, String imageName) {
        this.iconCategoryType = iconCategoryType;
        this.imageName = imageName;
    }

    public IconAccount(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Path of the icon in the account icons' assets folder (AppConstants.accountKey), where the picker lists it.
     */
    public String getPath() {
        return AppConstants.accountKey + "/" + imageName;
    }

    /**
     * Sort key is the second underscore-separated part, left-padded to two characters, then the
     * full name. For example, "ic_5_bank.png" splits into ic, 5, bank.png and gives
     * "05ic_5_bank.png". A name without an underscore gets an empty prefix and is returned
     * unchanged. A null or empty name is returned as is.
     */
    public String getNameOrder() {
        String imageNameResult = imageName;
        if (!CommonUtils.isNullOrEmpty(imageName)) {
            String sort = "";
            String[] listSplit = imageNameResult.split("_");
            if (listSplit.length >= 2) {
                sort = listSplit[1];
                // Padding to two characters makes a plain string sort put 5 (as "05") before 12,
                // which gives numeric order only for values 0 to 99. An empty second part, as in
                // "a__b", becomes "0".
                if (sort.length() < 2) {
                    sort = "0" + sort;
                }
            }
            imageNameResult = sort + imageName;
        }
        return imageNameResult;
    }

    public int getIconCategoryType() {
        return iconCategoryType;
    }

    public void setIconCategoryType(int iconCategoryType) {
        this.iconCategoryType = iconCategoryType;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
