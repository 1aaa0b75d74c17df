/*
 * Lets the user pick a recurring frequency from a list supplied by the presenter and hands the
 * choice back to the caller as an activity result. initData reads the starting repeat type and any
 * weekday list from the launching intent. loadData then finds the matching row, checks it and
 * labels it with the weekday summary. Tapping a row either returns it at once or, for the Other
 * type, opens WeekdayOptionActivity; onActivityResult then moves the check to that row. The
 * toolbar right button returns the current row, while back and save return a result with no time
 * value. selectedPosition is shared by all these paths and must index a valid row.
 */
package v2.mvp.ui.recurring.option_repeat.frequency;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.RecurringFrequency;
import com.cyretro.finance.model.RepeatObject;
import com.cyretro.finance.model.WeekDayRecurring;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.FrequencyListAdapter;
import unnamed.RecurringCacheHelper;
import unnamed.RecurringOptionView;
import unnamed.RecurringOptionsPresenter;
import unnamed.RecurringPresenter;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;

public class SelecteTimeRecurringActivity extends BaseListActivity<RecurringFrequency, RecurringPresenter> implements RecurringOptionView {
    /**
     * Bundle keys used both when reading the launching intent and when building results: the
     * repeat type value, the weekday list and the row index.
     */
    public static String keyRecurringTime = "Key_Recurring_Time";
    public static String keyRecurringOrder = "Key_Recurring_Order";
    public static String keyRecurringTimePosition = "Key_Recurring_Time_Position";
    /**
     * request code chon thu trong tuan
     */
    public static int requestCodeWeekday = 154;

    /**
     * Found in initData; clicking it ends the screen through finishWithDefault, the same path as
     * the toolbar back icon.
     */
    public CustomTextViewV2 saveTextView;


    /**
     * Replaced by the presenter's list in loadData and passed to showItems. Its indexes are used
     * interchangeably with adapter.getItem, and its rows' check and Other flags are edited in
     * place.
     */
    public ArrayList<RecurringFrequency> listFrequency = new ArrayList<>();

    /**
     * vị trí đã chọn
     */
    public int selectedPosition;

    /**
     * kiểu lặp lại khi vào màn hình
     */
    public int initialRepeatType;

