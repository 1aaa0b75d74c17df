/*
 * Bundles one upload from four parts: the queue item IDs gathered in listQueueID, a listID string,
 * a synchronizeData string and a SynchronizeQueue.
 */
package com.cyretro.finance.model.sync;

import java.util.ArrayList;
import java.util.List;

public class DataForUpload {
    /**
     * Mảng lưu id tất cả các phần tử được insert vào list
     */
    public List<String> listQueueID = new ArrayList<>();
    private String listID;
    private String synchronizeData;
    /**
     * Public with no accessor, and null until a caller assigns it.
     */
    public SynchronizeQueue synchronizeQueue;

    public String getListID() {
        return listID;
    }

    public String getSynchronizeData() {
        return synchronizeData;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public void setSynchronizeData(String synchronizeData) {
        this.synchronizeData = synchronizeData;
    }
}
