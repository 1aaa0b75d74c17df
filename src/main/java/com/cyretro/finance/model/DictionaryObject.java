package com.cyretro.finance.model;

/**
 * A named entry of the Dictionary table (events, payees and other names the user typed), synced under
 * the same keys.
 */
public class DictionaryObject extends BaseEntity {
    private String ID;
    private String Name;
    private int Type;
    private boolean IsInProcess;

    public DictionaryObject() {
    }

    public DictionaryObject(String id, String name, int type) {
        ID = id;
        Name = name;
        Type = type;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public boolean isIsInProcess() {
        return IsInProcess;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public void setIsInProcess(boolean isInProcess) {
        IsInProcess = isInProcess;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(int type) {
        Type = type;
    }
}
