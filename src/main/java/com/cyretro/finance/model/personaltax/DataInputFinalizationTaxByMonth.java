package com.cyretro.finance.model.personaltax;

import java.util.List;

/**
 * Monthly input list plus one charity amount for the whole period. The list may be null if it is
 * not assigned.
 */
public class DataInputFinalizationTaxByMonth {

    /**
     * Danh sách dữ liệu thuế theo từng tháng
     * */
    public List<PersonalTaxByMonthObject> taxByMonthList;
    /**
     * Giá trị từ thiện - nhân đạo
     * */
    public double gtTuThienNhanDao = 0;


}
