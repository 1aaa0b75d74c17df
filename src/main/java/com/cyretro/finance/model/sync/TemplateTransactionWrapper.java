/*
 * Holds one batch of template transaction changes as two lists: templates that are new or edited,
 * and deleted entries as DeletedObject. Both lists start null, and each getter returns the list
 * instance last set, not a copy.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.TemplateTransaction;

import java.util.List;

/**
 * Template transaction model
 */
public class TemplateTransactionWrapper {
    private List<TemplateTransaction> NewAndEditedTemplateList;
    private List<DeletedObject> DeletedTemplateList;

    public List<DeletedObject> getDeletedTemplateList() {
        return DeletedTemplateList;
    }

    public List<TemplateTransaction> getNewAndEditedTemplateList() {
        return NewAndEditedTemplateList;
    }

    public void setDeletedTemplateList(List<DeletedObject> deletedTemplateList) {
        DeletedTemplateList = deletedTemplateList;
    }

    public void setNewAndEditedTemplateList(List<TemplateTransaction> newAndEditedTemplateList) {
        NewAndEditedTemplateList = newAndEditedTemplateList;
    }
}
