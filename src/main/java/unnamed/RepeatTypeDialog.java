/*
 * fetchData builds the rows from the localized name list and uses each name's position as both the
 * row id and the repeat-type value. The row whose position equals the repeatType passed to
 * newInstance starts marked. There is no presenter, and createAdapter supplies the
 * TimeSelectAdapter that draws the rows.
 */
package unnamed;

import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.TimeSelect;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * List screen for a budget's repeat type. Each row is one CommonEnum.BudgetRepeatType, named from
 * Budget.createListRepeatTypeName; a click hands the value and its name to the listener and goes
 * back. CUSTOM, a budget that does not repeat, runs over a period the user picks.
 */
public class RepeatTypeDialog extends BaseListFragment<TimeSelect, BasePresenter> {

    /**
     * Each constant is a BudgetRepeatType value under the name of the time range it covers; for
     * example, THIS_WEEK is the weekly value.
     */
    public static final int CUSTOM = CommonEnum.BudgetRepeatType.NoRepeat.getValue();
    public static final int TODAY = CommonEnum.BudgetRepeatType.ByDaily.getValue();
    public static final int THIS_WEEK = CommonEnum.BudgetRepeatType.ByWeekly.getValue();
    public static final int THIS_MONTH = CommonEnum.BudgetRepeatType.ByMonthly.getValue();
    public static final int THIS_QUARTER = CommonEnum.BudgetRepeatType.ByQuaterly.getValue();

    public static String ARG_REPEAT_TYPE = "KEY_REPEAT_TYPE";

    public int repeatType;
    public OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void onSelected(int optionValue, String optionString);
    }

    /**
     * Keeps the current type in the fragment arguments, which Android restores when it recreates
     * the fragment; initViews reads the value back.
     */
    public static RepeatTypeDialog newInstance(int repeatType) {
        Bundle args = new Bundle();
        args.putInt(ARG_REPEAT_TYPE, repeatType);
        RepeatTypeDialog fragment = new RepeatTypeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    @Override
    public void initViews(android.view.View view) {
        // Without arguments, repeatType stays 0, so row 0 is marked.
        if (getArguments() != null) {
            repeatType = getArguments().getInt(ARG_REPEAT_TYPE);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.budget_repeat_type_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_repeat_type;
    }

    @Override
    public void fetchData() {
        List<String> names = Budget.createListRepeatTypeName(getContext());
        List<TimeSelect> items = new ArrayList<>();
        // Position i serves as the value, so the name list is read in enum-value order; with
        // repeatType 2, the third row starts selected.
        for (int i = 0; i < names.size(); i++) {
            TimeSelect item = new TimeSelect();
            item.setId(i);
            item.setTitle(names.get(i));
            item.setSelect(i == repeatType);
            items.add(item);
        }
        afterLoadedDataSuccess(items);
    }

    @Override
    public void onItemClick(TimeSelect item, int pos) {
        // The listener is optional. The screen goes back even when none is set, and any failure is
        // logged rather than thrown.
        try {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(item.getId(), item.getTitle());
            }
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RepeatTypeDialog onItemClick");
        }
    }

    @Override
    public BaseRecyclerAdapter<TimeSelect> createAdapter() {
        return new TimeSelectAdapter(getContext());
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
