/*
 * Builds one list of settings, reports and transaction-entry shortcuts in initViews, sorts it by
 * title, then filters it as the user types and opens whichever entry is tapped. The search control
 * calls searchListener.onSearch, which fills searchResults from menuItems and passes them to
 * MenuAdapter through notifyRecyclerView. A separate TextWatcher on the same input switches
 * between the result list and a tinted empty overlay. Each row stores its MenuItem tag on its
 * view, and onClickItemMenu switches on that tag to start an activity, show a fragment in the
 * host, run an action, or send the tag back to MainTabActivity. The send-error entry asks for
 * storage permission, writes the stored error logs to a file as JSON and mails that file.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ErrorLogData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomMenuSettingV2;
import v2.mvp.customview.CustomSearchTransHistoryAccountControlV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.divisionmoney.setupdivision.SetupDivisionMoneyActivity;
import v2.mvp.ui.eventtrip.ListEventTripMainActivity;
import v2.mvp.ui.listshopping.ShoppingListMainActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.more.SettingAboutProductActivityV2;
import v2.mvp.ui.more.SettingFeedBackactivity;
import v2.mvp.ui.more.changepassword.SettingChangePasswordActivity;
import v2.mvp.ui.more.currencysetting.CurrencySettingChangeRatesMainActivity;
import v2.mvp.ui.more.deletedata.DeleteDataActivity;
import v2.mvp.ui.more.exchangerate.FindExchangeRateActivity;
import v2.mvp.ui.more.expenseincome.ExpenseIncomeMainCategoryActivity;
import v2.mvp.ui.more.exportdata.ExportDataActivity;
import v2.mvp.ui.more.generalsettings.GeneralSettingsActivity;
import v2.mvp.ui.more.linkaccount.LinkSocialAccountActivity;
import v2.mvp.ui.more.loaninterest.SettingLoanInterestActivity;
import v2.mvp.ui.more.persontax.PersonTaxActivity;
import v2.mvp.ui.more.resetdata.ResetDataActivity;
import v2.mvp.ui.more.savingdeposits.SavingDepositsActivity;
import v2.mvp.ui.more.setpassword.SetPasswordActivity;
import v2.mvp.ui.more.sync.SyncDataActivity;
import v2.mvp.ui.more.templaterecording.listtemplate.ListTemplateActivity;
import v2.mvp.ui.more.transactionplanning.listplanning.TransactionPlanningActivity;
import v2.mvp.ui.more.widget.WidgetSettingActivity;
import v2.mvp.ui.recurring.RecurringActivity;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;

/**
 * Searchable list of settings and features; choosing an entry opens it.
 *
 */
public class SearchSettingFragment extends BaseFragment {
    /**
     * Search control whose searchInput is the text field; initViews sets searchListener as its
     * client and onBackClick as its left button.
     */
    public CustomSearchTransHistoryAccountControlV2 searchView;
    /**
     * Rebuilt as a new list on every onSearch call, so a refresh never shows matches left over
     * from an earlier query.
     */
    public List<MenuItem> searchResults;
    public RecyclerView recyclerView;
    /**
     * Shown by refreshSearchResults only when a non-empty query matches no entry.
     */
    public CustomTextView emptyText;
    /**
     * Overlay shown while the query is empty; a tap on it leaves the screen through onBackClick.
     */
    public View emptyView;
    public LinearLayout container;
    /**
     * Adapter that initViews first fills with a copy of menuItems; after that, each search
     * replaces its items with searchResults.
     */
    public MenuAdapter adapter;
    public SettingMenuFragment menuFragment;
    /**
     * Read only for its SETTING_SENT_ERROR value, which is the request code of the send-error
     * permission request.
     */
    public SettingUtilitiesFragment utilitiesFragment;
    /**
     * Every searchable entry, in title order once initViews sorts it; onSearch reads from this
     * list and never changes it.
     */
    public ArrayList<MenuItem> menuItems;

    /**
     * Used by the search control's left button and by the empty overlay, so both of them close the
     * host activity.
     */
    public View.OnClickListener onClickListener = v -> onBackClick(v);

