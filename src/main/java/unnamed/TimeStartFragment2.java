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

/**
 * Lists the auto-lock delays. Picking one saves it, announces the change and returns to the
 * previous screen.
 */
public class TimeStartFragment2 extends BaseFragment implements TimeOptionAdapter.OnOptionSelectedListener {

    public static TimeStartFragment2 newInstance() {
        TimeStartFragment2 fm = new TimeStartFragment2();
        return fm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.regular_list_fragment;
    }


    @Override
    public void initViews(View rootView) {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            BaseRecyclerAdapter<TimeOptionItem> mAdapter = new TimeOptionAdapter(getActivity(), this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            mAdapter.setData(getLockTimeItems());
            recyclerView.setAdapter(mAdapter);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeStartFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // This screen has no action for the right toolbar button.
        toolbar.getRightButton().setVisibility(View.GONE);

    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Builds the five fixed lock options in display order and marks the one that matches the saved
     * delay.
     */
    public final List<TimeOptionItem> getLockTimeItems() {
        // These two lookups run outside the try, so a failure here reaches the caller instead of
        // being logged.
        final int selectedDay = SettingsCache.getInstance().getAutoLockTime().getValue();
        CommonEnum.AutoLockDelay selectedAutoLockDelay = CommonEnum.AutoLockDelay.getLockTime(selectedDay);
        List<TimeOptionItem> timeOptionItems = new ArrayList<>();
        try {
            TimeOptionItem optionItem0 = new TimeOptionItem();
            optionItem0.setTitle(getString(R.string.lock_time_now));
            optionItem0.setValue(CommonEnum.AutoLockDelay.LOCK_NOW.getValue());
            timeOptionItems.add(optionItem0);

            TimeOptionItem optionItem5s = new TimeOptionItem();
            optionItem5s.setTitle(getString(R.string.lock_time_5s));
            optionItem5s.setValue(CommonEnum.AutoLockDelay.LOCK_AFTER_5S.getValue());
            timeOptionItems.add(optionItem5s);

            TimeOptionItem optionItem10s = new TimeOptionItem();
            optionItem10s.setTitle(getString(R.string.lock_time_10s));
            optionItem10s.setValue(CommonEnum.AutoLockDelay.LOCK_AFTER_10S.getValue());
            timeOptionItems.add(optionItem10s);

            TimeOptionItem optionItem15s = new TimeOptionItem();
            optionItem15s.setTitle(getString(R.string.lock_time_15s));
            optionItem15s.setValue(CommonEnum.AutoLockDelay.LOCK_AFTER_15S.getValue());
            timeOptionItems.add(optionItem15s);

            TimeOptionItem optionItem30s = new TimeOptionItem();
            optionItem30s.setTitle(getString(R.string.lock_time_30s));
            optionItem30s.setValue(CommonEnum.AutoLockDelay.LOCK_AFTER_30S.getValue());
            timeOptionItems.add(optionItem30s);

            // Only an item whose value equals the saved delay is marked, and every other item is
            // cleared. If nothing matches, none is selected.
            for (final TimeOptionItem item : timeOptionItems) {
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
    public void onOptionSelected(TimeOptionItem item, int pos) {
        try {
            // A null item skips saving, but the screen still goes back.
            if (item != null) {
                SettingsCache.getInstance().saveAutoLockTime(item);
                // The change goes out on both the event bus and a local broadcast, so listeners of
                // either kind hear it. The action string must match the receiver's filter.
                EventBus.getDefault().post(new LockTimeChangedEvent());
                final Intent intent = new Intent("ChangeLockTimeSetting");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TimeStartFragment onClick");
        }

    }

    /**
     * Carries no data, so receivers have to read the new delay from the settings.
     */
    public static class LockTimeChangedEvent {

    }
}
