/*
 * Shows the auto-lock delay choices as a list, marks the one stored in SettingsCache, and when a
 * row is picked saves it, announces the change and closes. initViews fills a TimeOptionAdapter
 * from getLockTimeItems and passes this fragment as its listener, so a tap comes back through
 * onOptionSelected. The change is announced twice: as a LockTimeChangedEvent on the event bus and
 * as a local broadcast with the action "ChangeLockTimeSetting", so listeners on either channel
 * hear of it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class AutoLockSettingFragment extends BaseFragment implements TimeOptionAdapter.OnOptionSelectedListener {

    public static AutoLockSettingFragment newInstance() {
        return new AutoLockSettingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.regular_list_fragment;
    }


    @Override
    public void initViews(View rootView) {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            BaseRecyclerAdapter<TimeOption> mAdapter = new TimeOptionAdapter(getActivity(), this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            mAdapter.setItems(getLockTimeItems());
            recyclerView.setAdapter(mAdapter);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeStartFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right toolbar button is hidden, which leaves tapping a row as the only way to
        // choose.
        toolbar.getRightButton().setVisibility(View.GONE);

    }

    @Override
    public String getScreenName() {
        return null;
    }

    public final List<TimeOption> getLockTimeItems() {
        final long selectedDay = SettingsCache.getInstance().getAutoLockTime().getValue();
        // The stored value is mapped back to its AutoLockDelay, and the loop below compares
        // values, not names.
        CommonEnum.AutoLockDelay selectedAutoLockDelay = CommonEnum.AutoLockDelay.getLockTime(selectedDay);
        List<TimeOption> timeOptionItems = new ArrayList<>();
        try {
            // The rows are built in a fixed order: now, 5s, 10s, 15s and 30s. Each row takes its
            // value straight from AutoLockDelay, so it can equal the stored delay's value.
            TimeOption optionItem0 = new TimeOption();
            optionItem0.setName(getString(R.string.lock_time_now));
            optionItem0.setValue(CommonEnum.AutoLockDelay.LOCK_NOW.getValue());
            timeOptionItems.add(optionItem0);

            TimeOption optionItem5s = new TimeOption();
            optionItem5s.setName(getString(R.string.lock_time_5s));
            optionItem5s.setValue(CommonEnum.AutoLockDelay.LOCK_AFTER_5S.getValue());
            timeOptionItems.add(optionItem5s);

            TimeOption optionItem10s = new TimeOption();
            optionItem10s.setName(getString(R.string.lock_time_10s));
            optionItem10s.setValue(CommonEnum.AutoLockDelay.LOCK_AFTER_10S.getValue());
            timeOptionItems.add(optionItem10s);

            TimeOption optionItem15s = new TimeOption();
            optionItem15s.setName(getString(R.string.lock_time_15s));
            optionItem15s.setValue(CommonEnum.AutoLockDelay.LOCK_AFTER_15S.getValue());
            timeOptionItems.add(optionItem15s);

            TimeOption optionItem30s = new TimeOption();
            optionItem30s.setName(getString(R.string.lock_time_30s));
            optionItem30s.setValue(CommonEnum.AutoLockDelay.LOCK_AFTER_30S.getValue());
            timeOptionItems.add(optionItem30s);

            // Every row's flag is set, not only the matching one. For example, a stored
            // LOCK_AFTER_10S marks only the third row. If no value matches, no row is marked.
            for (final TimeOption item : timeOptionItems) {
                if (item.getValue() == selectedAutoLockDelay.getValue()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeStartFragment getListTimeStartDayOfWeek");
        }
        return timeOptionItems;
    }

    @Override
    public void onOptionSelected(TimeOption item, int pos) {
        try {
            if (item != null) {
                // The setting is saved before either announcement, so any receiver that reads
                // SettingsCache when notified already finds the new delay.
                SettingsCache.getInstance().saveAutoLockTime(item);
                EventBus.getDefault().post(new LockTimeChangedEvent());
                final Intent intent = new Intent("ChangeLockTimeSetting");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
            // onBack runs even when item is null, so the screen closes whether or not anything was
            // saved.
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeStartFragment onClick");
        }

    }

    /**
     * The event carries no value, so a subscriber has to read the new delay from where
     * onOptionSelected saved it.
     */
    public static class LockTimeChangedEvent {

    }
}
