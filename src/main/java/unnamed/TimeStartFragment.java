/*
 * Lets the user pick the first day of the week, the first day of the month or the first month of
 * the year, according to type 1, 2 or 3. initViews restores type from the fragment arguments,
 * builds the option list for that type with the current setting checked, and shows it in a
 * TimeStartAdapter with this fragment as listener. Picking an item writes its value into the
 * matching UserSettingInfo field, saves the settings, sends a local "ChangeTimeSetting" broadcast,
 * navigates back and then syncs user info.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserSettingInfo;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class TimeStartFragment extends BaseFragment implements TimeStartAdapter.OnItemSelectedListener {

    /**
     * A value of 0 or any other number outside 1 to 3 makes getListTimeStart return an empty list
     * and makes onItemSelected change no setting field.
     */
    public int type = 0; //1: theo tuần, 2: theo tháng, 3: theo năm
    public UserSettingInfo userSetting;

    /**
     * type goes into the arguments as well as the field because Android restores arguments when it
     * recreates the fragment, while a recreated instance starts with the field's default.
     */
    public static TimeStartFragment newInstance(int type) {
        TimeStartFragment timeStart = new TimeStartFragment();
        timeStart.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        timeStart.setArguments(args);
        return timeStart;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_start;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.getRightButton().setVisibility(View.GONE);

    }

    @Override
    public void initViews(final View view) {
        try {
            List<TimeStartItem> listTimeStart = new ArrayList<>();
            RecyclerView recyclerView = view.findViewById(R.id.rcTimeStart);
            userSetting = UserSettings.getSettingInfo();
            if (getArguments() != null) {
                // The field value is the fallback when the arguments lack the "type" key.
                type = getArguments().getInt("type", type);
            }
            listTimeStart = getListTimeStart(type);
            TimeStartAdapter adapter = new TimeStartAdapter(getActivity(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            adapter.setItems(listTimeStart);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            CommonUtils.logException(e, "TimeStartFragment fragmentGettingStarted");
        }
    }

    /**
     * Sets the toolbar title before building the list, so the toolbar must already exist; any
     * exception reaching this catch is logged and an empty list is returned.
     */
    public final List<TimeStartItem> getListTimeStart(int type) {
        List<TimeStartItem> listTimeStart = new ArrayList<>();
        try {
            switch (type) {
                case 1:
                    toolbar.setTitle(getString(R.string.start_week));
                    listTimeStart = getListTimeStartDayOfWeek();
                    break;
                case 2: //theo tháng
                    toolbar.setTitle(getString(R.string.start_month));
                    listTimeStart = getListTimeStartDayOfMonth();
                    break;
                case 3://màn 1 theo năm
                    toolbar.setTitle(getString(R.string.start_year));
                    listTimeStart = getListTimeStartMonth();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TimeStartFragment getListTimeStart");
        }
        return listTimeStart;
    }

    public final List<TimeStartItem> getListTimeStartDayOfMonth() {
        // Read outside the try, so a failure here is caught by getListTimeStart instead and yields
        // an empty list.
        int startOfMonth = userSetting.StartOfMonth;
        List<TimeStartItem> listTimeStart = new ArrayList<>();
        try {
            // Offers days 1 to 28 only, days that every month has. Example: StartOfMonth 5 checks
            // only the item titled "5"; a stored value outside 1 to 28 leaves no item checked.
            for (int i = 1; i <= 28; i++) {
                TimeStartItem tmpItem = new TimeStartItem();
                tmpItem.setType(2);
                tmpItem.setTitle(String.valueOf(i));
                tmpItem.setValue(i);
                if (i != startOfMonth) {
                    tmpItem.setChecked(false);
                } else {
                    tmpItem.setChecked(true);
                }
                listTimeStart.add(tmpItem);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TimeStartFragment getListTimeStartDayOfWeek");
        }
        return listTimeStart;
    }

    public final List<TimeStartItem> getListTimeStartDayOfWeek() {
        // Also outside the try, so a failure to map StartOfWeek reaches the catch in
        // getListTimeStart.
        CommonEnum.WeekDay weekDay = CommonEnum.WeekDay.getWeekDay(userSetting.StartOfWeek);
        List<TimeStartItem> listTimeStart = new ArrayList<>();
        try {
            // Items run Monday to Sunday and carry the WeekDay enum values as their values; unlike
            // the month and year lists, these items get no type set.
            TimeStartItem monDay = new TimeStartItem();
            monDay.setTitle(getString(R.string.timestart_monDay));
            monDay.setValue(CommonEnum.WeekDay.monDay.getValue());
            listTimeStart.add(monDay);

            TimeStartItem tuesDay = new TimeStartItem();
            tuesDay.setTitle(getString(R.string.timestart_tuesDay));
            tuesDay.setValue(CommonEnum.WeekDay.tuesDay.getValue());
            listTimeStart.add(tuesDay);

            TimeStartItem wednesDay = new TimeStartItem();
            wednesDay.setTitle(getString(R.string.timestart_wednesDay));
            wednesDay.setValue(CommonEnum.WeekDay.wednesDay.getValue());
            listTimeStart.add(wednesDay);

            TimeStartItem thursDay = new TimeStartItem();
            thursDay.setTitle(getString(R.string.timestart_thursDay));
            thursDay.setValue(CommonEnum.WeekDay.thursDay.getValue());
            listTimeStart.add(thursDay);

            TimeStartItem friDay = new TimeStartItem();
            friDay.setTitle(getString(R.string.timestart_friDay));
            friDay.setValue(CommonEnum.WeekDay.friDay.getValue());
            listTimeStart.add(friDay);

            TimeStartItem saturDay = new TimeStartItem();
            saturDay.setTitle(getString(R.string.timestart_saturDay));
            saturDay.setValue(CommonEnum.WeekDay.saturDay.getValue());
            listTimeStart.add(saturDay);

            TimeStartItem sunDay = new TimeStartItem();
            sunDay.setTitle(getString(R.string.timestart_sunDay));
            sunDay.setValue(CommonEnum.WeekDay.sunDay.getValue());
            listTimeStart.add(sunDay);

            // Checks the item whose value matches the stored StartOfWeek's enum value and clears
            // all others.
            for (TimeStartItem item : listTimeStart) {
                if (item.getValue() == weekDay.getValue()) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TimeStartFragment getListTimeStartDayOfWeek");
        }
        return listTimeStart;
    }


    public final List<TimeStartItem> getListTimeStartMonth() {
        List<TimeStartItem> listTimeStart = new ArrayList<>();
        try {
            // Month numbers 1 to 12 serve as values, titles come from MonthOfYear with the
            // activity, and the item equal to StartOfYear is checked.
            for (int i = 1; i <= 12; i++) {
                CommonEnum.MonthOfYear enumMonth = CommonEnum.MonthOfYear.getMonthOfYearEnum(i);
                TimeStartItem tmpItem = new TimeStartItem();
                tmpItem.setType(3);
                tmpItem.setTitle(enumMonth.getTitle(getActivity()));
                tmpItem.setValue(i);
                if (i != userSetting.StartOfYear) {
                    tmpItem.setChecked(false);
                } else {
                    tmpItem.setChecked(true);
                }

                listTimeStart.add(tmpItem);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "TimeStartFragment getListTimeStartDayOfWeek");
        }
        return listTimeStart;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.setupDataTime;
    }

    @Override
    public void onItemSelected(TimeStartItem item, int pos) {
        try {
            // type picks which setting field receives the value; any other type still saves the
            // unchanged settings, broadcasts and navigates back.
            if(type == 1){
                userSetting.StartOfWeek = item.getValue();
            }else if(type ==2){
                userSetting.StartOfMonth= item.getValue();
            }else if(type ==3){
                userSetting.StartOfYear= item.getValue();
            }
            // Saved before the broadcast so receivers that read UserSettings see the new value;
            // syncUserInfo runs only after onBack has been called.
            UserSettings.setSettingInfo(userSetting);
            Intent intent = new Intent("ChangeTimeSetting");
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).sendBroadcast(intent);
            onBack();
            CommonUtils.syncUserInfo( MISAApplication.getAppContext());

        } catch (Exception e) {
            CommonUtils.logException(e, "TimeStartFragment onClick");
        }
    }

    public static class Placeholder {
    }
}
