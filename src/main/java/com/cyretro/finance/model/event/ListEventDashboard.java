/*
 * Wraps a list of event dashboard entries as one list row that reports the
 * list-of-events-and-trips view type. The list is null until setLisEvent is called.
 */
package com.cyretro.finance.model.event;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.ArrayList;

import unnamed.ListItem;

@JsonSerializeQueueClass
public class ListEventDashboard extends BaseEntity implements ListItem{
    /**
     * list event
     */
    private ArrayList<EventDashboard> lisEvent;

    public ListEventDashboard() {
    }

    @Override
    public int getItemType() {
        // The row kind is fixed and does not depend on the list's contents.
        return CommonEnum.EventViewType.EW_TYPE_LIST_EVENT_AND_TRIP.getValue();
    }

    public ArrayList<EventDashboard> getLisEvent() {
        return lisEvent;
    }

    public void setLisEvent(ArrayList<EventDashboard> lisEvent) {
        this.lisEvent = lisEvent;
    }
}
