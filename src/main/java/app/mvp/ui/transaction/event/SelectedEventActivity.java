/*
 * Lets the user pick or type an event name and returns it to the caller as the "EventName" extra
 * with RESULT_OK. initData wires the views, fills the search box from the incoming "EventName"
 * extra, and builds a two-page pager. Page 0 holds in-process events and page 1 completed ones.
 * Typing filters the current page's list, and the page listener decides whether the search box and
 * done button are shown. Tapping a row returns that row's name; the done layout and the right
 * toolbar button return the trimmed search text. The left button leaves without a result.
 */
package app.mvp.ui.transaction.event;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.TabFragmentPagerAdapter;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;

public class SelectedEventActivity  extends BaseNormalActivity {

    /**
     * While true, typing stops filtering the lists but still updates the clear button;
     * onPageSelected resets it to false.
     */
    public boolean suppressSearch = false;
    /**
     * Index of the selected page: 0 for the in-process fragment and 1 for the completed one,
     * matching the order in which setupViewPager adds them.
     */
    public int currentTab = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public CustomEdittext searchEdit;
    public ImageView clearButton;
    public LinearLayout doneLayout;
    public EventInProcessListFragment eventPageFragment;
    public EventCompleteListFragment eventListFragment;

    /**
     * Setting empty text fires searchWatcher, so the current page's list is filtered with an empty
     * string and the clear button hides.
     */
    private void clearSearch(View view) {
        this.searchEdit.setText("");
        this.clearButton.setVisibility(View.GONE);
    }

