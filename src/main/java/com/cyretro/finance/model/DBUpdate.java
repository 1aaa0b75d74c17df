package com.cyretro.finance.model;

import java.util.List;

/**
 * A database update of the app's update list: its version, its scripts and the new features it
 * brings.
 */
public class DBUpdate {
    private int Version;
    private List<String> Scripts;
    private String NewFeature;
    private boolean ShowNotify;

    public String getNewFeature() {
        return NewFeature;
    }

    public List<String> getScripts() {
        return Scripts;
    }

    public int getVersion() {
        return Version;
    }

    public boolean isShowNotify() {
        return ShowNotify;
    }
}
