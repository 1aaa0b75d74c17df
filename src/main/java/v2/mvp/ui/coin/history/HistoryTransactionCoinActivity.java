/*
 * Shows the signed-in user's coin transaction history as three swipeable tabs, each a history
 * fragment, above a line giving the user's total coins. initData binds the views with ButterKnife,
 * builds the pager and its tabs through setupTabLayout, then formats the total. Each step is
 * wrapped so that a failure is logged rather than thrown. The back button only closes the screen.
 */
package v2.mvp.ui.coin.history;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import unnamed.AllCoinHistoryFragment;
import unnamed.FragmentConstants;
import unnamed.HistoryCoinFragment;
import unnamed.HistoryUsedCoinFragment;
import unnamed.TabFragmentPagerAdapter;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTabLayoutV3;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class HistoryTransactionCoinActivity extends BaseNormalActivity {
    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;
    @BindView(R.id.btnSort)
    public ImageView btnSort;
    @BindView(R.id.tvTitle)
    public CustomTextViewV2 tvTitle;
    @BindView(R.id.tabAccount)
    public CustomTabLayoutV3 tabAccount;
    @BindView(R.id.appBarToolbar)
    public AppBarLayout appBarToolbar;
    @BindView(R.id.pagerMain)
    public ViewPager pagerMain;
    @BindView(R.id.tvTotalCoin)
    public TextView tvTotalCoin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_coin;
    }

    @Override
    public void initData() {
        try {
            // Binding must run first: every @BindView field is null until here, and both
            // setupTabLayout and the total text use them.
            ButterKnife.bind(this);
            setupTabLayout();
            // The total comes from the cached user's info, is formatted as currency text and is
            // put into the string resource's placeholder; if the user or its info is missing, the
            // exception is caught below and the text is left as laid out.
            tvTotalCoin.setText(String.format(getString(R.string.membership_title_history_coin_count), CommonUtils.formatCurrencyWithSymbol(this, UserSettings.getUser().getUserInfo().getTotalCoin(), null)));
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTransactionCoinActivity activityGettingStarted");
        }
    }

    /**
     * Adds nothing to TabFragmentPagerAdapter; it only gives the pager a concrete adapter tied to
     * this activity's fragment manager.
     */
    public static class HistoryTabAdapter extends TabFragmentPagerAdapter {
        public HistoryTabAdapter(FragmentManager fm) {
            super(fm);
        }

    }

    /**
     * thiết lập tab
     */
    public final void setupTabLayout() {
        try {
            // Pages are added in order, and that order is the tab order.
            TabFragmentPagerAdapter adapter = new HistoryTabAdapter(getSupportFragmentManager());
            adapter.addFragment(AllCoinHistoryFragment.newInstance(), getResources().getString(R.string.all));
            adapter.addFragment(HistoryCoinFragment.newInstance(), getResources().getString(R.string.membership_title_recive_coin));
            adapter.addFragment(HistoryUsedCoinFragment.newInstance(), getResources().getString(R.string.membership_title_used_coin));
            pagerMain.setAdapter(adapter);
            // The limit equals the page count, three here, so every page stays alive and swiping
            // back to a tab does not rebuild its fragment.
            pagerMain.setOffscreenPageLimit(adapter.getCount());
            // Tabs take their titles from the strings passed to addFragment.
            tabAccount.setupWithViewPager(pagerMain);
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTransactionCoinActivity setUpTabLayout");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transactionHistory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in force when the layout is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        try {
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "HistoryTransactionCoinActivity onViewClicked");
        }

    }
}
