/*
 * Offers two choices, opening either the monthly or the yearly finalization input fragment inside
 * PersonTaxActivity. ButterKnife binds the two rows in initViews, and their clicks reach
 * onViewClicked, which calls the matching switch method. Each switch method checks the host type,
 * builds a new fragment through newInstance, hands it to putContentToFragment and logs any
 * exception. The unbinder stored by initViews is released in onDestroyView.
 */
package v2.mvp.ui.more.persontax.finalizationtax;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseFragment;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.persontax.PersonTaxActivity;
import v2.mvp.ui.more.persontax.finalizationtax.month.FinalizationTaxMonthFragment;
import v2.mvp.ui.more.persontax.finalizationtax.year.FinalizationTaxYearFragment;
import vn.com.cyretro.misafinancialbook.R;

public class TaxFinalizationFragment extends BaseFragment {
    @BindView(R.id.lnFinalizeByMonth)
    public LinearLayout lnFinalizeByMonth;
    @BindView(R.id.lnFinalizeByYear)
    public LinearLayout lnFinalizeByYear;
    /**
     * Set only by a successful bind in initViews; onDestroyView calls unbind on it.
     */
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return 2131493294;
    }

    @Override
    public void initViews(View view) {
        try {
            // Binding exceptions are logged and swallowed, so the fragment stays on screen with
            // its row fields unset.
            unbinder = ButterKnife.bind(this, view);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TaxFinalizationFragment fragmentGettingStarted");
        }
    }




    @Override
    public String getTitle() {
        return null;
    }

    @OnClick({R.id.lnFinalizeByMonth, R.id.lnFinalizeByYear})
    public void onViewClicked(View view) {
        // Only the two bound row ids are handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.lnFinalizeByMonth:
                switchScreenFinalizationTaxInputMonth();
                break;
            case R.id.lnFinalizeByYear:
                switchScreenFinalizationTaxInputYear();
                break;
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbarV2) {
        super.setupToolbar(toolbarV2);
        // Hides the toolbar's centre layout after the base configuration.
        toolbarV2.setLayoutCenterVisible(false);
    }

    /**
     * Chuyển qua màn hình FinalizationTaxMonthFragment
     */
    public final void switchScreenFinalizationTaxInputMonth() {
        try {
            // A detached fragment, or a host other than PersonTaxActivity, makes this step skip
            // silently.
            if (getActivity() instanceof PersonTaxActivity)
                ((PersonTaxActivity) getActivity()).
                        putContentToFragment(FinalizationTaxMonthFragment.newInstance());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TaxFinalizationFragment switchScreenFinalizationTaxInputMonth");
        }
    }

    /**
     * Chuyển qua màn hình FinalizationTaxYearFragment
     */
    public final void switchScreenFinalizationTaxInputYear() {
        try {
            // Mirrors the monthly switch but opens a new yearly input fragment.
            if (getActivity() instanceof PersonTaxActivity)
                ((PersonTaxActivity) getActivity()).
                        putContentToFragment(FinalizationTaxYearFragment.newInstance());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TaxFinalizationFragment switchScreenFinalizationTaxInputYear");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls unbind on the stored unbinder; a repeat call throws from the binding class.
        unbinder.unbind();
    }
}
