/*
 * Inflates the data settings layout and gives each of its four rows a click listener that opens
 * the matching activity through CommonUtils.gotoActivity. The fragment holds no state and passes
 * no extras.
 */
package unnamed;

import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.more.deletedata.DeleteDataActivity;
import v2.mvp.ui.more.exportdata.ExportDataActivity;
import v2.mvp.ui.more.resetdata.ResetDataActivity;
import v2.mvp.ui.more.sync.SyncDataActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The data settings screen: one row each to synchronize, export, reload and delete all data.
 */
public class SettingDataFragment extends BaseFragment {

    /**
     * Sets no arguments bundle, so nothing is lost when the framework recreates the fragment
     * through its default constructor.
     */
    public static SettingDataFragment newInstance() {
        return new SettingDataFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_data;
    }

    @Override
    public void initViews(View view) {
        // getActivity() is read when the row is clicked, not when the listener is set.
        view.findViewById(R.id.tvSettingSync).setOnClickListener(v -> CommonUtils.gotoActivity(getActivity(), SyncDataActivity.class));
        view.findViewById(R.id.tvSettingExport).setOnClickListener(v -> CommonUtils.gotoActivity(getActivity(), ExportDataActivity.class));
        view.findViewById(R.id.tvSettingReload).setOnClickListener(v -> CommonUtils.gotoActivity(getActivity(), ResetDataActivity.class));
        view.findViewById(R.id.tvSettingDelete).setOnClickListener(v -> CommonUtils.gotoActivity(getActivity(), DeleteDataActivity.class));
    }
}
