/*
 * Report group row that only marks a separator: it adds no data of its own and reports the
 * separator view type.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.common.CommonEnum;

import java.util.List;

public class SeparatorItem extends EventReportEntityBase {
    public SeparatorItem(String title, List<EventReportTransaction> items) {
        super(title, items);
    }

    /**
     * Kiểu hiển thị item.
     */
    @Override
    public int getItemType() {
        return CommonEnum.ReportViewType.VIEW_TYPE_SEPARATOR.getValue();
    }
}
