/*
 * Hosts the income and expense report as five tabbed child fragments in a ViewPager and relays
 * report settings to them. initViews binds the views and registers on the default EventBus,
 * onDelayedInit then builds the tabs, and onDestroy unregisters. Account selections and the
 * transfer and debt-loan include switches arrive as events. Each is applied after a 170 ms delay
 * and pushed to every child once the tabs exist. Page changes log an analytics event and toggle
 * the toolbar centre and the share button, while shareCurrentPage and the one-time share tooltip
 * act on the page and button currently held.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;

import java.util.ArrayList;

import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.report.incomeexpense.group.IncomeExpenseGroupReportFragment;
import v2.mvp.ui.report.incomeexpense.option.IncomeExpenseOptionReportFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IncomeExpenseReportFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Set in setupTabs and null until then. They sit at tab positions 0 to 4 in declaration order,
     * and the index checks in shareCurrentPage and onPageSelected rely on that order.
     */
    public IncomeExpenseCurrentReportFragment allFragment;
    public IncomeExpenseGroupReportFragment monthFragment;
    public IncomeExpenseGroupReportFragment quarterFragment;
    public IncomeExpenseGroupReportFragment yearFragment;
    public IncomeExpenseOptionReportFragment optionFragment;
    /**
     * Compared with each ReportSelectionEvent's report type, so only selections tagged with this
     * key are applied here.
     */
    public static String reportKey = "KEY_INCOME_EXPENSE_REPORT";
    public ImageView shareButton;


    /**
     * Last values received from events, stored even when the child fragments do not exist yet.
     */
    public ArrayList<Account> accounts;
    /**
     * hiddenBalance takes the transfer event's isIncluded value and hiddenDetails takes the
     * debt-loan event's.
     */
    public boolean hiddenBalance = false, hiddenDetails = false;

    public static IncomeExpenseReportFragment newInstance(ImageView shareButton) {
        // The argument bundle stays empty; the share button reaches the fragment only through the
        // field set just below.
        Bundle args = new Bundle();
        IncomeExpenseReportFragment fragment = new IncomeExpenseReportFragment();
        fragment.setShareButton(shareButton);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_v2;
    }

    @Override
    public void initViews(View rootView) {
        try {
            // Registered here and unregistered in onDestroy. initViews runs again when the view is
            // rebuilt, so it registers only once per fragment.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            tabLayout = rootView.findViewById(R.id.tabLayout);
            viewPager = rootView.findViewById(R.id.viewpager);
            viewPager.addOnPageChangeListener(this);


        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportMainFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // Hidden at first; onPageSelected shows it again only while page 0 is selected.
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        // Child fragments are built only when visible. Until then the five child fields are null,
        // and the apply methods below skip them.
        if (isVisible()) {
            setupTabs();
        }
    }

    public final void setShareButton(ImageView shareButton) {
        try {
            this.shareButton = shareButton;
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportMainFragment  setRightButton");
        }
    }

    public final void setupTabs() {
        try {

            ReportPagerAdapter adapter = new ReportPagerAdapter(getChildFragmentManager());

            allFragment = new IncomeExpenseCurrentReportFragment();
            monthFragment = new IncomeExpenseGroupReportFragment();
            quarterFragment = new IncomeExpenseGroupReportFragment();
            yearFragment = new IncomeExpenseGroupReportFragment();
            optionFragment = new IncomeExpenseOptionReportFragment();

            // The all and option tabs get no report type; only the three group fragments are told
            // which period to group by.
            monthFragment.setReportType(CommonEnum.ReportTimeOption.Month.getValue());
            quarterFragment.setReportType(CommonEnum.ReportTimeOption.Quarter.getValue());
            yearFragment.setReportType(CommonEnum.ReportTimeOption.Year.getValue());

            // Insertion order fixes the tab positions: 0 all, 1 month, 2 quarter, 3 year, 4
            // option.
            adapter.addFragment(allFragment, getString(R.string.report_all_title));
            adapter.addFragment(monthFragment, getString(R.string.report_month_title));
            adapter.addFragment(quarterFragment, getString(R.string.report_quarter_title));
            adapter.addFragment(yearFragment, getString(R.string.report_year_title));
            adapter.addFragment(optionFragment, getString(R.string.report_selection_title));

            viewPager.setAdapter(adapter);
            // The limit covers all five pages, so none is torn down while swiping, and each child
            // stays able to take the setters called from the event handlers.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            // Called after setAdapter so the tabs take their titles from the adapter.
            tabLayout.setupWithViewPager(viewPager);
            // Opens on the month tab rather than on position 0.
            viewPager.setCurrentItem(1);

        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportMainFragment setupTabLayout");
        }
    }

    public void shareCurrentPage() {
        try {
            // Position 0 has no branch, so sharing does nothing there. Positions 1 to 3 pass the
            // page index itself to changeReportType, for example 2 on the quarter tab. Position 4
            // calls shareReport on the option fragment instead.
            if (viewPager.getCurrentItem() == 1) {
                monthFragment.changeReportType(viewPager.getCurrentItem());
            } else if (viewPager.getCurrentItem() == 2) {
                quarterFragment.changeReportType(viewPager.getCurrentItem());
            } else if (viewPager.getCurrentItem() == 3) {
                yearFragment.changeReportType(viewPager.getCurrentItem());
            } else if (viewPager.getCurrentItem() == 4) {
                optionFragment.shareReport();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportMainFragment  share");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void showShareTooltip(ImageView rightButton) {
        try {
            // The shown flag is set only when the delayed call runs. Calls made within that 1000
            // ms can each post a tooltip. A screen left by then shows none.
            if (isVisible() && !SettingsCache.getInstance().getBoolean("KEY_SHARE_REPORT_IncomeExpenseReport")) {
                new Handler().postDelayed(() -> {
                    // Skips the tooltip if the fragment was detached during the delay, since
                    // getString in shareReport needs an attached fragment.
                    if (isAdded()) {
                        shareReport(rightButton);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportMainFragment  showTooltip");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SelectAccountForReportFragment.ReportSelectionEvent accountEvent) {
        try {
            // Events carrying any other report type are ignored.
            if (accountEvent.getReportType().equals(reportKey)) {
                // new Handler() binds to the looper of the thread delivering the event, so the
                // accounts are applied on that thread 170 ms later.
                new Handler().postDelayed(() -> applyAccounts(accountEvent), 170);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment onEvent");
        }
    }

    private void applyAccounts(SelectAccountForReportFragment.ReportSelectionEvent accountEvent) {
        // The accounts are stored before the null check, so a selection received before setupTabs
        // is kept in the field; setupTabs does not read it.
        accounts = accountEvent.getAccounts();
        // setupTabs assigns allFragment first and the other four right after it, so this one check
        // stands for all five.
        if (allFragment == null) return;
        allFragment.setSelectedAccounts(accounts);
        monthFragment.setSelectedAccounts(accounts);
        quarterFragment.setSelectedAccounts(accounts);
        yearFragment.setSelectedAccounts(accounts);
        optionFragment.setSelectedAccounts(accounts);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void onPageSelected(int i) {
        try {
            Bundle bundle = new Bundle();
            // The branches read getCurrentItem rather than the i parameter, and any position other
            // than 0 to 3 falls into the last branch.
            if (viewPager.getCurrentItem() == 0) {
                bundle.putString("Theo", "Hiện_tại");
            } else if (viewPager.getCurrentItem() == 1) {
                bundle.putString("Theo", "Tháng");
            } else if (viewPager.getCurrentItem() == 2) {
                bundle.putString("Theo", "Quý");
            } else if (viewPager.getCurrentItem() == 3) {
                bundle.putString("Theo", "Năm");
            } else {
                bundle.putString("Theo", "Tùy_chọn");
            }
            CommonUtils.logEventFirebaseWithBundle("Xem_THTC", bundle);
            if (toolbar != null) {
                // Page 0 shows the toolbar centre and hides the share button; every other page
                // does the reverse.
                if (viewPager.getCurrentItem() == 0) {
                    toolbar.setLayoutCenterVisible(true);
                } else
                    toolbar.setLayoutCenterVisible(false);
            }
            if (shareButton != null) {
                if (viewPager.getCurrentItem() == 0) {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    shareButton.setVisibility(View.INVISIBLE);
                } else
                    shareButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportMainFragment  onPageSelected");
        }
    }

    @Subscribe
    public void onEvent(TransferViewHolder.IncludeTransferEvent visibleEvent) {
        try {
            // Uses the same 170 ms delay as account selections, but every event of this type is
            // applied, with no key check.
            new Handler().postDelayed(() -> applyBalanceVisibility(visibleEvent), 170);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment onEvent");
        }
    }

    private void applyBalanceVisibility(TransferViewHolder.IncludeTransferEvent visibleEvent) {
        hiddenBalance = visibleEvent.isIncluded();
        if (allFragment == null) return;
        allFragment.setTransferIncluded(hiddenBalance);
        monthFragment.setIncludeTransfer(hiddenBalance);
        quarterFragment.setIncludeTransfer(hiddenBalance);
        yearFragment.setIncludeTransfer(hiddenBalance);
        optionFragment.setIncludeTransfer(hiddenBalance);
    }

    private void applyAmountVisibility(DebtLoanViewHolder.IncludeDebtLoanEvent visibleEvent) {
        hiddenDetails = visibleEvent.isIncluded();
        if (allFragment == null) return;
        allFragment.setDebtLoanIncluded(hiddenDetails);
        monthFragment.setIncludeDebtLoan(hiddenDetails);
        quarterFragment.setIncludeDebtLoan(hiddenDetails);
        yearFragment.setIncludeDebtLoan(hiddenDetails);
        optionFragment.setIncludeDebtLoan(hiddenDetails);
        // Only the debt-loan flag is saved to user settings; the transfer flag is held in memory
        // alone.
        UserSettings.saveIncludeDebtLoan(hiddenDetails);
    }


    @Subscribe
    public void onEvent(DebtLoanViewHolder.IncludeDebtLoanEvent visibleEvent) {
        try {
            new Handler().postDelayed(() -> applyAmountVisibility(visibleEvent), 170);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment onEvent");
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Adds nothing to TabFragmentPagerAdapter; addFragment and getCount come from that base class.
     */
    public static class ReportPagerAdapter extends TabFragmentPagerAdapter {

        public ReportPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }
    }

    private void shareReport(ImageView rightButton) {
        // Saved before the tooltip is shown, so showShareTooltip, which checks this same key,
        // posts no further tooltips once a delayed call has run.
        SettingsCache.getInstance().saveBoolean("KEY_SHARE_REPORT_IncomeExpenseReport", true);
        CommonUtils.showTooltip(getActivity(), rightButton, getString(R.string.share_report_income_expense));
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.reportCurrentDisplay;
    }
}
