/*
 * Holds one batch of WithPerson changes as two lists: records that are new or edited, and deleted
 * entries as DeletedObject. Both lists start null, and each getter returns the very list instance
 * last passed to its setter.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.WithPerson;

import java.util.List;

/**
 * With person model
 */
public class WithPersonWrapper {
    private List<WithPerson> NewAndEditedWithPersonList;
    private List<DeletedObject> DeletedWithPersonList;

    public List<DeletedObject> getDeletedWithPersonList() {
        return DeletedWithPersonList;
    }

    public List<WithPerson> getNewAndEditedWithPersonList() {
        return NewAndEditedWithPersonList;
    }

    public void setDeletedWithPersonList(List<DeletedObject> deletedWithPersonList) {
        DeletedWithPersonList = deletedWithPersonList;
    }

    public void setNewAndEditedWithPersonList(List<WithPerson> newAndEditedWithPersonList) {
        NewAndEditedWithPersonList = newAndEditedWithPersonList;
    }
}
