/*
 * Dashboard list item that wraps one Event with a status code, reported as the same view type as
 * Event.
 */
package com.cyretro.finance.model.event;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import unnamed.ListItem;

@JsonSerializeQueueClass
public class EventDashboard extends BaseEntity implements ListItem {

    /**
     * Public mutable statics; status starts at 0, which equals Status_HaveData until set
     * otherwise.
     */
    public static int Status_HaveData = 0;
    public static int Status_NoData = 1;

    private Event event;
    private int status;

    public Event getEvent() {
        return event;
    }

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_EVENT_AND_TRIP.getValue();
    }

    public int getStatus() {
        return status;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