    /**
     * Returns the trimmed search text as the chosen name; the right toolbar button runs the same
     * steps.
     */
    private void confirmSelection(View view) {
        try {
            if (this.searchEdit.isFocusable()) CommonUtils.hideKeyboard(this);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("EventName", searchEdit.getText().toString().trim());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedEventActivity activityGettingStarted");
        }
    }
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // filtering list
            try {
                // Page 0 filters the in-process fragment and page 1 the completed one. During
                // initData's prefill the fragments don't exist yet, so neither branch filters.
                if (!isSuppressSearch(SelectedEventActivity.this)) {
                    if (getCurrentTab(SelectedEventActivity.this) == 0 && getEventPageFragment(SelectedEventActivity.this) != null) {
                        getEventPageFragment(SelectedEventActivity.this).filterData(s.toString());
                    } else if (getCurrentTab(SelectedEventActivity.this) == 1 && getEventPageFragment(SelectedEventActivity.this) != null) {
                        getEventListFragment(SelectedEventActivity.this).filterData(s.toString());
                    }

                }

                // The clear button is visible exactly when the box holds text; for example, it
                // hides after clearSearch empties the box.
                if (!CommonUtils.isNullOrEmpty(getSearchEdit(SelectedEventActivity.this).getText().toString())) {
                    getClearButton(SelectedEventActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getClearButton(SelectedEventActivity.this).setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectedEventActivity.onTextChanged");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_selected_event;
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                // The index is stored first because the checks below, and later typing, read it.
                setCurrentTab(SelectedEventActivity.this, position);
                setSuppressSearch(SelectedEventActivity.this, false);
                // On page 1 with an empty completed list, the search box and done button are
                // hidden. In every other case, the in-process fragment's empty layout decides:
                // gone shows them with the event-name hint, visible hides them. So on page 1 with
                // events listed, the in-process page's state still controls the search bar.
                if (getCurrentTab(SelectedEventActivity.this) == 1 && getEventListFragment(SelectedEventActivity.this) != null && getEventListFragment(SelectedEventActivity.this).emptyView.getVisibility() == View.VISIBLE) {
                    getSearchEdit(SelectedEventActivity.this).setVisibility(View.GONE);
                    getDoneLayout(SelectedEventActivity.this).setVisibility(View.GONE);
                } else if (getEventPageFragment(SelectedEventActivity.this).emptyLayout.getVisibility() == View.GONE) {
                    getSearchEdit(SelectedEventActivity.this).setVisibility(View.VISIBLE);
                    getDoneLayout(SelectedEventActivity.this).setVisibility(View.VISIBLE);
                    getSearchEdit(SelectedEventActivity.this).setHint(R.string.Enter_the_event_name);
                }
                else if(getEventPageFragment(SelectedEventActivity.this).emptyLayout.getVisibility() == View.VISIBLE)
                {
                    getSearchEdit(SelectedEventActivity.this).setVisibility(View.GONE);
                    getDoneLayout(SelectedEventActivity.this).setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "EventReportMain onPage_change");
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static class EventPagerAdapter extends TabFragmentPagerAdapter {
        public EventPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
    /**
     * Implemented by selectionListener and handed to both fragments; the completed list calls
     * onEventSelected with a tapped row's trimmed name.
     */
    public interface EventSelectionListener {
        void onEventSelected(String itemName);
        void showSearchHint();
        void hideSearchView();
    }

    @Override
    public void setupToolbar(CustomToolbarV2 mToolbar) {
        super.setupToolbar(mToolbar);
        // The right button returns the typed name; the left one leaves without setting a result.
        mToolbar.setOnclickRightButtonV2 (this::onRightButtonClick);
        mToolbar.setOnclickLeftButton (this::onLeftButtonClick);
        mToolbar.setImageDrawableVisible(false);

    }

    @Override
    public void initData() {
        tabLayout = findViewById(R.id.sliding_tab_layout);
      viewPager = (ViewPager) findViewById (R.id.viewpager);
        searchEdit = findViewById(R.id.search_edit);
        clearButton = findViewById(R.id.clear_button);
        doneLayout = findViewById(R.id.done_layout);
        toolbar.setTitle (getString (R.string.select_event));
        toolbar.setRightIconV2Drawable (this, R.drawable.ic_done_transaction);
        // The watcher is attached before the prefill, so setText runs onTextChanged. Since the
        // fragments don't exist yet, only the clear button reacts, and the check after
        // setSelection sets it again.
        searchEdit.addTextChangedListener(searchWatcher);
        // The launching Intent must carry an extras Bundle; a null or empty "EventName" in it
        // leaves the box blank.
        String searchText = getIntent().getExtras().getString("EventName");
        searchEdit.setText(CommonUtils.isNullOrEmpty(searchText) ? "" : getIntent().getExtras().getString("EventName"));
        // Puts the cursor after any prefilled text.
        searchEdit.setSelection(searchEdit.getText().length());
        searchEdit.setActionDoneKeyBoard(this);
        if (CommonUtils.isNullOrEmpty(searchEdit.getText().toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        clearButton.setOnClickListener(view -> clearSearch (view));

        // Built only after the prefill, so that text was never passed to filterData.
        setupViewPager();
        searchEdit.requestFocus();
        doneLayout.setOnClickListener(view -> confirmSelection (view));
        CommonUtils.showKeyboard(this, searchEdit);

    }

    private void onRightButtonClick(View view) {
        try {
            // The keyboard is hidden only when the box is focusable; then the trimmed search text
            // is returned with RESULT_OK before the activity leaves.
            if (this.searchEdit.isFocusable()) CommonUtils.hideKeyboard(this);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("EventName", searchEdit.getText().toString().trim());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " SelectedEventActivity initialCustomToolbar");
        }
    }

    private void onLeftButtonClick(View view) {
        try {
            if (this.searchEdit.isFocusable()) CommonUtils.hideKeyboard(this);
            // setResult is never called on this path, so the caller receives no name from it.
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " SelectedEventActivity initialCustomToolbar");
        }
    }

    public final void setupViewPager() {
        SelectedEventActivity.EventPagerAdapter adapter = new SelectedEventActivity.EventPagerAdapter (getSupportFragmentManager ());
        eventListFragment = new EventCompleteListFragment ();
        // Each fragment gets selectionListener before being added, so a tapped row can end the
        // activity from either page.
        eventListFragment.setListener (selectionListener);
        eventPageFragment = new EventInProcessListFragment ();
        eventPageFragment.setListener (selectionListener);
        // The order of addFragment fixes the page indices that currentTab and the listeners test:
        // in-process first at 0, completed second at 1.
        adapter.addFragment (eventPageFragment, getString(R.string.in_processing));
        adapter.addFragment (eventListFragment, getString(R.string.fully_done));
        viewPager.setAdapter (adapter);
        viewPager.setOnPageChangeListener (pageChangeListener);
        tabLayout.setupWithViewPager (viewPager);
    }

    public EventSelectionListener selectionListener = new EventSelectionListener () {
        @Override
        public void onEventSelected(String itemName) {
            // Returns the name the fragment passes, not the search text.
            if (searchEdit.isFocusable ()) CommonUtils.hideKeyboard (SelectedEventActivity.this);

            Intent intent = new Intent ();
            Bundle bundle = new Bundle ();
            bundle.putString ("EventName", itemName);
            intent.putExtras (bundle);
            setResult (RESULT_OK, intent);
            onBackPressed ();
        }

        @Override
        public void showSearchHint() {
            // Acts only on page 0, so the completed page's hidden search bar stays hidden.
            if (getCurrentTab (SelectedEventActivity.this) == 0) {
                getSearchEdit (SelectedEventActivity.this).setVisibility (View.VISIBLE);
                getDoneLayout (SelectedEventActivity.this).setVisibility (View.VISIBLE);
                getSearchEdit (SelectedEventActivity.this).setHint (2131886943);
            }
        }
        @Override
        public void hideSearchView() {
            try {
                // With no prefilled name, the search bar and done button are hidden. With one, the
                // in-process page's empty layout is hidden instead, and the bar is left as it is.
                if (getIntent () == null || getIntent ().getExtras () == null || CommonUtils.isNullOrEmpty (getIntent ().getExtras ().getString ("EventName"))) {
                    getSearchEdit(SelectedEventActivity.this).setVisibility(View.GONE);
                    getDoneLayout(SelectedEventActivity.this).setVisibility(View.GONE);
                    getSearchEdit(SelectedEventActivity.this).setHint(R.string.Enter_the_event_name);
                }
                else {
                    if (getEventPageFragment(SelectedEventActivity.this) != null && getEventPageFragment(SelectedEventActivity.this).emptyLayout != null){
                        getEventPageFragment(SelectedEventActivity.this).emptyLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException (e, "SelectedEventActivity hideViewSearch");
            }
        }
    };

    /**
     * These static accessors let the anonymous listeners read and write the activity's fields
     * through an explicit instance; each setter returns the value it stores.
     */
    public static boolean isSuppressSearch(SelectedEventActivity selectedEventActivity) {
        return selectedEventActivity.suppressSearch;
    }

    public static boolean setSuppressSearch(SelectedEventActivity selectedEventActivity, boolean suppressSearch) {
        selectedEventActivity.suppressSearch = suppressSearch;
        return suppressSearch;
    }

    public static int getCurrentTab(SelectedEventActivity selectedEventActivity) {
        return selectedEventActivity.currentTab;
    }

    public static int setCurrentTab(SelectedEventActivity selectedEventActivity, int currentTab) {
        selectedEventActivity.currentTab = currentTab;
        return currentTab;
    }

    public static EventInProcessListFragment getEventPageFragment(SelectedEventActivity selectedEventActivity) {
        return selectedEventActivity.eventPageFragment;
    }

    public static EventCompleteListFragment getEventListFragment(SelectedEventActivity selectedEventActivity) {
        return selectedEventActivity.eventListFragment;
    }

    public static CustomEdittext getSearchEdit(SelectedEventActivity selectedEventActivity) {
        return selectedEventActivity.searchEdit;
    }

    public static ImageView getClearButton(SelectedEventActivity selectedEventActivity) {
        return selectedEventActivity.clearButton;
    }

    public static LinearLayout getDoneLayout(SelectedEventActivity selectedEventActivity) {
        return selectedEventActivity.doneLayout;
    }

    @Override
    public String getScreenName () {
        return FragmentConstants.transferPersonalEvent;
    }
}
