/*
 * Shows a menu of three rows, each of which replaces the hosting activity's content with a
 * different tax screen: the personal tax calculator, the monthly finalization input or the yearly
 * finalization input. ButterKnife binds the rows in initViews and sends their clicks to
 * onViewClicked, which picks one of the three switch methods by view id. Each switch method acts
 * only when the host is a PersonTaxActivity: it builds a new fragment through that fragment's
 * newInstance factory and passes it to putContentToFragment. onDestroyView depends on the unbinder
 * that initViews stored.
 */
package v2.mvp.ui.more.persontax;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseFragment;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.persontax.finalizationtax.month.FinalizationTaxMonthFragment;
import v2.mvp.ui.more.persontax.finalizationtax.year.FinalizationTaxYearFragment;
import vn.com.cyretro.misafinancialbook.R;

public class PersonalTaxMainFragment extends BaseFragment {
    @BindView(R.id.lnTaxCalculate)
    public LinearLayout lnTaxCalculate;
    @BindView(R.id.lnFinalizeByMonth)
    public LinearLayout lnFinalizeByMonth;
    @BindView(R.id.lnFinalizeByYear)
    public LinearLayout lnFinalizeByYear;
    /**
     * Unbinder returned by ButterKnife.bind in initViews. onDestroyView calls unbind on it to
     * clear the row fields and their click listeners.
     */
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return 2131493302;
    }

    @Override
    public void initViews(View view) {
        // A binding failure is logged and not rethrown, which leaves the row fields and the
        // unbinder unset.
        try {
            unbinder = ButterKnife.bind(this, view);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalTaxMainFragment fragmentGettingStarted");
        }
    }

    @Override
    public String getTitle() {
        // Supplies no title text; setupToolbar below hides the toolbar's centre area instead.
        return null;
    }

    @OnClick({R.id.lnTaxCalculate, R.id.lnFinalizeByMonth, R.id.lnFinalizeByYear})
    public void onViewClicked(View view) {
        // Ids other than the three bound rows match no case and do nothing.
        switch (view.getId()) {
            case R.id.lnTaxCalculate:
                switchScreenCalculatePersonalTax();
                break;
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
        // Runs the base toolbar setup first, then hides the centre layout.
        toolbarV2.setLayoutCenterVisible(false);
    }

    /**
     * Takes no arguments, so the new fragment carries no bundle state.
     */
    public static PersonalTaxMainFragment newInstance() {
        return new PersonalTaxMainFragment();
    }

    /**
     * Chuyển qua màn hình PersonTaxFragmentV2
     */
    public final void switchScreenCalculatePersonalTax(){
        try {
            // The instanceof check turns a click into a no-op when the fragment is detached
            // (getActivity() returns null) or when it is hosted by another activity type. Any
            // exception from the transaction is logged and not rethrown.
            if (getActivity() instanceof PersonTaxActivity)
                ((PersonTaxActivity) getActivity()).
                        putContentToFragment(PersonTaxFragmentV2.newInstance());
        }catch (Exception ex){
            CommonUtils.logException(ex,"PersonalTaxMainFragment switchScreenCalculatePersonalTax");
        }
    }
    /**
     * Chuyển qua màn hình FinalizationTaxMonthFragment
     */
    public final void switchScreenFinalizationTaxInputMonth() {
        try {
            // Same guard as the calculator switch, but it opens a new monthly finalization input
            // fragment.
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
            // Same guard again, opening a new yearly finalization input fragment.
            if (getActivity() instanceof PersonTaxActivity)
                ((PersonTaxActivity) getActivity()).
                        putContentToFragment(FinalizationTaxYearFragment.newInstance());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TaxFinalizationFragment switchScreenFinalizationTaxInputYear");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in initViews. The binding class throws IllegalStateException
        // if unbind runs a second time.
        unbinder.unbind();
    }
}
