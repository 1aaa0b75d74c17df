/*
 * Two public fields, a description and an amount, with no accessors or checks.
 */
package com.cyretro.finance.model;

public class ShoppingListCreateTransaction {
    public String description;
    public double amount;
}
