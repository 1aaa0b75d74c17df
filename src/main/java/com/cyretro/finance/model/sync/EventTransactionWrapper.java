/*
 * Gathers event transaction changes for sync. DeletedEventTransactionList names removed records
 * through DeletedObject, and NewAndEditedEventTransactionList holds whole EventTransaction
 * objects. No defaults are set, so a getter returns null rather than an empty list when nothing
 * was assigned.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.event.EventTransaction;

import java.util.List;

public class EventTransactionWrapper {
    private List<DeletedObject> DeletedEventTransactionList;
    private List<EventTransaction> NewAndEditedEventTransactionList;

    public List<DeletedObject> getDeletedEventTransactionList() {
        return DeletedEventTransactionList;
    }

    public List<EventTransaction> getNewAndEditedEventTransactionList() {
        return NewAndEditedEventTransactionList;
    }

    public void setDeletedEventTransactionList(List<DeletedObject> deletedEventTransactionList) {
        DeletedEventTransactionList = deletedEventTransactionList;
    }

    public void setNewAndEditedEventTransactionList(List<EventTransaction> newAndEditedEventTransactionList) {
        NewAndEditedEventTransactionList = newAndEditedEventTransactionList;
    }
}