    /**
     * Callbacks from the search control; only onSearch and onSearchSubmitted do any work.
     */
    public CustomSearchTransHistoryAccountControlV2.ISearchTransHistoryClient searchListener = new CustomSearchTransHistoryAccountControlV2.ISearchTransHistoryClient() {

        @Override
        public void onEmptySearch(CustomEdittext editText) {
            getActivity().runOnUiThread(() -> {
            });
        }

        @Override
        public void onSearchSubmitted() {
            // Hides the keyboard on the UI thread once the user submits, leaving the results
            // visible.
            getActivity().runOnUiThread(() -> hideKeyboard());
        }

        @Override
        public void onSearchTextChanging() {

        }

        // Logs a failure to hide the keyboard, for example when the fragment has no activity,
        // instead of letting it escape the callback.
        private void hideKeyboard() {
            try {
                CommonUtils.hideKeyboard(getActivity());
            } catch (Exception e) {
                CommonUtils.logException(e, "SearchSettingFragment  run");
            }
        }

        // Keeps each entry of menuItems whose title CommonUtils.containsNormalized matches against
        // the input. Because menuItems is already sorted, the matches stay in title order. When
        // the input is null or empty, searchResults becomes an empty list and nothing is
        // refreshed; the TextWatcher in initViews hides the list in that case.
        @Override
        public void onSearch(String input) {
            searchResults = new ArrayList<>();
            if (!CommonUtils.isNullOrEmpty(input)) {
                // Goes through all entries in list order, so a query that matches three titles
                // gives those three in the same relative order.
                for (int i = 0; i < menuItems.size(); i++) {
                    if (CommonUtils.containsNormalized(input, menuItems.get(i).getTitle())) {
                        searchResults.add(menuItems.get(i));
                    }
                }
                // Refreshes the views on the UI thread, because the adapter and the empty text are
                // changed there.
                getActivity().runOnUiThread(() -> refreshSearchResults());
            }

        }

        // Skips the update while the fragment is not resumed, so a result that arrives after the
        // user has left the screen changes no views.
        private void refreshSearchResults() {
            try {
                if (isResumed()) {
                    notifyRecyclerView(searchResults);
                    // Zero matches shows the empty text over the refreshed, now empty list; any
                    // match hides it again.
                    if (searchResults.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment onCancelSearch");
            }

        }
    };

    /**
     * Closes the whole host activity rather than popping a fragment, and logs the error if there
     * is no activity.
     */
    private void onBackClick(View v) {
        try {
            getActivity().finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "SearchSettingFragment onClick");
        }

    }

    /**
     * Finds the views, builds and sorts menuItems, sets up the adapter and the search control, and
     * starts in the empty-query state. It ends by focusing the search field with the keyboard
     * open.
     */
    @Override
    public void initViews(View v) {
        searchView = v.findViewById(R.id.custom_edittext);
        recyclerView = v.findViewById(R.id.rayout_ta_main_recycler);
        emptyView = v.findViewById(R.id.view_empty);
        container = v.findViewById(R.id.container);
        emptyText = v.findViewById(R.id.text_view_empty);
        menuFragment = new SettingMenuFragment();
        utilitiesFragment = new SettingUtilitiesFragment();
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(getString(R.string.setting_account), MenuItem.LINK_ACCOUNT, R.drawable.ic_setting_account));
        // SettingMenuFragment.isSocialLogin is static and is read only here, so exactly one
        // password entry is added: set-password for a social login, change-password otherwise.
        if (SettingMenuFragment.isSocialLogin) {
            menuItems.add(new MenuItem(getString(R.string.setting_update_profile_setpass), MenuItem.SET_PASSWORD, R.drawable.ic_password));
        } else if (!SettingMenuFragment.isSocialLogin)
            menuItems.add(new MenuItem(getString(R.string.setting_update_profile_change_pass), MenuItem.CHANGE_PASSWORD, R.drawable.ic_password));
        menuItems.add(new MenuItem(getString(R.string.setting_planning_money), MenuItem.BUDGET, R.drawable.setting_budget));
        menuItems.add(new MenuItem(getString(R.string.setting_category), MenuItem.CATEGORY, R.drawable.ic_category));
        menuItems.add(new MenuItem(getString(R.string.setting_shopping_list), MenuItem.SHOPPING_LIST, R.drawable.ic_iconshoppinglist));
        menuItems.add(new MenuItem(getString(R.string.setting_periodic_payment), MenuItem.RECURRING_TRANSACTION, R.drawable.ic_payend));
        menuItems.add(new MenuItem(getString(R.string.setting_planning_expense), MenuItem.EXPENSE_PLANNING_TRANSACTION, R.drawable.ic_expense_planing));
        menuItems.add(new MenuItem(getString(R.string.setting_money_exchange), MenuItem.MONEY_EXCHANGE, R.drawable.ic_exchange));
        menuItems.add(new MenuItem(getString(R.string.setting_tax), MenuItem.PERSONAL_TAX, R.drawable.setting_tax));
        menuItems.add(new MenuItem(getString(R.string.setting_loan_interest), MenuItem.SETTING_LOAN_INTEREST, R.drawable.setting_interest));
        menuItems.add(new MenuItem(getString(R.string.setting_saving_deposits), MenuItem.SAVING_DEPOSITS, R.drawable.ic_saving));
        menuItems.add(new MenuItem(getString(R.string.setting_divided_money), MenuItem.SETTING_DIVIDED_MONEY, R.drawable.ic_divided_money));
        menuItems.add(new MenuItem(getString(R.string.setting_travel_event), MenuItem.SETTING_TRAVEL_AND_EVENT, R.drawable.ic_group_event));
        menuItems.add(new MenuItem(getString(R.string.setting_widget), MenuItem.WIDGET_INFO, R.drawable.setting_widget));
        menuItems.add(new MenuItem(getString(R.string.setting_application_info), MenuItem.SETTING_GENERAL, R.drawable.setting_general));
        menuItems.add(new MenuItem(getString(R.string.setting_data), MenuItem.SETTING_DATA, R.drawable.ic_data));
        menuItems.add(new MenuItem(getString(R.string.setting_currency), MenuItem.SETTING_MONEY, R.drawable.setting_currency));
        menuItems.add(new MenuItem(getString(R.string.setting_template), MenuItem.SETTING_TEMPLATE, R.drawable.setting_currency));
        menuItems.add(new MenuItem(getString(R.string.setting_notification), MenuItem.NOTIFICATION, R.drawable.setting_notify));
        menuItems.add(new MenuItem(getString(R.string.setting_rate_app), MenuItem.SETTING_RATE_APP, R.drawable.ic_rating));
        menuItems.add(new MenuItem(getString(R.string.setting_share), MenuItem.SHARE, R.drawable.setting_share));
        menuItems.add(new MenuItem(getString(R.string.setting_feed_back), MenuItem.SETTING_USER_FEED_BACK, R.drawable.setting_feedback));
        menuItems.add(new MenuItem(getString(R.string.setting_info3cloud), MenuItem.SETTING_INFO_PRODUCT, R.drawable.setting_info_product));
        menuItems.add(new MenuItem(getString(R.string.setting_logout), MenuItem.LOGOUT_SETTING, R.drawable.setting_logout));
        menuItems.add(new MenuItem(getString(R.string.setting_sync), MenuItem.MENU_SYNC, R.drawable.ic_sync));
        menuItems.add(new MenuItem(getString(R.string.setting_data_export), MenuItem.MENU_EXPORT, R.drawable.ic_export));
        menuItems.add(new MenuItem(getString(R.string.setting_md_reload_data), MenuItem.MENU_RELOAD, R.drawable.ic_reload));
        menuItems.add(new MenuItem(getString(R.string.delete_all_data), MenuItem.MENU_DELETE, R.drawable.ic_reset));

        menuItems.add(new MenuItem(getString(R.string.setting_user_help_detail), MenuItem.MENU_URLHELP, R.drawable.setting_fanpage));
        menuItems.add(new MenuItem(getString(R.string.setting_where_happen_you), MenuItem.MENU_FAN_PAGE, R.drawable.ic_setting_fanpage));
        menuItems.add(new MenuItem(getString(R.string.setting_user_feed_back), MenuItem.MENU_FEEDBACK, R.drawable.setting_user_feedback));
        menuItems.add(new MenuItem(getString(R.string.setting_user_account_send_error), MenuItem.MENU_SEND_ERROR, R.drawable.setting_category));
        menuItems.add(new MenuItem(getString(R.string.menu_help_website), MenuItem.MENU_WEBSITE, R.drawable.ic_iconwebsite));

        // Report entries join the report-feature label and the report name with a space, so a
        // query that matches the shared label lists every report.
        menuItems.add(new MenuItem(String.format("%s %s", getString(R.string.title_report_feature), getString(R.string.current_balance)), MenuItem.MENU_CURRENT_BALANCE, R.drawable.ic_current_balance));
        menuItems.add(new MenuItem(String.format("%s %s", getString(R.string.title_report_feature), getString(R.string.revenue_expenditure_report)), MenuItem.MENU_REPORT_REVENUE, R.drawable.ic_revenue_expenditure));
        menuItems.add(new MenuItem(String.format("%s %s", getString(R.string.title_report_feature), getString(R.string.trend_revenue_expenditure)), MenuItem.MENU_REPORT_TREND_REVENUE, R.drawable.ic_trend_revenue_expenditure));
        menuItems.add(new MenuItem(String.format("%s %s", getString(R.string.title_report_feature), getString(R.string.expense_profitmargin)), MenuItem.MENU_REPORT_EXPENSE_PROFIT, R.drawable.ic_expense_profitmargin));
        menuItems.add(new MenuItem(String.format("%s %s", getString(R.string.title_report_feature), getString(R.string.debt_scenes)), MenuItem.MENU_REPORT_DEBT_SCENE, R.drawable.ic_debt_scenes));
        menuItems.add(new MenuItem(String.format("%s %s", getString(R.string.title_report_feature), getString(R.string.payee_payers)), MenuItem.MENU_REPORT_PAYEER_PAYS, R.drawable.ic_debt_payee_payers));
        menuItems.add(new MenuItem(String.format("%s %s", getString(R.string.title_report_feature), getString(R.string.report_travel_event)), MenuItem.MENU_REPORT_TRAVEL_EVENT, R.drawable.ic_travel_event_rp));
        menuItems.add(new MenuItem(String.format("%s %s", getString(R.string.title_report_feature), getString(R.string.financial_report)), MenuItem.TAG_Financial_Report, R.drawable.ic_financial_report));

        // The %s format only passes the string through unchanged; these titles are the bare
        // resource strings.
        menuItems.add(new MenuItem(String.format("%s", getString(R.string.account)), MenuItem.TAG_Payment_Account, R.drawable.ic_payment_account));
        menuItems.add(new MenuItem(String.format("%s", getString(R.string.total_accumulate)), MenuItem.TAG_ToTal_Accumulate, R.drawable.setting_total_accumulate));
        menuItems.add(new MenuItem(String.format("%s", getString(R.string.saveAccount)), MenuItem.TAG_Save_Acount, R.drawable.ic_savin_deposit_account));

        menuItems.add(new MenuItem(String.format("%s", getString(R.string.expense_title)), MenuItem.MENU_ADD_EXPENSE, R.drawable.menu_expense_ic));
        menuItems.add(new MenuItem(String.format("%s", getString(R.string.income_title)), MenuItem.MENU_ADD_REVENUE, R.drawable.menu_income_ic));
        menuItems.add(new MenuItem(String.format("%s", getString(R.string.transfer)), MenuItem.MENU_ADD_TRANSFER, R.drawable.menu_tranfer_ic));
        menuItems.add(new MenuItem(String.format("%s", getString(R.string.menu_balance)), MenuItem.MENU_ADD_BALANCE, R.drawable.balance_ic));
        menuItems.add(new MenuItem(String.format("%s", getString(R.string.customer_borrow_lend)), MenuItem.MENU_ADD_BORROW_LEND, R.drawable.menu_borrow_lend_ic));
        menuItems.add(new MenuItem(String.format("%s", getString(R.string.payee_and_payer)), MenuItem.MENU_ADD_DEBT_COLLECTION, R.drawable.dept_collection_ic));
        // Vertical list with normal order, no reversal.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MenuAdapter(getActivity());
        // String.compareTo orders by UTF-16 code unit and is case-sensitive, not locale-aware, so
        // a title that starts with "Z" sorts before one that starts with "a", and accented letters
        // come after plain ones.
        Collections.sort(menuItems, (lhs, rhs) -> lhs.getTitle().compareTo(rhs.getTitle()));
        // ArrayList.clone gives the adapter a shallow copy, so the adapter's list and menuItems
        // are separate lists even though they share the same MenuItem objects.
        adapter.setItems((ArrayList<MenuItem>) menuItems.clone());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnClickListener(view -> {
            new SettingMenuFragment().refreshActivityOnUiThread();
        });
        // Hint and hint colour come from resources; they must be set before the field is focused
        // at the end of initViews.
        searchView.setHintText(getResources().getString(R.string.hint_search_all_location));
        searchView.setColorHintText(getResources().getColor(R.color.color_hint_text));

        // Assigns the client field directly; onSearch and the other callbacks reach this fragment
        // only through this reference.
        searchView.searchClient = searchListener;
        searchView.setOnclickLeftButton(onClickListener);
        emptyView.setOnClickListener(onClickListener);
        // Starting state matches an empty query: list hidden, overlay shown and container tinted
        // with color_button. onTextChanged below returns to exactly this state when the text is
        // cleared.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        container.setBackgroundColor(getActivity().getResources().getColor(R.color.color_button));
        // Runs alongside the search client on the same field. It only switches which views are
        // visible, while onSearch decides what the list holds.
        this.searchView.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Any text of length one or more shows the list on a white background and
                    // hides the overlay. Clearing the field to length zero goes back to the tinted
                    // overlay.
                    if (!s.equals("") && s.length() >= 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        container.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        container.setBackgroundColor(getActivity().getResources().getColor(R.color.color_button));
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "SearchSettingFragment onTextChanged");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hides the keyboard when the list scrolls in either direction, so the rows are not
        // covered while browsing.
        recyclerView.addOnScrollListener(new KeyboardListener() {
            @Override
            public void onScrollUp() {
                CommonUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onScrollDown() {
                CommonUtils.hideKeyboard(getActivity());
            }
        });
        focusSearchField();

    }

    @Override
    public String getScreenName() {
        // Screen name reported to the base fragment; every search setting screen shares the
        // FragmentConstants.other value.
        return FragmentConstants.other;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_setting_fragment_slayout;
    }

    /**
     * Binds MenuItem rows; inflater and the item storage come from BaseRecyclerAdapter.
     */
    public class MenuAdapter extends BaseRecyclerAdapter<MenuItem> {

        public MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<MenuItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout is inflated without attaching it to the parent, as RecyclerView requires;
            // the row's CustomMenuSettingV2 is looked up in findViews.
            return new MenuViewHolder(inflater.inflate(R.layout.item_menu_setting, parent, false));
        }

        public class MenuViewHolder extends BaseViewHolder<MenuItem> {
            public CustomMenuSettingV2 menuView;

            public MenuViewHolder(View view) {
                super(view);
            }

            /**
             * Passes menuView, not the clicked view v, because the tag that onClickItemMenu
             * switches on is stored on menuView in bindData.
             */
            private void onItemClick(View v) {
                onClickItemMenu(menuView);
                CommonUtils.hideKeyboard(getActivity());
            }

            @Override
            public void findViews(View view) {
                menuView = view.findViewById(R.id.menu_view);
            }

            /**
             * Sets icon, title and tag together, so a recycled row always gets the tag of the item
             * it now shows. Any binding failure is logged and that row is left as it was.
             */
            @Override
            public void bindData(MenuItem item, int position) {
                try {
                    menuView.icon.setImageResource(item.getIconResId());
                    menuView.titleText.setText(item.getTitle());
                    // This tag is the only link between a row and its action; onClickItemMenu
                    // reads it back with getTag().toString().
                    menuView.setTag(item.getTag());
                    menuView.setOnClick(v -> onItemClick(v));
                } catch (Exception e) {
                    CommonUtils.logException(e, "SettingViewHolder binData");
                }
            }
        }
    }