    /**
     * Danh sách thứ trong tuần
     */
    public ArrayList<WeekDayRecurring> listWeekday;

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        // Both toolbar actions end the screen, but only the right button returns the selected row;
        // a click on the toolbar itself returns the default result with no time value.
        super.setupToolbar(toolbar);
        toolbar.setOnClickListener(this::onBackClicked);
        toolbar.setOnclickRightButton(rightButtonListener);
        toolbar.setImageDrawableVisible(false);
    }

    /**
     * Returns the row at selectedPosition as its repeat type value and index. The weekday list is
     * added only when that row is the Other type; for any other type, keyRecurringOrder is put
     * explicitly as null. If selectedPosition is outside the adapter, the exception is only
     * logged, no result is set and the screen stays open.
     */
    public View.OnClickListener rightButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (adapter.getItem(selectedPosition).getRepeatTypeValue() == CommonEnum.RecurringType.Other.getValue()) {
                    bundle.putSerializable(keyRecurringOrder, listWeekday);
                    bundle.putInt(keyRecurringTime, adapter.getItem(selectedPosition).getRepeatTypeValue());
                    bundle.putInt(keyRecurringTimePosition, selectedPosition);
                } else {
                    bundle.putSerializable(keyRecurringOrder, null);
                    bundle.putInt(keyRecurringTime, adapter.getItem(selectedPosition).getRepeatTypeValue());
                    bundle.putInt(keyRecurringTimePosition, selectedPosition);
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                onBack();
            } catch (Exception e) {
                CommonUtils.logException(e, "SelecteTimeRecurringActivity  onClick");
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_time_recurring;
    }

    @Override
    public RecurringPresenter createPresenter() {
        return new RecurringOptionsPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter<RecurringFrequency> createAdapter() {
        return new FrequencyListAdapter(this);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void loadData() {
        ArrayList<RecurringFrequency> listData = presenter.getRecurringFrequencies();
        listFrequency = listData;
        // Takes the first row whose repeat type equals initialRepeatType. If none matches,
        // selectedPosition keeps its old value, which is 0 on a fresh screen, so row 0 gets
        // checked. Example: rows with types 1, 2, 3 and initialRepeatType 2 give selectedPosition
        // 1.
        for (int i = 0; i < listFrequency.size(); i++) {
            if (listFrequency.get(i).getRepeatTypeValue() == initialRepeatType) {
                selectedPosition = i;
                break;
            }
        }
        // showItems must come first, because applyWeekDaySelection reads the selected row through
        // adapter.getItem.
        showItems(listData);
        applyWeekDaySelection(listData);
    }

    @Override
    public void initData() {
        saveTextView = findViewById(R.id.txtSave);
        CustomTextViewV2 txtSave = saveTextView;
        // Extras are read without a null check, so the launching intent must carry a bundle. The
        // int stored under keyRecurringTimePosition is later compared with repeat type values in
        // loadData, and the weekday list may be null.
        initialRepeatType = getIntent().getExtras().getInt(keyRecurringTimePosition);
        listWeekday = (ArrayList<WeekDayRecurring>) getIntent().getExtras().getSerializable(keyRecurringOrder);
        txtSave.setOnClickListener(this::onSaveClick);
    }

    @Override
    public void onViewDetail(RecurringFrequency o, int position) {
        try {
            // The tapped index is stored before anything else so that onActivityResult knows which
            // row to label when the weekday picker returns.
            selectedPosition = position;
            if (adapter.getItem(position).getRepeatTypeValue() == CommonEnum.RecurringType.Other.getValue()) {

                WeekdayOptionActivity weekdayOptionActivity = new WeekdayOptionActivity();
                Intent intent = new Intent(this, WeekdayOptionActivity.class);
                intent.putExtra(WeekdayOptionActivity.keyWeekday, listWeekday);
                // The picker's result comes back to onActivityResult under requestCodeWeekday;
                // this screen stays open meanwhile.
                startActivityForResult(intent, requestCodeWeekday);
            } else {
                returnSelection(position);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SelecteTimeRecurringActivity  showFormDetail");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        try {
            // Acts only on a non-empty list. A null list, which the picker's back icon returns,
            // leaves the current rows and listWeekday unchanged.
            if (requestCode == requestCodeWeekday && dataIntent != null && dataIntent.getExtras() != null) {
                ArrayList listWeek = (ArrayList<WeekDayRecurring>) dataIntent.getExtras().getSerializable(WeekdayOptionActivity.keyWeekday);
                if (listWeek != null && listWeek.size() > 0) {

                    listWeekday = listWeek;
                    // Every checked row is unchecked and loses its Other flag first, so that
                    // afterwards only the row at selectedPosition is checked.
                    for (RecurringFrequency frequency : listFrequency) {
                        if (frequency.isCheck()) {
                            frequency.setCheck(false);
                            frequency.setOther(false);
                        }
                    }
                    String weekDayCheck = "";
                    weekDayCheck = buildWeekDayText();
                    listFrequency.get(selectedPosition).setDayOfWeek(weekDayCheck);
                    listFrequency.get(selectedPosition).setOther(true);
                    listFrequency.get(selectedPosition).setCheck(true);
                    showItems(listFrequency);
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SelecteTimeRecurringActivity  onActivityResult");
        }
    }

    /**
     * load danh sách thứ và set lại thứ đã chọn
     *
     * @param listData
     */
    public final void applyWeekDaySelection(ArrayList<RecurringFrequency> listData) {

        try {
            // The row is checked even when no weekdays are known. The day label and Other flag are
            // set only when a non-empty weekday list came in, whatever the row's type.
            adapter.getItem(selectedPosition).setCheck(true);
            if (listWeekday != null && listWeekday.size() > 0) {
                String weekDayCheck = buildWeekDayText();
                listData.get(selectedPosition).setDayOfWeek(weekDayCheck);
                listData.get(selectedPosition).setOther(true);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "FrequencyOptionFragment.java");
        }
    }

    /**
     * khi chọn một item thì trả lại item đó
     *
     * @param position
     */
    public final void returnSelection(int position) {
        try {

            // The Other flag is cleared only if the row was already checked; the row is checked
            // again at the end before the screen closes.
            if (listFrequency.get(position).isCheck()) {
                listFrequency.get(position).setCheck(false);
                listFrequency.get(position).setOther(false);
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // This result carries only the type value and index; unlike the right button's result,
            // it adds no keyRecurringOrder entry.
            bundle.putInt(keyRecurringTime, listFrequency.get(position).getRepeatTypeValue());
            bundle.putInt(keyRecurringTimePosition, position);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            adapter.getItem(position).setCheck(true);
            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, "FrequencyOptionFragment.java");
        }

    }

    /**
     * xây dựng kiểu text thứ trong tuần
     *
     * @return
     */
    public final String buildWeekDayText() {
        // A missing or empty list yields an empty label. Otherwise RepeatObject converts the days
        // to int values, and RecurringCacheHelper turns those into display text.
        if (listWeekday == null || listWeekday.isEmpty()) {
            return "";
        }
        RepeatObject repeat = new RepeatObject();
        return RecurringCacheHelper.getWeekDayText(this, repeat.converWeekDayToIntValue(listWeekday));
    }

    /**
     * chức năng khi click icon back
     *
     * @param view
     */
    private void onBackClicked(View view) {
        finishWithDefault();
    }




    /**
     * chức năng khi click nút lưu
     *
     * @param view
     */
    private void onSaveClick(View view) {
        // Save behaves exactly like the back icon and returns no selection; only the toolbar right
        // button returns the highlighted row.
        finishWithDefault();
    }

    /**
     * Quay lại mặc định  khi bấm icon back hoặc nút save
     */
    public final void finishWithDefault() {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // A null String is stored under the int key. The caller gets RESULT_OK with no
            // position, and Bundle.getInt on this key falls back to its default because the value
            // is null.
            bundle.putString(keyRecurringTime, null);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, "SelecteTimeRecurringActivity saveClick");
        }
    }
}
