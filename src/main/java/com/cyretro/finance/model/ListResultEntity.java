/*
 * Generic reply pairing a Success flag with a Data list of E. Success has no setter, so only
 * reflection-based parsing sets it.
 */
package com.cyretro.finance.model;

import java.util.List;

/**
 * A server answer holding a list.
 */
public class ListResultEntity<E> {
    private boolean Success;
    private List<E> Data;

    public List<E> getData() {
        return Data;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setData(List<E> data) {
        Data = data;
    }
}
