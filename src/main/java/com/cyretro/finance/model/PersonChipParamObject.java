package com.cyretro.finance.model;

import java.io.Serializable;

/**
 * A person chip as it travels in an Intent between the form and the people screen.
 */
public class PersonChipParamObject implements Serializable {
    private String name;
    private String withPersonID;
    private boolean used;

    public PersonChipParamObject(String name, String withPersonID, boolean used) {
        this.name = name;
        this.withPersonID = withPersonID;
        this.used = used;
    }

    public String getName() {
        return name;
    }

    public String getWithPersonID() {
        return withPersonID;
    }

    public boolean isUsed() {
        return used;
    }
}
