/*
 * Two public fields: an int index starting at 0 and a Date array that callers must fill.
 */
package com.cyretro.finance.model;

import java.util.Date;

public class QuaterObject {
    public int index = 0;
    public Date[] rangeDate;
}
