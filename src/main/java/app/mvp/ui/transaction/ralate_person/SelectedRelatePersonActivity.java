/*
 * Runs a screen where the user picks a related person for a transaction, either from a list tab or
 * from a payee contact tab, or types a new name. Intent extras choose the hint, the toolbar title
 * and the dictionary key, which then configure the list fragment built in setupViewPager. Text
 * typed in the search box filters whichever tab pagerPosition points at. Tapping a row in either
 * tab returns the name at once. A typed name is first sent to the presenter, whose onFlagChanged
 * callback either asks for confirmation when the name already exists or returns it directly. Every
 * path returns the name under "RatalePersonName" with RESULT_OK. initData must run before the tabs
 * exist, since setupViewPager reads the values it sets.
 */
package app.mvp.ui.transaction.ralate_person;

import vn.com.cyretro.misafinancialbook.R;
import static com.cyretro.finance.common.CommonUtils.hideKeyboard;
import static com.cyretro.finance.common.CommonUtils.isNullOrEmpty;
import static com.cyretro.finance.common.CommonUtils.logException;
import static com.cyretro.finance.common.CommonUtils.showKeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.Recurring;

import unnamed.BaseButtonDialogFragment;
import unnamed.FragmentConstants;
import unnamed.ConfirmDialog;
import unnamed.OnFlagChangeListener;
import unnamed.OnSelectionListener;
import unnamed.SelectedRelatePersonPresenter;
import unnamed.TabFragmentPagerAdapter;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.transaction.payee.PayeeContactFragment;

public class SelectedRelatePersonActivity extends BaseNormalActivity implements OnFlagChangeListener, RelatePersonListFragment.EmptyStateListener {

