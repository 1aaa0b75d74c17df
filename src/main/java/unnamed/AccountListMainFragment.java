/*
 * Screen for the savings tab. It sets the toolbar title and back action, and places an
 * AccountSavingListFragment inside its own child container when the view is set up. The back
 * button delegates to onBack, and the layout comes from saving_tab_main_fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class AccountListMainFragment extends BaseFragment {

    public static AccountListMainFragment newInstance() {
        Bundle args = new Bundle();
        AccountListMainFragment fragment = new AccountListMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            // The list fragment is added only when this fragment already reports itself visible;
            // otherwise initViews leaves the container empty and nothing else in this class adds
            // it later.
            if (isVisible()) {
                AccountSavingListFragment fragment = new AccountSavingListFragment();
                showContentFragment(fragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountListMainFragment fragmentGettingStarted");
        }
    }

    @Override
    public String getScreenName() {
        // No screen name is reported for this fragment.
        return null;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setLayoutCenterVisible(false);
        toolbar.setTitle(getString(R.string.title_saving_tab));
        // The left toolbar button runs onToolbarLeftClick, which returns to the previous screen.
        toolbar.setOnclickLeftButton(AccountListMainFragment.this::onToolbarLeftClick);
    }

    public void showContentFragment(Fragment fragment) {
        try {
            // When the fragment is detached, getActivity is null, and the transaction is skipped
            // so that the child fragment manager is never touched.
            if (getActivity() != null) {
                FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
                // add, not replace, is used: each call stacks one more fragment in
                // fragment_container_view on top of any that are already there.
                mFragmentTransaction.add(R.id.fragment_container_view, fragment);
                // commit schedules the transaction rather than running it at once. An exception
                // thrown here, for example after state has been saved, is caught and logged.
                mFragmentTransaction.commit();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingListMainFragment  putContentToFragment");
        }
    }

    /**
     * quay lại màn hình trước đó
     *
     * @param view
     */
    private void onToolbarLeftClick(View view) {
        onBack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.saving_tab_main_fragment;
    }
}
