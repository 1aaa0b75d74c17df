/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.cyretro.finance.model.event;

public class OnReloadBudget {

    /**
     * constructor
     */
    public OnReloadBudget() {

    }
}
