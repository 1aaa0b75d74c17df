/*
 * Shows one row per WeekDayRecurring, naming the day and ticking its box from the item's flag. A
 * tap on the row or on the box flips that flag on the item object itself. It then rebinds the row,
 * so the box is set again from the flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.WeekDayRecurring;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the weekdays a recurring transaction repeats on: the day's name and a check box; a tap
 * ticks or unticks the day.
 */
public class WeekdayListAdapter extends BaseRecyclerAdapter<WeekDayRecurring> {

    public WeekdayListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<WeekDayRecurring> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekdayViewHolder(inflater.inflate(R.layout.item_frequency_week_day, parent, false));
    }

    public class WeekdayViewHolder extends BaseViewHolder<WeekDayRecurring> {
        public CheckBox checkBox;
        public CustomTextView labelText;

        public WeekdayViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            checkBox = view.findViewById(R.id.checkbox);
            labelText = view.findViewById(R.id.labelText);
        }

        @Override
        public void bindData(WeekDayRecurring item, int position) {
            try {
                // getWeekTypeEnum fills resTitleID for the value it is given.
                CommonEnum.CalendarWeekDay.getWeekTypeEnum(item.getWeekTypeValue());
                // resTitleID is a shared static field, so it has to be read right after
                // getWeekTypeEnum, before another row's lookup can change it.
                labelText.setText(CommonEnum.CalendarWeekDay.resTitleID);
                checkBox.setChecked(item.isCheckWeek());
                View.OnClickListener toggle = v -> {
                    item.setCheckWeek(!item.isCheckWeek());
                    notifyItemChanged(position);
                };
                // The box handles its own clicks, so a tap on it runs the listener once rather
                // than also reaching the row; the rebind then sets the box from the flag.
                itemView.setOnClickListener(toggle);
                checkBox.setOnClickListener(toggle);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "WeekdayListAdapter bindData");
            }
        }
    }
}