    public CustomEdittext searchInput;
    public ViewPager viewPager;
    public PersonPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ImageView clearButton;
    public RelatePersonListFragment personFragment;
    public PayeeContactFragment payeeFragment;
    public LinearLayout contentLayout;
    public RelativeLayout emptyLayout;
    /**
     * Read from the "IS_Di_Vay_De_Tra_Khoan_Nay" extra; passed to the list fragment and the
     * presenter, and it forces the dialog message to be chosen as for key 57.
     */
    public boolean isPayingTransaction;
    /**
     * Chosen in initData from whichever of the recurring, transaction or planning extras is
     * present, or from the plain "Key_DictionaryKey" int.
     */
    public int dictionaryKey;
    /**
     * Index of the tab currently shown; 0 is the person list and 1 the payee contacts, matching
     * the order of the addTab calls.
     */
    public int pagerPosition = 0;
    public boolean isWithPersonSelection = false;
    public OnSelectionListener presenter;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Only the current tab is filtered, so switching tabs needs the refiltering done
                // in onPageSelected. A null fragment, as happens before setupViewPager runs, is
                // skipped.
                if (pagerPosition == 0 && personFragment != null) {
                    personFragment.filterData(s.toString());
                } else if (pagerPosition == 1 && payeeFragment != null) {
                    payeeFragment.filterData(s.toString());
                }
            } catch (Exception e) {
                logException(e, "SelectPayeeMainFragment. onTextChanged");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Updated first so that later text changes go to the newly shown tab.
                pagerPosition = position;
                hideKeyboard(SelectedRelatePersonActivity.this);
                // The payee tab only gets the current keyword when it is not empty; otherwise it
                // keeps whatever filter it had before.
                if (pagerAdapter != null && pagerAdapter.getItem(position) instanceof PayeeContactFragment
                        && searchInput.getText() != null
                        && !isNullOrEmpty(searchInput.getText().toString())) {
                    payeeFragment.filterData(searchInput.getText().toString());
                }

                if (position == 0 && personFragment != null) {
                    // The person list is always refiltered on return, even with an empty keyword,
                    // so it matches the search box text.
                    personFragment.filterData(searchInput.getText() != null ? searchInput.getText().toString() : "");
                    String keyword = searchInput.getText() != null ? searchInput.getText().toString().trim() : "";
                    if (!isNullOrEmpty(keyword)) {
                        if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
                        if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With no keyword, both layouts are hidden when the list has no items and
                        // shown otherwise; onEmptyStateChanged applies the same rule.
                        boolean shouldHide = personFragment.getAdapterItems() == null ||
                                personFragment.getAdapterItems().isEmpty();
                        if (contentLayout != null) contentLayout.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
                        if (emptyLayout != null) emptyLayout.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // Any tab other than the person list always shows both layouts.
                    if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
                    if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
                    updateClearButtonVisibility();
                }
            } catch (Exception e) {
                logException(e, "EventReportMain onPage_change");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Shared by both fragments: it returns the tapped name as the result and closes the screen
     * through onBackPressed.
     */
    public PersonSelectedListener personSelectedListener = new PersonSelectedListener() {
        @Override
        public void onPersonSelected(String item) {
            if (searchInput.isFocusable()) {
                hideKeyboard(SelectedRelatePersonActivity.this);
            }
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("RatalePersonName", item);
            data.putExtras(bundle);
            setResult(AppCompatActivity.RESULT_OK, data);
            SelectedRelatePersonActivity.this.onBackPressed();
        }
    };

    @Override
    public void initData() {
        try {
            String namePerson = "";
            Intent intent = getIntent();
            // The preset name is kept only when the extra is non-empty; it fills the search box
            // further down.
            if (!isNullOrEmpty(intent.getStringExtra("RatalePersonName")))
                namePerson = intent.getStringExtra("RatalePersonName");
            tabLayout = findViewById(R.id.tl);
            viewPager = findViewById(R.id.vp);
            searchInput = findViewById(R.id.edtName);
            clearButton = findViewById(R.id.imvDelete);
            contentLayout = findViewById(R.id.content);
            emptyLayout = findViewById(R.id.layoutEmpty);
            // The two branches below both call getExtras(), so the launching intent must carry a
            // bundle.
            isWithPersonSelection = intent.getBooleanExtra("IS_WITH_PERSON_SELECTION", false);
            if (isWithPersonSelection) {
                FinanceTransaction financeTransaction = null;
                if (intent.getExtras().getSerializable("FinanceTransactionContent") != null) {
                    financeTransaction = (FinanceTransaction) intent.getExtras().getSerializable("FinanceTransactionContent");
                }
                if (financeTransaction != null) {
                    // Income transactions get one toolbar title and all others a second one; the
                    // hint is the same in both cases.
                    if (financeTransaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                        searchInput.setHint(getString(2131887757));
                        toolbar.setTitle(getString(2131887682));
                    } else {
                        searchInput.setHint(getString(2131887757));
                        toolbar.setTitle(getString(2131888364));
                    }
                }
            } else {
                // Precedence: with none of the three extras, the plain int key is used. With only
                // the recurring extra, its key is used; with the transaction extra and no planning
                // or recurring extra, the transaction's key. Any other combination reads the
                // planning extra, and casts it even if it is null.
                if (getIntent().getExtras().getSerializable("FinanceTransactionContent") == null && getIntent().getExtras().getSerializable("Key_Planning") == null && getIntent().getExtras().getSerializable("Key_Recurring") == null)
                    dictionaryKey = getIntent().getExtras().getInt("Key_DictionaryKey");
                else if (getIntent().getExtras().getSerializable("FinanceTransactionContent") == null && getIntent().getExtras().getSerializable("Key_Planning") == null)
                    dictionaryKey = ((Recurring) getIntent().getExtras().getSerializable("Key_Recurring")).getDictionaryKey();
                else if (getIntent().getExtras().getSerializable("Key_Recurring") == null && getIntent().getExtras().getSerializable("Key_Planning") == null)
                    dictionaryKey = ((FinanceTransaction) getIntent().getExtras().getSerializable("FinanceTransactionContent")).getDictionaryKey();
                else dictionaryKey = ((Planning) getIntent().getExtras().getSerializable("Key_Planning")).getDictionaryKey();
                isPayingTransaction = getIntent().getExtras().getBoolean("IS_Di_Vay_De_Tra_Khoan_Nay");
                // Keys 57 and 60 take the same strings as the default case; only 58 and 59 use the
                // second title.
                switch (dictionaryKey) {
                    case 57:
                    case 60:
                        searchInput.setHint(getString(2131887851) + " " + getString(2131889229));
                        toolbar.setTitle(getString(2131889229));
                        break;
                    case 58:
                    case 59:
                        searchInput.setHint(getString(2131887851) + " " + getString(2131889302));
                        toolbar.setTitle(getString(2131889302));
                        break;
                    default:
                        searchInput.setHint(getString(2131887851) + " " + getString(2131889229));
                        toolbar.setTitle(getString(2131889229));
                        break;
                }
            }

            searchInput.setActionDoneKeyBoard(this);
            // This check runs before the preset name is written, so it reflects the box's earlier
            // text; the check after setText sets the final visibility.
            if (isNullOrEmpty(searchInput.getText().toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // The watcher is attached before setText, so setting the preset name calls
            // onTextChanged. Both fragments are still null at that point, so nothing is filtered
            // yet; setupViewPager reads the text instead.
            searchInput.addTextChangedListener(textWatcher);
            searchInput.setText(namePerson);
            // The cursor is placed after the preset name so typing continues it.
            searchInput.setSelection(searchInput.getText().length());
            if (!isNullOrEmpty(searchInput.getText().toString())) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            clearButton.setOnClickListener(view -> onClearClick(view));
            setupViewPager();
            searchInput.requestFocus();
            showKeyboard(this, searchInput);
            // The presenter is created after the tabs and receives this activity, which is the
            // OnFlagChangeListener that later receives its answer in onFlagChanged.
            presenter = new SelectedRelatePersonPresenter(this);
            // Tapping the content area submits the typed name the same way as the toolbar's right
            // button.
            contentLayout.setOnClickListener(view -> onDoneClick(view));
        } catch (Exception e) {
            logException(e, "SelectedPayeeActivity.activityGettingStarted");
        }
    }

    /**
     * Returns the same result bundle as personSelectedListener, but closes through onBack()
     * instead of onBackPressed(); failures are only logged.
     */
    public final void passPersonToTransaction(String name) {
        try {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("RatalePersonName", name);
            data.putExtras(bundle);
            setResult(AppCompatActivity.RESULT_OK, data);
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SelectedRelatePersonActivity passDataToTransactionRecord");
        }
    }

    /**
     * Builds the two tabs in a fixed order, person list first and payee contacts second, which
     * pagerPosition relies on.
     */
    public final void setupViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new PersonPagerAdapter(fragmentManager, this);
        // Must be set before addTab, because PersonPagerAdapter pushes this flag into the list
        // fragment only when the tab is added.
        pagerAdapter.setWithSelection(isWithPersonSelection);
        personFragment = new RelatePersonListFragment();
        personFragment.setDetailListener(personSelectedListener);
        personFragment.setType(dictionaryKey);
        personFragment.setSelecting(isPayingTransaction);
        personFragment.setEmptyStateListener(this);
        // By now initData has written the preset name, so a preset name counts as a keyword: the
        // list is told to hide its empty view, and both layouts are forced visible.
        String keyword = searchInput.getText() != null ? searchInput.getText().toString().trim() : "";
        boolean hasKeyword = !isNullOrEmpty(keyword);
        personFragment.setHideEmptyView(hasKeyword);
        if (hasKeyword) {
            if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
        }
        payeeFragment = new PayeeContactFragment();
        payeeFragment.setRelatePersonListener(personSelectedListener);
        pagerAdapter.addTab(personFragment, getString(2131889415));
        pagerAdapter.addTab(payeeFragment, getString(2131889414));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Confirm dialog for a name that already exists; the positive button returns the name, the
     * negative button only closes the dialog, and neutral does nothing.
     */
    public final void showSameValueDialog(String name) {
        try {
            String message = getDialogMessage(name);
            ConfirmDialog alertDialog = ConfirmDialog.newInstance(message, new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment ss) {
                    ss.dismiss();
                    passPersonToTransaction(name);
                }

                @Override
                public void onNegative(BaseButtonDialogFragment ss) {
                    ss.dismiss();
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment ss) {

                }
            });
            alertDialog.setCustomButtons(true);
            alertDialog.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            logException(e, "SelectedRelatePersonActivity showDialogAlertSameValue");
        }
    }

    /**
     * Shows the clear button only while the search box has text. It is called on tab changes away
     * from the person list, not on each keystroke.
     */
    public final void updateClearButtonVisibility() {
        if (clearButton != null && searchInput != null) {
            clearButton.setVisibility(
                    isNullOrEmpty(searchInput.getText().toString())
                            ? View.GONE
                            : View.VISIBLE);
        }
    }

    /**
     * Clearing the text also calls onTextChanged, so the current tab is refiltered with an empty
     * keyword.
     */
    private void onClearClick(View view) {
        searchInput.setText("");
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return 2131493018;
    }

    /**
     * Submits the trimmed typed name with the key and the repayment flag; the presenter's reply
     * arrives through onFlagChanged.
     */
    private void onDoneClick(View view) {
        try {
            if (searchInput.getText() != null) {
                String name = searchInput.getText().toString().trim();
                presenter.onSelectionChanged(name, dictionaryKey, isPayingTransaction);
            }
        } catch (Exception ex) {
            logException(ex, "SelectedRelatePersonActivity onClick");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFlagChanged(boolean flag) {
        try {
            // The result is handled on the UI thread, so the dialog or the screen close happen
            // there whichever thread calls this method.
            runOnUiThread(() -> handleExistingPerson(flag));
        } catch (Exception e) {
            logException(e, "SelectedRelatePersonActivity checkExistRelatePerson");
        }
    }

    /**
     * An existing name asks for confirmation first, and a new name is returned at once. Both paths
     * use the trimmed search text, for example "  Binh " becomes "Binh".
     */
    private void handleExistingPerson(boolean isExisting) {
        if (isExisting) {
            if (searchInput.getText() != null) {
                showSameValueDialog(searchInput.getText().toString().trim());
            }
        } else if (searchInput.getText() != null) {
            passPersonToTransaction(searchInput.getText().toString().trim());
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right toolbar button submits the typed name exactly as onDoneClick does.
        toolbar.setOnclickRightButton(view -> onToolbarRightClick(view));
        toolbar.setImageDrawableVisible(false);
        toolbar.setOnclickLeftButton(view -> onBackClick(view));
    }

    private void onToolbarRightClick(View view) {
        try {
            if (searchInput.getText() != null) {
                String name = searchInput.getText().toString().trim();
                presenter.onSelectionChanged(name, dictionaryKey, isPayingTransaction);
            }
        } catch (Exception e) {
            logException(e, " initialCustomToolbar onBackPressed");
        }
    }

    private void onBackClick(View view) {
        try {
            onBackPressed();
        } catch (Exception ex) {
            logException(ex, "initialCustomToolbar onBackPressed");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.personalizeHome;
    }

    /**
     * Ignored unless the person tab is shown. A non-empty keyword keeps both layouts visible
     * whatever the list reports, so the typed name can still be submitted.
     */
    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        if (pagerPosition == 0) {
            String keyword = searchInput.getText() != null ? searchInput.getText().toString().trim() : "";
            boolean hasKeyword = !isNullOrEmpty(keyword);
            if (hasKeyword) {
                if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
                if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
            } else {
                if (contentLayout != null) contentLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                if (emptyLayout != null) emptyLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Shows both layouts, empties the search box, which refilters the current tab, and puts the
     * cursor and keyboard on the name field.
     */
    public void focusOnNameInput() {
        try {
            if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
            if (searchInput != null) {
                searchInput.setText("");
                searchInput.requestFocus();
                showKeyboard(this, searchInput);
            }
            if (clearButton != null) clearButton.setVisibility(View.GONE);
        } catch (Exception e) {
            logException(e, "SelectedRelatePersonActivity focusOnNameInput");
        }
    }

    /**
     * Returns null if formatting throws, so callers may receive null.
     */
    public final String getDialogMessage(String name) {
        String result = null;
        try {
            // A loan repayment is handled like dictionary key 57
            int key = isPayingTransaction ? 57 : dictionaryKey;
            // Example: with key 58 and no repayment, the second format string is used; with the
            // repayment flag set, the key becomes 57, so the first is used.
            result = key != 59 && key != 58
                    ? String.format(getString(2131889488), name)
                    : String.format(getString(2131889489), name);
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedRelatePersonActivity getContentMessageDialogWhenClickEdit");
        }
        return result;
    }

    /**
     * Tab adapter that copies the selection flag into each RelatePersonListFragment as the tab is
     * added; later changes to the flag do not reach fragments that were already added.
     */
    public static class PersonPagerAdapter extends TabFragmentPagerAdapter {
        public boolean withSelection = false;
        public SelectedRelatePersonActivity activity;

        public PersonPagerAdapter(FragmentManager fm, SelectedRelatePersonActivity activity) {
            super(fm);
            this.activity = activity;
        }

        /**
         * The base addTab runs first, then the flag is applied to list fragments only; payee
         * fragments are left unchanged.
         */
        @Override
        public void addTab(Object fragment, String title) {
            super.addTab(fragment, title);
            if (fragment instanceof RelatePersonListFragment) {
                ((RelatePersonListFragment) fragment).setWithPerson(withSelection);
            }
        }

        public void setWithSelection(boolean withSelection) {
            this.withSelection = withSelection;
        }
    }

    /**
     * Callback through which either tab hands back the chosen name.
     */
    public interface PersonSelectedListener {
        void onPersonSelected(String person);
    }
}
