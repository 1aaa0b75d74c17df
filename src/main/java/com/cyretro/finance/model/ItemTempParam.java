package com.cyretro.finance.model;

/**
 * An account or category offered by the speech widget: id, name and icon.
 */
public class ItemTempParam {
    private String id;
    private String name;
    private String iconName;

    public ItemTempParam(String id, String name, String iconName) {
        this.id = id;
        this.name = name;
        this.iconName = iconName;
    }

    public String getIconName() {
        return iconName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
