package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the repeat settings chosen by the user. It is Serializable so it can be passed between
 * components as one object.
 */
public class RepeatObject implements Serializable {
    public CommonEnum.RecurringType repeatTypeEnum;//kiểu lặp
    public Date startDate;//ngày bắt đầu lặp
    public Date endDate;//ngày kết thúc lặp
    public Date recordDate;//giờ ghi chép
    public boolean isRecordByTime;//có ghi chép theo giờ không? true có/false ko
    public ArrayList listOtherValue;//danh sách cách lặp khác

    //chuyển Arraylist từ thứ trong tuần sang arrayList giá trị int
    public ArrayList converWeekDayToIntValue(ArrayList<WeekDayRecurring> listWeek) {
        ArrayList listIntValue = new ArrayList();
        if (listWeek == null || listWeek.isEmpty()) return listIntValue;
        for (WeekDayRecurring dataItem : listWeek) {
            listIntValue.add(dataItem.getWeekTypeValue());
        }
        return listIntValue;
    }

    //chuyển ArrayList cách lặp khác thành thứ trong tuần
    public ArrayList<WeekDayRecurring> convertListOtherToWeekDay(ArrayList listIntValue) {
        ArrayList<WeekDayRecurring> listWeek = new ArrayList<>();
        if (listIntValue == null || listIntValue.isEmpty()) return listWeek;
        for (Integer dataItem : (ArrayList<Integer>) listIntValue) {
            CommonEnum.CalendarWeekDay weekTypeEnum = CommonEnum.CalendarWeekDay.getWeekTypeEnum(dataItem);
            listWeek.add(new WeekDayRecurring(weekTypeEnum));
        }
        return listWeek;
    }

    /**
     * Builds a fresh default: repeat daily, starting today at midnight, recording at 20:00:00.000
     * today, not recording by time, and with an empty list of other repeat options. It does not
     * read or change this instance.
     */
    public RepeatObject createDefault() {
        RepeatObject defObject = new RepeatObject();
        defObject.startDate = CommonUtils.truncateToDay(Calendar.getInstance().getTime());
        defObject.repeatTypeEnum = CommonEnum.RecurringType.getRecurringTypeEnum(CommonEnum.RecurringType.Bydayly.getValue());
        defObject.isRecordByTime = false;
        Date startDate = defObject.startDate;
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(startDate);
        // The time is set on a copy of startDate, so startDate itself stays at midnight.
        calendarInstance.set(Calendar.HOUR_OF_DAY, 20);
        calendarInstance.set(Calendar.MINUTE, 0);
        calendarInstance.set(Calendar.SECOND, 0);
        calendarInstance.set(Calendar.MILLISECOND, 0);
        defObject.recordDate = calendarInstance.getTime();
        defObject.listOtherValue = new ArrayList<>();//khởi tạo ArrayList cách lặp khác
        return defObject;
    }
}
