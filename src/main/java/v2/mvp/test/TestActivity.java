/*
 * Test screen that shows two DebtLoanReportFragment pages, loan first and debt second, in a
 * ViewPager linked to a TabLayout labelled A and B. Both fragments are created with a null
 * listener.
 */
package v2.mvp.test;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonEnum;

import unnamed.TabFragmentPagerAdapter;
import unnamed.DebtLoanReportFragment;
import unnamed.PagerFragmentAdapter;

import v2.mvp.base.activity.BaseNormalActivity;
import vn.com.cyretro.misafinancialbook.R;

public class TestActivity extends BaseNormalActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void initData() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        //setup viewpager with fragment.
        TabFragmentPagerAdapter tabAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(DebtLoanReportFragment.newInstanceWithListener(CommonEnum.LoanType.Loan, null), "A");
        tabAdapter.addFragment(DebtLoanReportFragment.newInstanceWithListener(CommonEnum.LoanType.Debt, null), "B");
        // The adapter has to be set before setupWithViewPager, because the tabs are built from the
        // adapter's pages and page titles.
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Selects the first page, which is the loan report.
        viewPager.setCurrentItem(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
