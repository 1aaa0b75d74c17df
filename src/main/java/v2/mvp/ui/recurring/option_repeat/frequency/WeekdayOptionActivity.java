/*
 * Shows the week days from the presenter as a checkable list, pre-checks those passed in by the
 * caller, and returns the checked days as an activity result. initData must read the incoming list
 * before loadData calls restoreCheckedWeeks. The done button will not close the screen while
 * nothing is checked. The back icon returns a null list, which SelecteTimeRecurringActivity
 * ignores.
 */
package v2.mvp.ui.recurring.option_repeat.frequency;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.WeekDayRecurring;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.RecurringOptionView;
import unnamed.RecurringOptionsPresenter;
import unnamed.RecurringPresenter;
import unnamed.WeekdayListAdapter;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomToolbarV2;

public class WeekdayOptionActivity extends BaseListActivity<WeekDayRecurring, RecurringPresenter> implements RecurringOptionView {
    /**
     * Rows from the presenter; onDoneClick collects those whose checkWeek flag is set.
     */
    public ArrayList<WeekDayRecurring> listWeekday = new ArrayList<>();
    /**
     * The same key carries the incoming selection in the launching intent and the outgoing
     * selection in the result.
     */
    public static String keyWeekday = "Key_Weekday";
    /**
     * danh sách thứ đã chọn
     */
    public ArrayList<WeekDayRecurring> listWeekdaySelected;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weekday_option;
    }

    @Override
    public RecurringPresenter createPresenter() {
        return new RecurringOptionsPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new WeekdayListAdapter(this);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void loadData() {
        // Rows must be stored and shown before restoreCheckedWeeks marks them.
        listWeekday = presenter.getWeekDays();
        showItems(listWeekday);
        restoreCheckedWeeks();
    }

    @Override
    public void initData() {

        // This may be null when the caller has no weekday list yet, in which case
        // restoreCheckedWeeks checks nothing.
        listWeekdaySelected = (ArrayList<WeekDayRecurring>) getIntent().getExtras().getSerializable(keyWeekday);
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(getString(R.string.frequency_title));
        toolbar.setOnClickListener(this::onBackClicked);
        toolbar.setOnclickRightButton(this::onDoneClick);
    }

    @Override
    public void onViewDetail(WeekDayRecurring o, int position) {

    }


    /**
     * khôi phục lại theo danh sách thứ đã chọn
     */
    public final void restoreCheckedWeeks() {
        try {
            if (listWeekdaySelected != null && listWeekdaySelected.size() > 0) {
                for (WeekDayRecurring item : listWeekday) {
                    for (int i = 0; i < listWeekdaySelected.size(); i++) {
                        // Rows are matched by week type value rather than by object, and flags are
                        // only ever set to true. A selected day with no matching row is ignored.
                        if (item.getWeekTypeValue() == listWeekdaySelected.get(i).getWeekTypeValue()) {
                            item.setCheckWeek(true);
                        }
                    }

                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "WeekdayOptionActivity  cachePositionChoose");
        }
    }


    /**
     * chức năng khi click icon back
     *
     * @param view
     */
    private void onBackClicked(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Putting an explicit null tells the caller that no new selection was made.
        bundle.putSerializable(keyWeekday, null);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        onBack();
    }

    /**
     * lưu lại thứ đã chọn
     *
     * @param view
     */
    private void onDoneClick(View view) {
        try {
            int countCheck = 0;
            ArrayList listDay = new ArrayList();
            for (int i = 0; i < listWeekday.size(); i++) {
                if (listWeekday.get(i).isCheckWeek()) {
                    listDay.add(listWeekday.get(i));
                    countCheck++;
                }
            }
            // Example: with Monday and Friday checked, listDay holds those two rows and countCheck
            // is 2. With nothing checked, a warning is shown and the screen stays open with no
            // result set.
            if (countCheck == 0) {
                CommonUtils.showWarningDialog(this, getString(R.string.remind_null_weekday));
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(keyWeekday, listDay);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                onBack();
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "WeekdayOptionActivity  onClick");
        }
    }
}
