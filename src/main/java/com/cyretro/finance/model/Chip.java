package com.cyretro.finance.model;

/**
 * A chip of a chips input: its title, whether it is already used, and whether it is offered while
 * filtering.
 */
public abstract class Chip {
    private boolean filterable = true;

    public abstract String getTitle();

    public abstract boolean getIsUsed();

    public void setFilterable(boolean filterable) {
        this.filterable = filterable;
    }
}
