/*
 * Splits event changes into removed events, as DeletedObject entries, and new or edited Event
 * objects. Without @SerializedName, a default Gson writes the keys exactly as the capitalised
 * field names.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.event.Event;

import java.util.List;

public class EventWrapper {
    private List<DeletedObject> DeletedEventList;
    private List<Event> NewAndEditedEventList;

    public List<DeletedObject> getDeletedEventList() {
        return DeletedEventList;
    }

    public List<Event> getNewAndEditedEventList() {
        return NewAndEditedEventList;
    }

    public void setDeletedEventList(List<DeletedObject> deletedEventList) {
        DeletedEventList = deletedEventList;
    }

    public void setNewAndEditedEventList(List<Event> newAndEditedEventList) {
        NewAndEditedEventList = newAndEditedEventList;
    }
}
