/*
 * Hosts the expense analysis as three tabbed pages in a ViewPager tied to a TabLayout, with day,
 * month and year in that order. initViews builds the pager, and createReport picks the fragment
 * for each page. shareCurrentReport depends on initViews having set viewPager. It also depends on
 * the tab index matching the period order, and it handles both expense and income report
 * fragments. showShareTooltip shows its hint only while the fragment is visible, and a settings
 * flag keyed by the runtime class name limits it to one showing.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;

import v2.mvp.ui.report.analysisexpense.childview.AnalysisExpenseReportFragment;
import v2.mvp.ui.report.analysisexpense.childview.income.AnalysisIncomeReportFragment;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The expense analysis report: one tab per period (day, month, year).
 */
public class AnalysisExpenseReportMainFragment extends BaseFragment {
    public static String analysisReportKey = "KEY_ANALYSIS_REPORT";
    public ViewPager viewPager;

    /**
     * Called once per tab from initViews, in day, month, year order.
     */
    public Fragment createReport(CommonEnum.ReportPeriod period) {
        return AnalysisExpenseReportFragment.newInstance(period);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_v2;
    }

    @Override
    public void initViews(View rootView) {
        try {
            viewPager = rootView.findViewById(R.id.viewpager);
            TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager());
            adapter.addFragment(createReport(CommonEnum.ReportPeriod.Day), getString(R.string.report_day_title));
            adapter.addFragment(createReport(CommonEnum.ReportPeriod.Month), getString(R.string.report_month_title));
            adapter.addFragment(createReport(CommonEnum.ReportPeriod.Year), getString(R.string.report_year_title));
            viewPager.setAdapter(adapter);
            // Keeps all three pages alive off screen, so switching tabs does not recreate them.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            ((TabLayout) rootView.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisExpenseReportMainFragment initViews");
        }
    }

    /** Points once at the share button, a second after the report shows, if it still shows. */
    public void showShareTooltip(ImageView rightButton) {
        // The key includes the runtime class name, so each subclass keeps its own flag. For this
        // class the key is "KEY_SHARE_REPORT_AnalysisExpenseReportMainFragment".
        String key = "KEY_SHARE_REPORT_" + getClass().getSimpleName();
        if (isVisible() && !SettingsCache.getInstance().getBoolean(key)) {
            new Handler().postDelayed(() -> {
                // The fragment may be detached during the one-second delay. In that case the flag
                // is not saved, so a later call can still show the tooltip.
                if (!isAdded()) {
                    return;
                }
                // The flag is saved before the tooltip shows, so the tooltip is not shown again
                // even if showing it fails.
                SettingsCache.getInstance().saveBoolean(key, true);
                CommonUtils.showTooltip(getActivity(), rightButton, getString(R.string.share_report_analysis));
            }, 1000);
        }
    }

    /** Shares the report of the tab on screen; the tab index is its time type (0 day, 1 month, 2 year). */
    public void shareCurrentReport() {
        try {
            // For example, the month tab is at index 1, so the month report is asked to share with
            // time type 1.
            int position = viewPager.getCurrentItem();
            Fragment report = ((TabFragmentPagerAdapter) viewPager.getAdapter()).getItem(position);
            if (report instanceof AnalysisExpenseReportFragment) {
                ((AnalysisExpenseReportFragment) report).shareReport(position);
            } else if (report instanceof AnalysisIncomeReportFragment) {
                ((AnalysisIncomeReportFragment) report).shareReport(position);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisExpenseReportMainFragment shareCurrentReport");
        }
    }
}
