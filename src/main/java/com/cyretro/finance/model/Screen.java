/*
 * Describes a screen by name, a tag and an on/off state.
 */
package com.cyretro.finance.model;

public class Screen {
    private String name;
    private String TAG;
    private boolean state;
    private String id;

    public Screen(String name) {
        this.name = name;
    }

    /**
     * Leaves the name, TAG and id null and state false.
     */
    public Screen() {
    }

    public String getName() {
        return name;
    }

    public String getTAG() {
        return TAG;
    }

    public boolean isState() {
        return state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

}
