/*
 * Lets the user pick the account and the income and expense categories a widget shows, and whether
 * the account balance is shown. initViews binds the views, reads the stored WidgetInfo, sets up
 * two four-column category grids and wires the click listeners, then loads the account and balance
 * from the presenter and draws the current settings. Each picker opens another fragment through
 * navigateToFragment, and its callback edits the shared widgetInfo, saves it with
 * UserSettings.setWidgetInfo and redraws. A local broadcast receiver, registered in onCreate and
 * removed in onDestroy, reloads everything when category or account data change.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.more.widget.widget.WidgetIntentReceiverV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WidgetSettingFragment extends BasePresenterFragment<IWidgetSettingPresenter> implements IWidgetSettingView {

    public ImageView accountIcon;
    public CustomTextView accountTitleCTV;
    public CustomTextView balanceValueCTV;
    public CustomTextView incomeCategoryIndicatorCTV;
    public CustomTextView expenseCategoryIndicatorCTV;
    public SwitchCompat displayBalanceSwitch;
    public RecyclerView expenseAdaptivePanel;
    public List<IncomeExpenseCategory> selectedExpenseCategories;
    public WidgetSettingCategoryAdapter expenseAdapter;
    public RecyclerView incomeAdaptivePanel;
    public List<IncomeExpenseCategory> selectedIncomeCategories;
    public WidgetSettingCategoryAdapter incomeAdapter;
    /**
     * Read once in initViews; the listeners change it in place and save the whole object back
     * through UserSettings.setWidgetInfo.
     */
    public WidgetInfo widgetInfo;
    /**
     * Kept so dialogCancelListener can cancel the first-run dialog.
     */
    public Dialog startDialog;
    /**
     * Balance text shown by displayBalance; it must be set before displayBalance runs, because the
     * text is not rebuilt from the account there.
     */
    public String formattedBalance;
    /**
     * Account the widget shows, or null when none is picked, in which case setEmptyAccount draws
     * the placeholder.
     */
    public Account selectedAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_widget;
    }

    @Override
    public IWidgetSettingPresenter createPresenter() {
        // The presenter gets this fragment as its view; loadUserSettings and loadCategory call
        // into it.
        return new WidgetSettingPresenter(this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.setupWidget;
    }

    @Override
    public void initViews(View rootView) {
        try {
            RelativeLayout accountLayout = rootView.findViewById(R.id.layout_account);
            accountIcon = rootView.findViewById(R.id.icon_account);
            accountTitleCTV = rootView.findViewById(R.id.txtAccountTitle);
            balanceValueCTV = rootView.findViewById(R.id.txtBalance);
            expenseCategoryIndicatorCTV = rootView.findViewById(R.id.expenseCatIndicatorTV);
            incomeCategoryIndicatorCTV = rootView.findViewById(R.id.incomeCatIndicatorTV);
            LinearLayout expenseCatLayout = rootView.findViewById(R.id.expense_category_layout_header);
            LinearLayout incomeCatLayout = rootView.findViewById(R.id.income_category_layout_header);
            displayBalanceSwitch = rootView.findViewById(R.id.imgAmount);
            expenseAdaptivePanel = rootView.findViewById(R.id.expense_listview);
            incomeAdaptivePanel = rootView.findViewById(R.id.income_listview);
            widgetInfo = UserSettings.getWidgetInfo();
            selectedExpenseCategories = new ArrayList<>();
            selectedIncomeCategories = new ArrayList<>();
            // Each grid needs its own GridLayoutManager, since a layout manager can be attached to
            // only one RecyclerView.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
            expenseAdaptivePanel.setLayoutManager(layoutManager);

            GridLayoutManager incomeLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
            incomeAdaptivePanel.setLayoutManager(incomeLayoutManager);

            incomeAdapter = new WidgetSettingCategoryAdapter(getContext());
            expenseAdapter = new WidgetSettingCategoryAdapter(getContext());
            incomeAdaptivePanel.setAdapter(incomeAdapter);
            expenseAdaptivePanel.setAdapter(expenseAdapter);

            displayBalanceSwitch.setOnCheckedChangeListener(amountCheckedListener);
            accountLayout.setOnClickListener(accountClickListener);
            expenseCatLayout.setOnClickListener(expenseClickListener);
            incomeCatLayout.setOnClickListener(incomeClickListener);
            // loadUserSettings must run first, because fetchUserData draws from selectedAccount
            // and formattedBalance, which it sets.
            loadUserSettings();
            fetchUserData();
        } catch (Exception ex) {
            // A failure while binding is only logged, so the screen may be left partly set up.
            CommonUtils.logException(ex, "SettingWidgetFragment.java initView");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbarV2) {
        super.setupToolbar(customToolbarV2);
        // Only the left button is used, and it closes the host activity.
        customToolbarV2.setRightButtonVisible(false);
        customToolbarV2.setOnclickLeftButton(view -> closeActivity(view));
    }

    private void closeActivity(View view) {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetTutorialState tutorialState = new WidgetTutorialState(MISAApplication.getAppContext());
        // The state is compared case-insensitively and then set to NotFirstRun, so the dialog is
        // skipped while that state is kept.
        if (tutorialState.getState().equalsIgnoreCase("FirstRun")) {
            showStartDialog();
            tutorialState.setState("NotFirstRun");
        }
        // Both broadcasts go to the same receiver, which reloads the account and the categories.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangeReceiver, new IntentFilter("LocalBroadcast_GetAllCategoryAfterChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangeReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so it stops redrawing this fragment after
        // destruction.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangeReceiver);
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangeReceiver);
    }


    @Override
    public void onResume() {
        try {
            super.onResume();
            // The widget is refreshed each time the screen resumes, for example when coming back
            // from a picker fragment.
            CommonUtils.refreshWidget(getContext());
        } catch (Exception e) {
            CommonUtils.logException(e, "WidgetSettingFragmentV2 onResume");
        }
    }

    public View.OnClickListener accountClickListener = new View.OnClickListener() {
        // Callback from the account picker; a null pick changes nothing.
        private void onAccountSelected(Account account) {
            if (account != null) {
                try {
                    selectedAccount = account;
                    widgetInfo.setAccountID(account.getAccountID());
                    // formattedBalance is rebuilt with the account's currency code before
                    // displayBalance, which reads that field.
                    formattedBalance = CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), account.getAccountCurrentBalance(), account.getCurrencyCode());
                    balanceValueCTV.setText(formattedBalance);
                    displayBalance(account);
                    // Picking an account turns the balance on; setChecked(true) also fires
                    // amountCheckedListener when the switch was off, and that listener saves and
                    // refreshes as well.
                    widgetInfo.setShowAmount(true);
                    displayBalanceSwitch.setChecked(true);
                    displayBalanceSwitch.setEnabled(true);
                    showAccountInfo();
                    widgetInfo.setAccountID(account.getAccountID());
                    // Saves the settings, then runs both widget refresh paths so the widget shows
                    // the new account.
                    UserSettings.setWidgetInfo(widgetInfo);
                    CommonUtils.refreshWidget(getActivity());
                    WidgetIntentReceiverV2.updateWidget(getContext());
                } catch (Exception e) {
                    CommonUtils.logException(e, "WidgetSettingFragmentV2 onSelected");
                }
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // The current account's ID goes to the picker, or an empty ID when none is picked.
                String accountID = selectedAccount != null ? selectedAccount.getAccountID() : "";
                new v2.mvp.ui.account.selectedaccount.SelectedAccountFragment();
                v2.mvp.ui.account.selectedaccount.SelectedAccountFragment fragDetail = v2.mvp.ui.account.selectedaccount.SelectedAccountFragment.newInstance(accountID, CommonEnum.CurrencyGroupMode.All);
                // The picker reports its choice through this callback, which runs
                // onAccountSelected.
                fragDetail.setPickCallback(account -> onAccountSelected(account));
                navigateToFragment(fragDetail);
            } catch (Exception e) {
                CommonUtils.logException(e, "WidgetSettingFragmentV2 onClick");
            }
        }
    };

    public View.OnClickListener expenseClickListener = new View.OnClickListener() {
        // Shows the chosen categories and keeps them for the widget.
        private void onExpenseCategoriesSelected(List<IncomeExpenseCategory> selectedCategories) {
            try {
                selectedExpenseCategories = selectedCategories;
                widgetInfo.setListExpenseCategory(toIdList(selectedCategories));
                UserSettings.setWidgetInfo(widgetInfo);
                showCategoryInfo(1, selectedExpenseCategories);
            } catch (Exception e) {
                CommonUtils.logException(e, "WidgetSettingFragmentV2 reloadData");
            }
        }

        @Override
        public void onClick(View v) {
            try {
                WidgetCategoryFragmentV2 fragmentList = new WidgetCategoryFragmentV2();
                fragmentList.setCategoryType(CommonEnum.CategoryKind.EXPENSE.getValue());
                // The category list fragment hands its selection back through listener.
                fragmentList.listener = list -> onExpenseCategoriesSelected(list);
                navigateToFragment(fragmentList);
            } catch (Exception e) {
                CommonUtils.logException(e, "WidgetSettingFragmentV2 onClick");
            }
        }
    };

    public View.OnClickListener incomeClickListener = new View.OnClickListener() {
        // Same flow as the expense picker, but for income: the ids go to setListIncomeCategory and
        // the grid is redrawn with type 0.
        private void onIncomeCategoriesSelected(List<IncomeExpenseCategory> selectedCategories) {
            try {
                selectedIncomeCategories = selectedCategories;
                widgetInfo.setListIncomeCategory(toIdList(selectedCategories));
                UserSettings.setWidgetInfo(widgetInfo);
                showCategoryInfo(0, selectedIncomeCategories);
            } catch (Exception e) {
                CommonUtils.logException(e, "WidgetSettingFragmentV2 reloadData");
            }
        }

        @Override
        public void onClick(View v) {
            try {
                WidgetCategoryFragmentV2 fragmentList = new WidgetCategoryFragmentV2();
                fragmentList.setCategoryType(CommonEnum.CategoryKind.INCOME.getValue());
                fragmentList.listener = list -> onIncomeCategoriesSelected(list);
                navigateToFragment(fragmentList);
            } catch (Exception e) {
                CommonUtils.logException(e, "WidgetSettingFragmentV2 onClick");
            }
        }
    };

    /**
     * Placeholder state when no account is picked: prompt text, a centered plain title, a hidden
     * balance and a disabled switch.
     */
    public final void setEmptyAccount() {
        try {
            accountTitleCTV.setText(getString(R.string.fgt_setting_widget_title_selected_account_label));
            accountTitleCTV.setTypeface(Typeface.DEFAULT);
            accountTitleCTV.setGravity(Gravity.CENTER_VERTICAL);
            balanceValueCTV.setVisibility(View.GONE);
            displayBalanceSwitch.setEnabled(false);
            // The color comes from the theme attribute, falling back to customerLabelTextColor if
            // the theme lacks it.
            int placeholderColor = getActivity().obtainStyledAttributes(new int[]{R.attr.attrEmptyDataPlaceholderTextColor}).getColor(0, getActivity().getResources().getColor(R.color.customerLabelTextColor));
            accountTitleCTV.setTextColor(placeholderColor);
        } catch (Exception e) {
            CommonUtils.logException(e, "WidgetSettingFragmentV2.java setEmptyAccount");
        }
    }

    // categoryType: 0 = income, 1 = expense; at most 8 categories are shown, the counter shows the full count
    public final void showCategoryInfo(int categoryType, List<IncomeExpenseCategory> selectedCategories) {
        try {
            // Example: with 11 selected, the grid gets the first 8 and the counter reads (11);
            // with none, the counter is empty and the grid is hidden. The copy gives the adapter
            // its own list, not a subList view of the caller's.
            List<IncomeExpenseCategory> categoriesList = new ArrayList<>();
            int displayLimit = 8;
            if (selectedCategories.size() > displayLimit) {
                categoriesList.addAll(selectedCategories.subList(0, displayLimit));
            } else {
                categoriesList.addAll(selectedCategories);
            }
            // A categoryType other than 0 or 1 changes nothing.
            if (categoryType == 0) {
                incomeAdapter.setItems(categoriesList);
                incomeAdapter.notifyDataSetChanged();
                String categoryCounter = categoriesList.size() > 0 ? "(" + String.valueOf(selectedCategories.size()) + ")" : "";
                incomeCategoryIndicatorCTV.setText(categoryCounter);
                if (categoriesList.isEmpty())
                    incomeAdaptivePanel.setVisibility(View.GONE);
                else
                    incomeAdaptivePanel.setVisibility(View.VISIBLE);
            } else if (categoryType == 1) {
                expenseAdapter.setItems(categoriesList);
                expenseAdapter.notifyDataSetChanged();
                String categoryCounter = categoriesList.size() > 0 ? "(" + String.valueOf(selectedCategories.size()) + ")" : "";
                expenseCategoryIndicatorCTV.setText(categoryCounter);
                if (categoriesList.isEmpty())
                    expenseAdaptivePanel.setVisibility(View.GONE);
                else
                    expenseAdaptivePanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "WidgetSettingFragmentV2 visibleCategoryInfo");
        }
    }

    /**
     * The categories' ids as the widget keeps them: each followed by a comma, so that the income and
     * expense lists can be joined as they are.
     */
    public static String toIdList(List<IncomeExpenseCategory> categories) {
        // Example: ids A and B give "A,B,"; an empty list gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (IncomeExpenseCategory category : categories) {
            ids.append(category.getIncomeExpenseCategoryID()).append(",");
        }
        return ids.toString();
    }

    public final void loadCategory(int categoryType) {
        try {
            String categoryValuesCache = "";
            // Reads the stored settings afresh; this local hides the widgetInfo field.
            WidgetInfo widgetInfo = UserSettings.getWidgetInfo();
            if (widgetInfo != null) {
                if (categoryType == 0) {
                    categoryValuesCache = widgetInfo.getListIncomeCategory();
                } else if (categoryType == 1)
                    categoryValuesCache = widgetInfo.getListExpenseCategory();
                // When nothing is stored, nothing is drawn, so the grid keeps whatever it showed
                // before.
                if (!CommonUtils.isNullOrEmpty(categoryValuesCache)) {
                    // The presenter turns the stored id string back into category objects.
                    List<IncomeExpenseCategory> val = presenter.parseCategories(categoryValuesCache);
                    showCategoryInfo(categoryType, val);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingWidgetFragment.java loadCategory");
        }
    }

    public final void fetchUserData() {
        try {
            // Draws the account first, then the expense (1) and income (0) categories.
            showAccountInfo();
            loadCategory(1);
            loadCategory(0);
        } catch (Exception e) {
            CommonUtils.logException(e, "WidgetSettingFragmentV2.java fetchDataOfUser");
        }
    }

    public final void loadUserSettings() {
        // Both values come from the presenter and must be set before showAccountInfo or
        // displayBalance runs.
        selectedAccount = presenter.getWidgetAccount();
        formattedBalance = presenter.getFormattedBalance();
    }

    public final void showAccountInfo() {
        try {
            if (selectedAccount != null) {
                setAccountIcon();
                accountTitleCTV.setText(selectedAccount.getAccountName());

                // The stored show-amount flag sets both the switch and the balance line;
                // setChecked may fire amountCheckedListener, which saves widgetInfo and refreshes
                // the widget.
                if (widgetInfo.isShowAmount()) {
                    displayBalanceSwitch.setChecked(true);
                    balanceValueCTV.setVisibility(View.VISIBLE);
                    displayBalance(selectedAccount);
                } else {
                    displayBalanceSwitch.setChecked(false);
                    balanceValueCTV.setVisibility(View.GONE);
                }
            } else {
                setEmptyAccount();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "WidgetSettingFragmentV2 visbileAccountInfo");
        }
    }

    public CompoundButton.OnCheckedChangeListener amountCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The title is redrawn on every toggle: the placeholder when no account is picked,
            // else the account's icon, name and theme title color.
            if (selectedAccount == null) {
                setEmptyAccount();
            } else {
                setAccountIcon();
                int titleColorAttrId = getActivity().obtainStyledAttributes(new int[]{R.attr.accountTitleTextColor}).getColor(0, getActivity().getResources().getColor(R.color.customerLabelTextColor));
                accountTitleCTV.setText(selectedAccount.getAccountName());
                accountTitleCTV.setTextColor(titleColorAttrId);
            }
            if (isChecked) {
                displayBalance(selectedAccount);
                balanceValueCTV.setVisibility(View.VISIBLE);
                widgetInfo.setShowAmount(true);
            } else {
                balanceValueCTV.setVisibility(View.GONE);
                widgetInfo.setShowAmount(false);
            }
            // Every toggle saves the flag and refreshes the widget.
            UserSettings.setWidgetInfo(widgetInfo);
            CommonUtils.refreshWidget(getActivity());
        }
    };

    public final void displayBalance(Account selectedAccount) {
        try {
            // The text is formattedBalance; the account is used only for its sign, so a zero
            // balance gets the non-negative color.
            balanceValueCTV.setText(formattedBalance);
            // Index 0 is the negative color and index 1 the normal item color, each with a
            // fallback if the theme lacks it.
            TypedArray typedArray = getActivity().obtainStyledAttributes(new int[]{R.attr.negativeBalanceColor, R.attr.attrAccountListItemTextColor});
            int negBalanceTextColor = typedArray.getColor(0, getActivity().getResources().getColor(R.color.secondary));
            int posBalanceTextColor = typedArray.getColor(1, getActivity().getResources().getColor(R.color.customerLabelTextColor));
            if (selectedAccount.getAccountCurrentBalance() < 0) {
                balanceValueCTV.setTextColor(negBalanceTextColor);
            } else {
                balanceValueCTV.setTextColor(posBalanceTextColor);
            }
            // The title is pinned to the bottom and the balance to the top of their views, unlike
            // the centered title that setEmptyAccount sets.
            accountTitleCTV.setGravity(Gravity.BOTTOM);
            balanceValueCTV.setGravity(Gravity.TOP);
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingWidgetFragment.java displayBalance");
        }
    }

    public final void setAccountIcon() {
        try {
            // The fallback icon is chosen by the account's category ID.
            CommonUtils.loadBankImage(selectedAccount, accountIcon, getContext(), AccountIconMapper.getIconResId(selectedAccount.getAccountCategoryID()));
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionAdjustmentFragment setIconAccount");
        }
    }

    public void showStartDialog() {
        try {
            // A full-screen, translucent, centered dialog with no title and the blur-behind flag
            // cleared; its cancel button closes it.
            startDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            startDialog.setContentView(R.layout.dialog_start_widget);
            Button btnCancel = startDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(dialogCancelListener);
            Window dialogWindow = startDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            dialogWindow.setAttributes(lp);
            startDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            startDialog.show();
        } catch (Exception e) {
            CommonUtils.logException(e, "WidgetSettingFragmentV2 showDialogStart");
        }
    }

    public View.OnClickListener dialogCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                startDialog.cancel();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SettingWidgetFragment onClick");
            }
        }
    };

    /**
     * The host activity must be a MISAFragmentActivity; any other host makes the cast throw, which
     * the click listeners catch and log.
     */
    public final void navigateToFragment(Fragment fragment) {
        ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
    }

    public BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Same order as in initViews: settings first, then the redraw.
                loadUserSettings();
                fetchUserData();
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingWidgetFragment.java onReceive");
            }
        }
    };
}
