/*
 * Carries planning changes for sync. DeletedPlanningList lists removed plans as DeletedObject IDs
 * and dates, and NewAndEditedPlanningList holds full Planning records. The setters store the given
 * list without copying it.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.Planning;

import java.util.List;

public class PlanningWrapper {
    private List<DeletedObject> DeletedPlanningList;
    private List<Planning> NewAndEditedPlanningList;

    public List<DeletedObject> getDeletedPlanningList() {
        return DeletedPlanningList;
    }

    public List<Planning> getNewAndEditedPlanningList() {
        return NewAndEditedPlanningList;
    }

    public void setDeletedPlanningList(List<DeletedObject> deletedPlanningList) {
        DeletedPlanningList = deletedPlanningList;
    }

    public void setNewAndEditedPlanningList(List<Planning> newAndEditedPlanningList) {
        NewAndEditedPlanningList = newAndEditedPlanningList;
    }
}