    /**
     * click item menu
     *
     */
    public void onClickItemMenu(View view) {
        // Rows without a tag do nothing. Any exception in a branch, for example a host that is not
        // a MISAFragmentActivity in showFragment, is logged, not thrown.
        try {
            if (view.getTag() == null)
                return;
            // Runs before any navigation for every tagged row.
            CommonUtils.enableView(view);
            // Built for each click but used only by the shared branch at the end of the switch,
            // which sends the tag to MainTabActivity.
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            switch (view.getTag().toString()) {
                case MenuItem.BUDGET:
                    // Shows the budget list inside the host activity through showFragment instead
                    // of opening a new activity.
                    showFragment(new BudgetListFragment());
                    break;
                case MenuItem.LINK_ACCOUNT:
                    // Sets the static flag on SettingMenuFragment before the link screen opens, so
                    // code that reads it later sees that the screen was opened from here.
                    SettingMenuFragment.isLinkAccountOpened = true;
                    CommonUtils.gotoActivity(getActivity(), LinkSocialAccountActivity.class);
                    break;
                case MenuItem.CHANGE_PASSWORD:
                    CommonUtils.gotoActivity(getActivity(), SettingChangePasswordActivity.class);
                    break;
                case MenuItem.SET_PASSWORD:
                    CommonUtils.gotoActivity(getActivity(), SetPasswordActivity.class);
                    break;
                case MenuItem.CATEGORY:
                    CommonUtils.gotoActivity(getActivity(), ExpenseIncomeMainCategoryActivity.class);
                    break;
                case MenuItem.SHOPPING_LIST:
                    CommonUtils.gotoActivity(getActivity(), ShoppingListMainActivity.class);
                    break;
                case MenuItem.RECURRING_TRANSACTION:
                    CommonUtils.gotoActivity(getActivity(), RecurringActivity.class);
                    break;
                case MenuItem.EXPENSE_PLANNING_TRANSACTION:
                    CommonUtils.gotoActivity(getActivity(), TransactionPlanningActivity.class);
                    break;
                case MenuItem.MONEY_EXCHANGE:
                    CommonUtils.gotoActivity(getActivity(), FindExchangeRateActivity.class);
                    break;
                case MenuItem.PERSONAL_TAX:
                    CommonUtils.gotoActivity(getActivity(), PersonTaxActivity.class);
                    break;
                case MenuItem.SETTING_LOAN_INTEREST:
                    CommonUtils.gotoActivity(getActivity(), SettingLoanInterestActivity.class);
                    break;
                case MenuItem.SAVING_DEPOSITS:
                    CommonUtils.gotoActivity(getActivity(), SavingDepositsActivity.class);
                    break;
                case MenuItem.SETTING_DIVIDED_MONEY:
                    CommonUtils.gotoActivity(getActivity(), SetupDivisionMoneyActivity.class);
                    break;
                case MenuItem.SETTING_TRAVEL_AND_EVENT:
                    CommonUtils.gotoActivity(getActivity(), ListEventTripMainActivity.class);
                    break;
                case MenuItem.WIDGET_INFO:
                    CommonUtils.gotoActivity(getActivity(), WidgetSettingActivity.class);
                    break;
                case MenuItem.SETTING_GENERAL:
                    CommonUtils.gotoActivity(getActivity(), GeneralSettingsActivity.class);
                    break;
                case MenuItem.SETTING_DATA:
                    showFragment(SettingDataFragment.newInstance());
                    break;
                case MenuItem.SETTING_MONEY:
                    CommonUtils.gotoActivity(getActivity(), CurrencySettingChangeRatesMainActivity.class);
                    break;
                case MenuItem.SETTING_TEMPLATE:
                    CommonUtils.gotoActivity(getActivity(), ListTemplateActivity.class);
                    break;
                case MenuItem.NOTIFICATION:
                    showFragment(NotificationFragment.newInstance());
                    break;
                // Opens the same help page as MENU_URLHELP below.
                case MenuItem.USERHELP:
                    CommonUtils.openHelpPage(getActivity());
                    break;
                case MenuItem.SETTING_RATE_APP:
                    CommonUtils.openRateApp(getActivity());
                    break;
                case MenuItem.SHARE:
                    showShareDialog();
                    break;
                case MenuItem.SETTING_USER_FEED_BACK:
                    CommonUtils.gotoActivity(getActivity(), SettingFeedBackactivity.class);
                    break;
                case MenuItem.SETTING_INFO_PRODUCT:
                    CommonUtils.gotoActivity(getActivity(), SettingAboutProductActivityV2.class);
                    break;
                case MenuItem.LOGOUT_SETTING:
                    // Logs out with the Normal session state, using the host activity.
                    CommonUtils.logout(CommonEnum.SessionState.Normal, getActivity());
                    break;

                case MenuItem.MENU_SYNC:
                    CommonUtils.gotoActivity(getActivity(), SyncDataActivity.class);
                    break;

                case MenuItem.MENU_EXPORT:
                    CommonUtils.gotoActivity(getActivity(), ExportDataActivity.class);
                    break;

                case MenuItem.MENU_RELOAD:
                    CommonUtils.gotoActivity(getActivity(), ResetDataActivity.class);
                    break;

                case MenuItem.MENU_DELETE:
                    CommonUtils.gotoActivity(getActivity(), DeleteDataActivity.class);
                    break;

                case MenuItem.MENU_URLHELP:
                    CommonUtils.openHelpPage(getActivity());
                    break;

                case MenuItem.MENU_FAN_PAGE:
                    CommonUtils.openFanpagePage(getContext());
                    break;

                // The recipient depends on whether the saved language equals "vi", ignoring case.
                // A null language throws here and is logged by this inner try, so the outer
                // handler is not reached.
                case MenuItem.MENU_FEEDBACK:
                    try {
                        if (UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                            CommonUtils.sendEmail(getActivity(), "feedback-vi@company.example");
                        } else {
                            CommonUtils.sendEmail(getActivity(), "feedback-en@company.example");
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AboutProduct click_facebook");
                    }
                    break;
                case MenuItem.MENU_SEND_ERROR:
                    try {
                        // Sending the error report goes through a storage permission request
                        // first; the email is started from the callback in
                        // requestPermissionAndSendErrorEmail.
                        requestPermissionAndSendErrorEmail();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "AboutProduct click_facebook");
                    }
                    break;
                // All of these tags open MainTabActivity with the tag in the
                // AppConstants.screenKey extra and then close the host. Renaming one of these
                // MenuItem values therefore changes what MainTabActivity receives.
                case MenuItem.MENU_WEBSITE:
                case MenuItem.MENU_CURRENT_BALANCE:
                case MenuItem.MENU_REPORT_REVENUE:
                case MenuItem.MENU_REPORT_TREND_REVENUE:
                case MenuItem.MENU_REPORT_EXPENSE_PROFIT:
                case MenuItem.MENU_REPORT_DEBT_SCENE:
                case MenuItem.MENU_REPORT_PAYEER_PAYS:
                case MenuItem.MENU_REPORT_TRAVEL_EVENT:
                case MenuItem.TAG_Financial_Report:
                case MenuItem.TAG_Payment_Account:
                case MenuItem.TAG_ToTal_Accumulate:
                case MenuItem.TAG_Save_Acount:
                case MenuItem.MENU_ADD_EXPENSE:
                case MenuItem.MENU_ADD_REVENUE:
                case MenuItem.MENU_ADD_TRANSFER:
                case MenuItem.MENU_ADD_BALANCE:
                case MenuItem.MENU_ADD_BORROW_LEND:
                case MenuItem.MENU_ADD_DEBT_COLLECTION:

                    intent.putExtra(AppConstants.screenKey, view.getTag().toString());
                    startActivity(intent);
                    // Closes the search host right after starting MainTabActivity, so Back does
                    // not return to this search.
                    getActivity().finish();
                    break;
                case MenuItem.HELP_VISUAL:
                // HELP_VISUAL and any unknown tag do nothing.
                default:
                    break;
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "SearchSettingFragment  onClickItemMenu");
        }
    }

