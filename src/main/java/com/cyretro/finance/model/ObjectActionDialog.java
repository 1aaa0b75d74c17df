/*
 * Describes one entry of an action dialog: the EditDeleteMenu action it stands for, its title, an
 * optional icon resource ID and description, and a selected flag. Five constructors cover the
 * combinations of icon and description. Anything a constructor leaves out keeps its default: 0 for
 * the icon, null for the description and false for selected.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

public class ObjectActionDialog {

    private CommonEnum.EditDeleteMenu actionEnum;
    private String title;
    /**
     * An int resource ID that stays 0 unless an icon-taking constructor or setResIcon sets it.
     */
    private int resIcon;
    /**
     * No constructor sets this, so it stays false until setSelected is called.
     */
    private boolean isSelected;
    private String description;

    public ObjectActionDialog() {
    }

    public ObjectActionDialog(CommonEnum.EditDeleteMenu actionEnum, String title) {
        this.actionEnum = actionEnum;
        this.title = title;
    }

    public ObjectActionDialog(CommonEnum.EditDeleteMenu actionEnum, String title, String description) {
        this.actionEnum = actionEnum;
        this.title = title;
        this.description = description;
    }

    public ObjectActionDialog(CommonEnum.EditDeleteMenu actionEnum, String title, int resIcon) {
        this.actionEnum = actionEnum;
        this.title = title;
        this.resIcon = resIcon;
    }

    public ObjectActionDialog(CommonEnum.EditDeleteMenu actionEnum, String title, int resIcon, String description) {
        this.actionEnum = actionEnum;
        this.title = title;
        this.resIcon = resIcon;
        this.description = description;
    }

    public CommonEnum.EditDeleteMenu getActionEnum() {
        return actionEnum;
    }

    public String getDescription() {
        return description;
    }

    public int getResIcon() {
        return resIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActionEnum(CommonEnum.EditDeleteMenu actionEnum) {
        this.actionEnum = actionEnum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
