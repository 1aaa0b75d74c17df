package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * A goal-saving frequency option: its FrequencyType value, the string id of its title and whether
 * it is picked. Only the by-weekday option shows the weekday rows.
 */
public class FrequencyItem extends FrequencyBase {
    private final int frequencyType;
    private final int frequencyTime;
    private boolean checked;
    private boolean weekdayVisible;

    public FrequencyItem(CommonEnum.FrequencyType type) {
        this.frequencyType = type.getValue();
        // getFrequenTypeEnum sets resTitleID to the title of the type.
        CommonEnum.FrequencyType.getFrequenTypeEnum(type.getValue());
        this.frequencyTime = CommonEnum.FrequencyType.resTitleID;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public int getFrequencyTime() {
        return frequencyTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isByWeekday() {
        return weekdayVisible;
    }

    public void setWeekdayVisible(boolean weekdayVisible) {
        this.weekdayVisible = weekdayVisible;
    }
}
