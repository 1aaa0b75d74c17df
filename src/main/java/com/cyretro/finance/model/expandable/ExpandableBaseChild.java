/*
 * A child row for expandable lists that carries an integer item type, set to ChildTypeDefault by
 * the no-argument constructor and changeable through setItemType. It implements Android's
 * Parcelable, and its CREATOR builds each instance through the Parcel constructor.
 */
package com.cyretro.finance.model.expandable;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpandableBaseChild implements Parcelable {
    private int viewType;

    /**
     * Read only when a child is constructed, so reassigning this static changes the type of
     * children built afterwards but not of existing ones.
     */
    public static int ChildTypeDefault = 1;

    public ExpandableBaseChild() {
        this.viewType = ChildTypeDefault;
    }

    public ExpandableBaseChild(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ExpandableBaseChild> CREATOR = new Creator<ExpandableBaseChild>() {
        @Override
        public ExpandableBaseChild createFromParcel(Parcel in) {
            return new ExpandableBaseChild(in);
        }

        @Override
        public ExpandableBaseChild[] newArray(int size) {
            return new ExpandableBaseChild[size];
        }
    };

    public int getItemType() {
        return viewType;
    }

    public void setItemType(int viewType) {
        this.viewType = viewType;
    }
}
