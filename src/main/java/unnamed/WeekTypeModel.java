/*
 * Holds one weekday entry as an int value, an int title resource id and a checked flag. The
 * CalendarWeekDay constructor fills the value and title from the enum's lookup, while the
 * no-argument constructor leaves all three at 0 and false.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum.CalendarWeekDay;

public class WeekTypeModel extends FrequencyBase {
    public int resIdWeekTypeName;
    public int weekTypeValue;
    public boolean checkWeek;

    public WeekTypeModel() {
    }

    public WeekTypeModel(CalendarWeekDay weekDay) {
        this.weekTypeValue = CalendarWeekDay.getWeekTypeEnum(weekDay.getValue()).getValue();
        // getWeekTypeEnum has just set resTitleID to this day's title, so each day gets its own.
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
