/*
 * Records one deletion as an ObjectID and an IsoDeletedDate string. Under
 * JsonSerializeQueueStategy only ObjectID, the sole @JsonSerializeQueue field, is written.
 */
package com.cyretro.finance.model.sync;

@JsonSerializeQueueClass
public class DeletedObject {
    private String IsoDeletedDate;
    @JsonSerializeQueue
    private String ObjectID;

    public String getIsoDeletedDate() {
        return IsoDeletedDate;
    }

    public String getObjectID() {
        return ObjectID;
    }

    public void setIsoDeletedDate(String isoDeletedDate) {
        IsoDeletedDate = isoDeletedDate;
    }

    public void setObjectID(String objectID) {
        ObjectID = objectID;
    }

}
