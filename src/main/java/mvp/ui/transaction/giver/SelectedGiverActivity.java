/*
 * Lets the user choose a giver name by searching across two tabs: GiverListFragment and
 * PayeeContactFragment. Text typed in the search field filters the tab that currentTab points to,
 * and currentTab follows the ViewPager's page changes. A selection from either tab, or the
 * toolbar's right button with the typed text, sets RESULT_OK with the name under "GiverName" and
 * goes back; the left button only goes back. initData prefills the search field from the same
 * extra, so the launching intent must carry an extras bundle.
 */
package mvp.ui.transaction.giver;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonUtils;

import unnamed.TabFragmentPagerAdapter;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.transaction.payee.PayeeContactFragment;

public class SelectedGiverActivity extends BaseNormalActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * 0 is the giver tab and 1 is the payee tab, matching the order of addFragment in
     * setupViewPager.
     */
    public int currentTab = 0;
    public CustomEdittext searchEdit;
    public GiverListFragment giverFragment;
    /**
     * Both fragments share this listener, so a name chosen on either tab is returned the same way.
     */
    public SelectedGiverActivity.GiverSelectListener giverSelectListener = new GiverSelectListener() {
        @Override
        public void onGiverSelected(String name) {
            if (searchEdit.isFocusable()) {
                CommonUtils.hideKeyboard(SelectedGiverActivity.this);
            }
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // This is the same key that initData reads when the screen opens.
            bundle.putString("GiverName", name);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            onBackPressed();
        }
    };
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // The fragments stay null until setupViewPager runs, and the setText in initData
                // fires this watcher before then, so the null checks keep that first call from
                // failing.
                if (currentTab == 0 && giverFragment != null) {
                    giverFragment.filterData(s.toString());
                } else if (currentTab == 1 && payeeFragment != null) {
                    payeeFragment.filterData(s.toString());
                }
                // The clear button is visible exactly when the field has text, checked again after
                // every change.
                if (!CommonUtils.isNullOrEmpty(searchEdit.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectPayeeMainFragment. onTextChanged");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            try {
                // Only this index is updated, and searchWatcher reads it to choose which fragment
                // to filter.
                currentTab = i;
            } catch (Exception e) {
                CommonUtils.logException(e, "EventReportMain onPage_change");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    public PayeeContactFragment payeeFragment;
    public ImageView clearButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_selected_giver;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initData() {
        tabLayout = findViewById(R.id.mainTabLayout);
        viewPager = findViewById(R.id.mainViewPager);
        toolbar.setTitle("");
        searchEdit = findViewById(R.id.searchEdit);
        toolbar.setTitle(getString(R.string.giver_select));
        // The watcher fires on the setText below, so the clear button is looked up first.
        clearButton = findViewById(R.id.clearButton);
        searchEdit.addTextChangedListener(searchWatcher);
        // getExtras() must not be null here; a missing or empty "GiverName" starts the field as
        // "".
        searchEdit.setText(!CommonUtils.isNullOrEmpty(getIntent().getExtras().getString("GiverName")) ?
                getIntent().getExtras().getString("GiverName") : "");
        // This puts the cursor after the prefilled text so typing continues at the end.
        searchEdit.setSelection(searchEdit.getText().length());
        searchEdit.setActionDoneKeyBoard(SelectedGiverActivity.this);
        clearButton.setOnClickListener(view -> {
            clearSearch(view);
        });
        if (CommonUtils.isNullOrEmpty(searchEdit.getText().toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        setupViewPager();
        searchEdit.requestFocus();
        CommonUtils.showKeyboard(this, searchEdit);
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton(view -> {
            try {
                if (searchEdit.isFocusable()) {
                    CommonUtils.hideKeyboard(SelectedGiverActivity.this);
                }
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The typed text is trimmed and returned even when it is empty, so " An " comes
                // back as "An" and blank input comes back as "".
                bundle.putString("GiverName", searchEdit.getText().toString().trim());
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                onBackPressed();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "onBackPressed");
            }
        });
        toolbar.setOnclickLeftButton(view -> {
            try {
                if (searchEdit.isFocusable()) {
                    CommonUtils.hideKeyboard(SelectedGiverActivity.this);
                }
                onBackPressed();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "onBackPressed");
            }
        });
    }

    public final void setupViewPager() {
        // The tab positions follow the order of the addFragment calls, and currentTab depends on
        // that order.
        TabFragmentPagerAdapter pagerAdapter = new SelectedGiverActivity.GiverPagerAdapter(getSupportFragmentManager());
        giverFragment = new GiverListFragment();
        giverFragment.setSelectListener(giverSelectListener);
        payeeFragment = new PayeeContactFragment();
        payeeFragment.setGiverListener(giverSelectListener);
        pagerAdapter.addFragment(giverFragment, getString(R.string.event_activity_tab_giver));
        pagerAdapter.addFragment(payeeFragment, getString(R.string.event_activity_tab_payee));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(viewPager);
    }

    public interface GiverSelectListener {
        void onGiverSelected(String name);
    }

    private void clearSearch(View v) {
        // Setting "" also fires searchWatcher, which filters the current tab with an empty query
        // and so shows all its entries again.
        searchEdit.setText("");
        clearButton.setVisibility(View.GONE);
    }

    /**
     * This class adds nothing to TabFragmentPagerAdapter; only its constructor is declared.
     */
    public static class GiverPagerAdapter extends TabFragmentPagerAdapter {
        public GiverPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
