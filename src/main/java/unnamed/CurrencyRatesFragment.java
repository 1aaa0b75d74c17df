/*
 * Hosts a two-tab exchange rate screen, with a rate settings page and a rate history page, shown
 * through a ViewPager linked to a TabLayout. initViews finds both views and then builds the tabs,
 * so the adapter and both page fragments exist only after it has run. The toolbar's right button
 * saves whichever page is showing, and when the rates page reports a saved setting, the history
 * page reloads. The left button closes the host activity. Each step logs its failures instead of
 * throwing them.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import v2.mvp.customview.CustomToolbarV2;

public class CurrencyRatesFragment extends BaseFragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RatesPagerAdapter pagerAdapter;

    public CurrencySettingFragment rateFragment;
    public CurrencyHistoryFragment historyFragment;
    /**
     * Creates the fragment with an empty arguments Bundle, so nothing is passed in.
     */
    public static CurrencyRatesFragment newInstance() {

        Bundle args = new Bundle();
        CurrencyRatesFragment fragment = new CurrencyRatesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.view_pager);
            // Must come after both lookups, because setupTabs attaches the adapter to viewPager
            // and links tabLayout to it.
            setupTabs();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrencySettingChangeRatesMainFragment fragmentGettingStarted");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_currency_setting_change_rates_main;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        toolbar.setTitle(getResources().getString(R.string.setting_currency_change_rates_title));
        toolbar.setRightIconDrawable(getContext(), R.drawable.ic_save_v2);
        toolbar.setOnclickLeftButton(onLeftClickListener);
        toolbar.setOnclickRightButton(onRightClickListener);
    }


    /**
     * Thiết lập tab layout
     *
     */
    public final void setupTabs() {
        try {
            pagerAdapter = new RatesPagerAdapter(getChildFragmentManager());
            // rateListener is handed to the rates page here, and this is how a save on that page
            // reaches historyFragment.reloadData.
            rateFragment = CurrencySettingFragment.newInstance(rateListener);
            historyFragment = CurrencyHistoryFragment.newInstance();
            // The order of the addFragment calls sets the tab order: rates first, then history.
            pagerAdapter.addFragment(rateFragment, getString(R.string.common_rate_lbl));
            pagerAdapter.addFragment(historyFragment, getString(R.string.setting_currency_change_rate_history));
            viewPager.setAdapter(pagerAdapter);
            // Links the tabs to the pager after the adapter is set, so the tabs are built from its
            // two pages.
            tabLayout.setupWithViewPager(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any scroll between pages hides the soft keyboard, so a keyboard opened on
                    // one page does not stay up over the other.
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(int position) {

                }
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrencySettingChangeRatesMainFragment setupTabLayout");
        }
    }

    public View.OnClickListener onLeftClickListener = this::onLeftButtonClick;


    /**
     * Sự kiện click button trên toolbar
     *
     */
    private void onLeftButtonClick(View view) {
        try {
            getActivity().finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrencySettingChangeRatesMainFragment leftButtonOnClick");
        }
    }


    public View.OnClickListener onRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Chooses by the type of the page currently shown. The rates page saves the
                // default currency settings, and any other page, here the history tab, saves its
                // own edits.
                if(pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof CurrencySettingFragment) {// TH: Tỷ giá
                    rateFragment.saveCurrencySettingDefault();
                } else {//TH: Lịch sử thay đổi tỷ giá
                    historyFragment.saveChanges();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CurrencySettingChangeRatesMainFragment rightButtonOnClick");
            }
        }
    };

    public CurrencySettingFragment.ExchangeRateListener rateListener = new CurrencySettingFragment.ExchangeRateListener() {
        @Override
        public void onSettingSaved() {
            // The rates page calls this after it saves. historyFragment is only assigned in
            // setupTabs, so this depends on the tabs having been built.
            historyFragment.reloadData();
        }

        @Override
        public void onRateSelected(ExchangeRate rate) {

        }
    };



    /**
     * adapter hiển thị tabs
     *
     */
    public static class RatesPagerAdapter extends TabFragmentPagerAdapter {

        /**
         * Khởi tạo class
         *
         * @param fm Fragment Manager
         */
        public RatesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

    }
}
