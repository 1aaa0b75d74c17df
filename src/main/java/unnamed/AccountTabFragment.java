package unnamed;

import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import mvp.ui.account.AccountListMainFragmentV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The accounts tab: holds the account lists, opened on the tab given under "KEY_currentTab"
 * (0 accounts, 1 saving, 2 goal saving), with the help tooltip when asked for.
 */
public class AccountTabFragment extends BaseTabContainerFragment {
    /**
     * Set once the main screen has resumed with this tab in it.
     */
    public static boolean isActive;

    /**
     * Told when the account help has been dismissed.
     */
    public AccountListFragment.DismissListener callback;

    public static AccountTabFragment newInstance(boolean showHelp) {
        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_SHOW_TOOLTIP", showHelp);
        AccountTabFragment fragment = new AccountTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(AccountListFragment.DismissListener callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_container;
    }

    @Override
    public int getContainerId() {
        return R.id.container_account;
    }

    @Override
    public void initViews(View rootView) {
        try {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            AccountListMainFragmentV2 fragment = AccountListMainFragmentV2.newInstance(args.getInt("KEY_currentTab", 0));
            fragment.getArguments().putBoolean("KEY_IS_SHOW_TOOLTIP", args.getBoolean("KEY_IS_SHOW_TOOLTIP", false));
            fragment.setFragmentListener(callback);
            addFragment(fragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountTabFragment initViews");
        }
    }
}