    /**
     * Hands MainTabActivity's single instance a callback that names the permissions, the request
     * code and the explanation label. Its reset method sends the email. If the instance call
     * throws, for example when there is no instance, the error is only printed.
     */
    public void requestPermissionAndSendErrorEmail() {
        try {
            PermissionRequestCallback permissionCallback = new PermissionRequestCallback() {
                @Override
                public void reset() {
                    try {
                        // Errors while sending are logged inside the callback, so they do not
                        // reach the permission handling that calls it.
                        sendErrorEmail();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "menuSendErrorClick onContinuteAfterRequest");
                    }
                }

                @Override
                public int getRequestCode() {
                    // The request code is taken from the utilities fragment created in initViews,
                    // so that fragment must exist before this callback is used.
                    return utilitiesFragment.SETTING_SENT_ERROR;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE};
                }

                @Override
                public String getLabel() {
                    // Explanation text taken from resources, so this needs the fragment to still
                    // be attached when it is read.
                    return (getResources().getString(R.string.msg_storage_permission_request));
                }
            };
            MainTabActivity.getInstance().requestPermissions(permissionCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes data to the log file path and returns that File. It stays null only if an exception
     * happens before the path is built; a failure while writing is printed and the File is still
     * returned. sendErrorEmail checks both null and exists before using it.
     */
    public final File createErrorLogFile(String data) {
        File file = null;
        try {
            // The previous log file is removed first, so only the new data is there after this
            // write.
            deleteErrorLogFile(getContext());
            // With true, getLogFilePath gives the folder, and with false the file inside it, as
            // used here and in deleteErrorLogFile.
            String folderPath = CommonUtils.getLogFilePath(true, getContext());
            File folder = new File(folderPath);
            if (!folder.exists())
                folder.mkdirs();
            String path = CommonUtils.getLogFilePath(false, getContext());
            file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);
            // Uses the platform default charset, since no charset is given.
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
            myOutWriter.append(data);
            myOutWriter.close();

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Removes the log file if it exists; failures are printed and never thrown.
     */
    public final void deleteErrorLogFile(Context context) {
        try {
            String path = CommonUtils.getLogFilePath(false, context);
            File file = new File(path);
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the share sheet as a child fragment with an empty tag.
     */
    public void showShareDialog() {
        new CameraDialog(getContext());
        ShareFragment fragment = new ShareFragment();
        fragment.show(getChildFragmentManager(), "");
    }


    /**
     * Without a network it shows a warning and stops. Otherwise it reads the stored error logs:
     * none, or a null list, shows a success toast saying there is no error; otherwise the logs are
     * written as JSON to a file and an email with that file is started.
     */
    public void sendErrorEmail() {
        if (!CommonUtils.isNetworkConnected()) {
            CommonUtils.showToastWarning(getActivity(), getString(R.string.msg_errormessage_14));
        } else {
            ArrayList<ErrorLogData> datas = CommonUtils.getErrorLogs(getActivity());
            if (datas != null && datas.size() > 0) {
                Gson parser = new Gson();
                // Gson turns the whole list into one JSON array, so each stored ErrorLogData
                // becomes one element of the attached file.
                String data = parser.toJson(datas);
                if (!CommonUtils.isNullOrEmpty(data)) {
                    File file = createErrorLogFile(data);
                    if (file != null && file.exists()) {
                        String devicesInfo = CommonUtils.getDeviceInfo(getContext());
                        // Builds the subject in two steps. First a base of a space, the send-error
                        // title, a space, the login source name, " - " and the device info. Then
                        // title_send_error_v2 is formatted with the app name, "[P]" for a premium
                        // user or an empty string otherwise, and the app version, and that text is
                        // put before the base.
                        String title = " " + getActivity().getResources().getString(R.string.title_send_error)
                                + " " + CommonUtils.getLoginSourceName() + " - " + devicesInfo;
                        title = String.format(getActivity().getResources().getString(R.string.title_send_error_v2),
                                CommonUtils.getAppNameString(),
                                CommonUtils.isUserPremium() ? "[P]" : "",
                                CommonUtils.getApplicationVersion(getContext())) + " " + title;
                        // HTML body with one small italic paragraph whose message is formatted
                        // with today's date as day/month/four-digit year.
                        String desc = "<br> <p><small><i>" +
                                String.format(getContext().getString(R.string.msg_error_send_error_mail),
                                        CommonUtils.formatDate("dd/MM/yyyy", Calendar.getInstance().getTime()))
                                + "</i></small></p>";
                        CommonUtils.sendEmailWithFile(getActivity(), file, title, desc);
                        // Clears export files once the email intent has been started.
                        CommonUtils.clearExportFile();
                    }
                }
            } else {
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.no_error));
            }

        }
    }

    /**
     * Requires the host activity to be a MISAFragmentActivity; any other host throws
     * ClassCastException, which callers such as onClickItemMenu catch.
     */
    public final void showFragment(Fragment fragment) {
        ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
    }

    /**
     * Opens the keyboard for the search field and gives it focus, so typing can start as soon as
     * the screen appears.
     */
    public final void focusSearchField() {
        CommonUtils.showKeyboard(getActivity(), searchView.searchInput);
        searchView.searchInput.requestFocus();
    }

    /**
     * Sorts menuItems in place, which is already in title order after initViews, then gives data
     * to the adapter as it is and redraws all rows. The list passed in must already be in the
     * order wanted; onSearch keeps that order by reading menuItems in sequence.
     */
    public final void notifyRecyclerView(List<MenuItem> data) {
        try {
            Collections.sort(menuItems, (lhs, rhs) -> lhs.getTitle().compareTo(rhs.getTitle()));
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "SearchSettingFragment  notifyRecyclerView");
        }
    }

    /**
     * One row of the menu: the title shown and searched, the tag that onClickItemMenu switches on,
     * and the icon drawable.
     */
    public static class MenuItem {

        /**
         * These tag values are compared as strings in onClickItemMenu. Each value must stay
         * unique, or a tap would run the wrong branch.
         */
        public static final String LINK_ACCOUNT = "LinkAccount";
        public static final String CHANGE_PASSWORD = "ChangePass";
        public static final String SET_PASSWORD = "SetPassword";
        public static final String BUDGET = "Budget";
        public static final String CATEGORY = "Category";
        public static final String SHOPPING_LIST = "ShoppingList";
        public static final String RECURRING_TRANSACTION = "WritePeriodic";
        public static final String EXPENSE_PLANNING_TRANSACTION = "Expenditure";
        public static final String MONEY_EXCHANGE = "ExchangeRate";
        public static final String PERSONAL_TAX = "Tax";
        public static final String SETTING_LOAN_INTEREST = "Interest";
        public static final String SAVING_DEPOSITS = "Savings";
        public static final String SETTING_DIVIDED_MONEY = "SplitMoney";
        public static final String SETTING_TRAVEL_AND_EVENT = "GroupEvent";
        public static final String WIDGET_INFO = "Widget";
        public static final String SETTING_GENERAL = "GeneralSetting";
        public static final String SETTING_DATA = "SettingData";
        public static final String SETTING_MONEY = "SetupMoney";
        public static final String SETTING_TEMPLATE = "Template";
        public static final String NOTIFICATION = "Notify";
        public static final String USERHELP = "UserHelp";

        /**
         * These values, and the report and account tags below, are sent as the screenKey extra to
         * MainTabActivity, so they must match what that activity expects.
         */
        public static final String MENU_ADD_EXPENSE = "TAG_Expense";
        public static final String MENU_ADD_REVENUE = "TAG_Income";
        public static final String MENU_ADD_TRANSFER = "TAG_Tranfer";
        public static final String MENU_ADD_BALANCE = "TAG_Balancer";
        public static final String MENU_ADD_BORROW_LEND = "TAG_Borrow";
        public static final String MENU_ADD_DEBT_COLLECTION = "TAG_Debits";

        public static final String MENU_CURRENT_BALANCE = "CurrentBalanceMain";
        public static final String MENU_REPORT_REVENUE = "IncomeExpenseReport";
        public static final String MENU_REPORT_TREND_REVENUE = "TrendReport";
        public static final String MENU_REPORT_EXPENSE_PROFIT = "AnalysisIncom";
        public static final String MENU_REPORT_DEBT_SCENE = "DebtSistuationReport";
        public static final String MENU_REPORT_PAYEER_PAYS = "PayeePayerReport";
        public static final String MENU_REPORT_TRAVEL_EVENT = "TripOrEventReport";
        public static final String TAG_Financial_Report = "FinancialReport";

        public static final String TAG_Payment_Account = "Account";
        public static final String TAG_ToTal_Accumulate = "Accumulation";
        public static final String TAG_Save_Acount = "SavingAccount";

        public static final String MENU_SYNC = "Sync";
        public static final String MENU_RELOAD = "ReloadData";
        public static final String MENU_EXPORT = "ExportData";
        public static final String MENU_DELETE = "ConfirmResetData";
        public static final String MENU_URLHELP = "UserHelpDetail";
        public static final String MENU_FAN_PAGE = "Fanpage";
        public static final String MENU_FEEDBACK = "GeneralFeedback";
        public static final String MENU_SEND_ERROR = "SendError";

        public static final String MENU_WEBSITE = "Website";
        public static final String HELP_VISUAL = "HelpVisual";

        public static final String SETTING_RATE_APP = "RateApp";
        public static final String SHARE = "Share";
        public static final String SETTING_USER_FEED_BACK = "Feedback";
        public static final String SETTING_INFO_PRODUCT = "InfoProduct";
        public static final String LOGOUT_SETTING = "LogoutSetting";
        /**
         * Shown as the row text, used for sorting and matched against the query in onSearch.
         */
        public String title;
        /**
         * Stored on the row view by bindData and read back on click.
         */
        public String tag;
        public int iconResId;

        public MenuItem(String title, String tag, int iconResId) {
            this.title = title;
            this.tag = tag;
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

    }

}
