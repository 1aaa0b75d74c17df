package unnamed;

import com.cyretro.finance.common.CommonEnum.CalendarWeekDay;

public class WeekTypeModel extends FrequencyBase {
    public int resIdWeekTypeName;
    public int weekTypeValue;
    public boolean checkWeek;

    public WeekTypeModel() {
    }

    public WeekTypeModel(CalendarWeekDay weekDay) {
        // weekTypeValue is derived from the day's value. checkWeek starts false.
        this.weekTypeValue = CalendarWeekDay.getWeekTypeEnum(weekDay.getValue()).getValue();
        // resTitleID is read from the enum type, not from weekDay, so every instance built here
        // gets the same resource id.
        this.resIdWeekTypeName = CalendarWeekDay.resTitleID;
    }

    public int getResIdWeekTypeName() {
        return resIdWeekTypeName;
    }

    public int getWeekTypeValue() {
        return weekTypeValue;
    }

    public boolean isCheckWeek() {
        return checkWeek;
    }

    public void setCheckWeek(boolean checkWeek) {
        this.checkWeek = checkWeek;
    }
}
