/*
 * Screen where the user picks how often a savings goal recurs; the choice goes back to the caller
 * as an activity result. initData reads the current type and weekday list from the launching
 * intent, loadData has the presenter build the rows from them, and FrequencyAdapter shows them.
 * Picking a plain frequency returns right away through the adapter listener, while the confirm
 * controls (a text view and the toolbar's right button) look for the checked row and return that.
 * Results use the same "Key_Frequency_Type" and "Key_Frequency_Time" keys as the input, with the
 * time given either as an int or as a serialized weekday list.
 */
package v2.mvp.ui.account.GoalSaving.Add.frequency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddGoalSavingAccountPresenter;
import unnamed.FragmentConstants;
import unnamed.BaseRecyclerAdapter;
import unnamed.FrequencyBase;
import unnamed.FrequencyItem;
import unnamed.AddGoalSavingAccountView;
import unnamed.WeekTypeModel;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;

public class SelectFrequenceGoalSavingActivityV2 extends BaseListActivity<FrequencyBase, AddGoalSavingAccountPresenter> implements AddGoalSavingAccountView {
    public CustomTextViewV2 frequencyText;
    /**
     * Replaced in initData; Bundle.getInt gives 0 for a missing key, so 10 stays only if reading
     * the extras throws first.
     */
    public int frequencyType = 10; // nếu chọn theo ngày trong tuần thì truyền theo mảng selectedWeekDays ở dưới
    public List<FrequencyBase> items;
    /**
     * initData may replace this with null from the intent; loadData swaps null for an empty list
     * before calling the presenter.
     */
    public List<WeekTypeModel> selectedWeekDays = new ArrayList<>();
    public FrequencyItem selectedItem;

    @Override
    public void initData() {
        try {
            frequencyText = findViewById(2131299152);

            frequencyType = getIntent().getExtras().getInt("Key_Frequency_Type");
            selectedWeekDays = (List<WeekTypeModel>)getIntent().getExtras().getSerializable("Key_Frequency_Time");

            // Attached after the extras are read, so if reading them throws, the confirm text gets
            // no click listener.
            frequencyText.setOnClickListener(onConfirmClickListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectFrequenceGoalSavingActivityV2 activityGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnClickListener(this::onBackClicked);
        toolbar.setImageDrawableVisible(false);
        toolbar.setOnclickRightButton(onConfirmClickListener);
    }

    @Override
    public void loadData() {
        try {
            if (selectedWeekDays == null) {
                selectedWeekDays = new ArrayList<>();
            }
            // Kept in a field because the confirm listener and onFrequencySelected scan this same
            // list later.
            items = presenter.getItemsByFilter(frequencyType, selectedWeekDays);
            showItems(items);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectFrequenceGoalSavingActivityV2 executeLoadData");
        }
    }

    @Override
    public BaseRecyclerAdapter<FrequencyBase> createAdapter() {
        FrequencyAdapter adapter = new FrequencyAdapter(this);
        adapter.setListener(frequencyItem -> onFrequencySelected(frequencyItem));
        return adapter;
    }

    //frequency update
    public final void onFrequencySelected(FrequencyItem frequencyItem) {
        try {
            Intent intentBroadcast = new Intent();
            Bundle mExtras = new Bundle();
            if (!frequencyItem.isByWeekday()) {
                mExtras.putInt("Key_Frequency_Type", frequencyItem.getFrequencyType());
                mExtras.putInt("Key_Frequency_Time", frequencyItem.getFrequencyTime());
            } else {
                selectedWeekDays.clear();
                for (FrequencyBase item : items) {
                    if (item instanceof WeekTypeModel) {
                        if (((WeekTypeModel) item).isCheckWeek()) {
                            selectedWeekDays.add((WeekTypeModel) item);
                        }
                    }
                }
                if (selectedWeekDays.size() != CommonEnum.CalendarWeekDay.values().length){
                    mExtras.putInt("Key_Frequency_Type", frequencyItem.getFrequencyType());
                    mExtras.putSerializable("Key_Frequency_Time", (Serializable) selectedWeekDays);
                }
                else {
                    mExtras.putInt("Key_Frequency_Type", CommonEnum.FrequencyType.Bydayly.getValue());
                    mExtras.putInt("Key_Frequency_Time", ((FrequencyItem)items.get(0)).getFrequencyTime());
                }
            }
            intentBroadcast.putExtras(mExtras);
            // The result must be set before onBack so that it reaches the caller.
            setResult(Activity.RESULT_OK, intentBroadcast);
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectFrequenceGoalSavingActivityV2 hanldeItemClick");
        }
    }

    private void onBackClicked(View view) {
        onBack();
    }
    /**
     * If several frequency rows are checked, the last one in list order is the one returned.
     */
    public View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                for (FrequencyBase itemTemp : items) {
                    if (itemTemp instanceof FrequencyItem) {
                        if (((FrequencyItem) itemTemp).isChecked()) {
                            frequencyType = ((FrequencyItem) itemTemp).getFrequencyType();
                            selectedItem = ((FrequencyItem) itemTemp);
                        }
                    }
                }
                onFrequencySelected(selectedItem);
                onBack();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RecurringRepeatActivity  onClick");
            }
        }
    };

    //end frequency update
    
    @Override
    public int getLayoutId() {
        return 2131492936;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseFrequency;
    }

    @Override
    public AddGoalSavingAccountPresenter createPresenter() {
        return new AddGoalSavingAccountPresenter(this);
    }

    @Override
    public void onSelectedFromAccount() {

    }

    @Override
    public void onViewDetail(FrequencyBase item, int position) {

    }
}
