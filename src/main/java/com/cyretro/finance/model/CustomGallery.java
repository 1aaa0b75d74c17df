package com.cyretro.finance.model;

import java.io.Serializable;

/**
 * An image of the device gallery, with its path and whether it is picked.
 */
public class CustomGallery implements Serializable {
    private String sdcardPath;
    private boolean seleted;
    private int orientation;

    public String getSdcardPath() {
        return sdcardPath;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }
}
