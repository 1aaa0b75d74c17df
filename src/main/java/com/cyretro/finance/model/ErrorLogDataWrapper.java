/*
 * Wraps a list of ErrorLogData so it can be passed as one object; the list stays null until
 * setListErrorLogData is called.
 */
package com.cyretro.finance.model;

import java.util.List;

public class ErrorLogDataWrapper {
    private List<ErrorLogData> errorLogData;

    public List<ErrorLogData> getListErrorLogData() {
        return errorLogData;
    }

    public void setListErrorLogData(List<ErrorLogData> listErrorLogData) {
        this.errorLogData = listErrorLogData;
    }
}
