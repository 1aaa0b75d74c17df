package com.cyretro.finance.model.expandable;

/**
 * Child row that carries a payload of type E, which stays null until setData is called.
 */
public class MISAGeneralExpandableChild<E> extends ExpandableBaseChild {

    private E data;

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }
}
