package com.cyretro.finance.model;

/**
 * A person shown as a chip when choosing who a transaction was made with.
 */
public class Person extends Chip {
    private int id;
    private String name;
    private String withPersonID;
    private boolean used;

    public Person() {
    }

    public Person(String name, boolean used) {
        this.name = name;
        this.used = used;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean getIsUsed() {
        return used;
    }

    /**
     * A person picked from the contacts is named by the e-mail address.
     */
    public String getEmail() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getWithPersonID() {
        return withPersonID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setWithPersonID(String withPersonID) {
        this.withPersonID = withPersonID;
    }
}
