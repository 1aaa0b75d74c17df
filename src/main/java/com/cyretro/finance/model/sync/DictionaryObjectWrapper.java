/*
 * Carries dictionary object changes for sync in two lists: DeletedObject entries for removals and
 * full DictionaryObject records for new or edited ones. The class has no @JsonSerializeQueueClass,
 * so JsonSerializeQueueStategy keeps both fields. Each list is null until its setter runs.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.DictionaryObject;

import java.util.List;

public class DictionaryObjectWrapper {
    private List<DeletedObject> DeletedDictionaryObjectList;
    private List<DictionaryObject> NewAndEditedDictionaryObjectList;

    public List<DeletedObject> getDeletedDictionaryObjectList() {
        return DeletedDictionaryObjectList;
    }

    public List<DictionaryObject> getNewAndEditedDictionaryObjectList() {
        return NewAndEditedDictionaryObjectList;
    }

    public void setDeletedDictionaryObjectList(List<DeletedObject> deletedDictionaryObjectList) {
        DeletedDictionaryObjectList = deletedDictionaryObjectList;
    }

    public void setNewAndEditedDictionaryObjectList(List<DictionaryObject> newAndEditedDictionaryObjectList) {
        NewAndEditedDictionaryObjectList = newAndEditedDictionaryObjectList;
    }
}
