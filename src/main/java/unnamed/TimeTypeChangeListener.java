package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * Told when a report's time range option changes.
 */
public interface TimeTypeChangeListener {
    void onChangeTime(CommonEnum.TimeRangeOption timeType);

    /** The report on screen switched to the tab at tabIndex. */
    void onChangeFragment(int tabIndex);
}
