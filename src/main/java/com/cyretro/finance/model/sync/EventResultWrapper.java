/*
 * Holds event result changes for sync: removed ones as DeletedObject entries and new or edited
 * ones as full EventResult objects. The setters keep the caller's list itself, so later changes to
 * that list show up here.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.event.EventResult;

import java.util.List;

public class EventResultWrapper {
    private List<DeletedObject> DeletedEventResultList;
    private List<EventResult> NewAndEditedEventResultList;

    public List<DeletedObject> getDeletedEventResultList() {
        return DeletedEventResultList;
    }

    public List<EventResult> getNewAndEditedEventResultList() {
        return NewAndEditedEventResultList;
    }

    public void setDeletedEventResultList(List<DeletedObject> deletedEventResultList) {
        DeletedEventResultList = deletedEventResultList;
    }

    public void setNewAndEditedEventResultList(List<EventResult> newAndEditedEventResultList) {
        NewAndEditedEventResultList = newAndEditedEventResultList;
    }
}
