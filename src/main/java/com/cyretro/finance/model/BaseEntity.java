package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;
import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * Base of the stored entities: the edit mode a screen works in, the key the upload queue files an
 * entity under, the JSON it queues, and the rebuild of Date fields from their Iso strings after
 * loading from the server. Entities that are queued or synced override the last three.
 */
public class BaseEntity implements Serializable {
    private CommonEnum.EditMode editMode;

    public CommonEnum.EditMode getEditMode() {
        return editMode;
    }

    public void setEditMode(CommonEnum.EditMode editMode) {
        this.editMode = editMode;
    }

    public String getKey() {
        return null;
    }

    /**
     * Null means nothing is stored as the queued object's value.
     */
    public JsonElement getJsonObjectToUploadQueue() {
        return null;
    }

    public void generateDateTimeFromIsoString() {
    }
}
