/*
 * Describes one category icon by a type and an image file name, with a selected flag that starts
 * false. getPath hands the name to CommonUtils.getIconCategoryPath. getNameOrder builds a string
 * sort key from the number after the first underscore, but only for icons of the Expense type.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

/**
 * Description: Class chứa icon category
 */
public class IconCategory {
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

    public IconCategory(){}

    public IconCategory(int iconCategoryType, String imageName) {
        this.iconCategoryType = iconCategoryType;
        this.imageName = imageName;
    }

    public String getPath() {
        return CommonUtils.getIconCategoryPath(imageName, false);
    }

    public String getNameOrder() {
        String imageNameResult = imageName;
        // Only Expense icons with a non-empty name get a prefix. For example, an Expense icon
        // named "ic_3_food" yields "03ic_3_food", while any other type returns its name unchanged
        // even if it contains underscores.
        if (iconCategoryType == CommonEnum.IconCategoryType.Expense.getValue() && !CommonUtils.isNullOrEmpty(imageName)) {
            String sort = "";
            String[] listSplit = imageNameResult.split("_");
            if (listSplit.length >= 2) {
                sort = listSplit[1];
                // One "0" is added to parts shorter than two characters. A single digit like 3
                // becomes "03" and sorts before "10" in string order, while a part of three or
                // more digits is left as it is.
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
