/*
 * Tab container fragment for the settings area. It supplies its layout, screen name and child
 * container, and loads SettingMenuFragment into that container when its views are set up. On
 * resume it refreshes the budget history, starts a data sync when that refresh asks for one, and
 * adjusts the status bar. Exceptions in view setup and on resume are logged rather than rethrown.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;

import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

public class MoreFragment extends BaseTabContainerFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.other;
    }

    @Override
    public int getContainerId() {
        return R.id.rlMoreFragmentMainContainer;
    }

    public static MoreFragment newInstance() {
        // Sets an empty argument bundle, so getArguments returns a bundle rather than null.
        Bundle args = new Bundle();
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * hàm thưc hiện load màn hình cấu hình
     *
     * @param mScreeen
     */
    @Override
    public void initViews(View mScreeen) {
        try {
            // A failure here is only logged, so the container may be left without its menu.
            replaceFragment(new SettingMenuFragment(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DashBoardFragmentMainContainer fragmentGettingStarted");
        }
    }

    @Override
    public void updateSystemUi() {
        super.updateSystemUi();
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Exactly two child fragments get a translucent status bar. Any other count, including
        // one, gets the light status bar instead.
        if (getChildFragmentManager().getFragments().size() == 2) {
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
        } else {
            CommonUtils.setLightStatusBar(getActivity());
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            SqliteBudget sqliteBudget = new SqliteBudget(getContext());
            // The sync runs only when the budget history update returns true.
            if (sqliteBudget.autoUpdateBudgetHistory()) {
                SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            }
            // The translucent bar is reapplied only while tab index 4 is selected and the fragment
            // currently shown is the settings menu.
            if (MainTabActivity.currentTabIndex == 4 && getFragment() instanceof SettingMenuFragment) {
                StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoreFragmentMainContainer  onResume");
        }
    }
}
