/*
 * Export request values with dates kept as strings, plus an event name.
 */
package com.cyretro.finance.model.entity;

public class ExportObjectParamater {
    public int exportType;
    public String fromDate;
    public String toDate;

    public String eventName;
}
