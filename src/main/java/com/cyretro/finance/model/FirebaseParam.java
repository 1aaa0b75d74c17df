package com.cyretro.finance.model;

/**
 * Class dùng để param
 */

public class FirebaseParam {

    /**
     * Nội dung cần đẩy lên
     */
    private String Name;

    /**
     * Wraps a single name value as the only content of the parameter.
     */
    public FirebaseParam(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
