/*
 * Base expandable report group with report transactions as children; its item type is -1 unless a
 * subclass overrides getItemType.
 */
package com.cyretro.finance.model.entity;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class EventReportEntityBase extends ExpandableGroup<EventReportTransaction>{


    public EventReportEntityBase(String title, List<EventReportTransaction> items) {
        super(title, items);
    }

    public int getItemType() {
        return -1;
    }
}
