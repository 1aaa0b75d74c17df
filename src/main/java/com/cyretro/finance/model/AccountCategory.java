package com.cyretro.finance.model;

import java.io.Serializable;

/**
 * An account type the user can pick, with its name and icon.
 */
public class AccountCategory implements Serializable {
    private int id;
    private String name;
    private int img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
