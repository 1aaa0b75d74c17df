/*
 * Binds one day-group header row of the account history list. The row shows the day number, a day
 * label, the date in the user's chosen format, the day's total income and expense as currency, and
 * a checkbox for selecting the whole day in delete mode. The item is cast to TransactionGroupV2,
 * so only group items may be bound here. Display flags come from the SettingProvider on every
 * bind, and the account given at creation decides the currency when it is non-null. Both the
 * checkbox and the row send a tap to ItemActionListener with the item and position. Exceptions in
 * findViews and bindData are logged and not rethrown, so a failed bind leaves the row partly
 * updated.
 */
package mvp.ui.account.historyaccount;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.SettingDisplayHistoryAccount;
import com.cyretro.finance.model.TransactionGroupV2;
import com.cyretro.finance.model.UserSettingInfo;

import java.util.Locale;

import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomTextView;
import mvp.ui.account.historyaccount.AccountHistoryAdapter.ItemActionListener;
import mvp.ui.account.historyaccount.AccountHistoryAdapter.SettingProvider;

import vn.com.cyretro.misafinancialbook.R;
import androidx.core.widget.CompoundButtonCompat;

public class AccountHistoryGroupViewHolder extends BaseViewHolder<FinanceTransaction> {
    public      Context         context;
    public CustomTextView dayText;
    public CustomTextView dateText;
    public CustomTextView customDateText;
    public View dayDividerView;
    public CustomTextView        incomeText;
    public CustomTextView        expenseText;
    public AppCompatCheckBox     checkBox;
    public RelativeLayout        containerLayout;
    public View                  dividerView;
    public SettingProvider       settingProvider;
    public ItemActionListener    itemActionListener;
    /**
     * When non-null, its currency code is used for both totals instead of the group's own currency
     * code.
     */
    public Account               account;
    public LinearLayout          rightLayout;
    public LinearLayout      leftLayout;

    public AccountHistoryGroupViewHolder(View view, Context context,
            SettingProvider settingProvider,
            ItemActionListener itemActionListener, Account account) {
        super(view);
        this.context = context;
        this.settingProvider = settingProvider;
        this.itemActionListener = itemActionListener;
        this.account = account;
    }

    @Override
    public void findViews(View view) {
        try {
            dayText = view.findViewById(R.id.tvDayLabel);
            dateText = view.findViewById(R.id.tvDateLabel);
            customDateText = view.findViewById(R.id.tvCustomDateLabel);
            dayDividerView = view.findViewById(R.id.viewDayDivider);
            incomeText = view.findViewById(R.id.tvIncome);
            expenseText = view.findViewById(R.id.tvExpense);
            dividerView = view.findViewById(R.id.viewDivider);
            checkBox = view.findViewById(R.id.checkBoxDate);
            containerLayout = view.findViewById(R.id.containerLayout);
            rightLayout = view.findViewById(R.id.ln_IncomeGroup);
            leftLayout = view.findViewById(R.id.ln_ExpenseGroup);
        }catch (Exception e){
            CommonUtils.logException(e,"AccountHistoryGroupViewHolder  findViewByID");
        }
    }

    /**
     * Does the same as onRowClicked. Both forward the bound item and position, so the listener
     * cannot tell a checkbox tap from a row tap.
     */
    private void onCheckClicked(FinanceTransaction financeTransaction, int position, View view) {
        try {
            if (itemActionListener != null) {
                itemActionListener.onItemActionClicked(financeTransaction, position);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListViewHolder  binData");
        }
    }

    private void onRowClicked(FinanceTransaction financeTransaction, int position, View view) {
        try {
            if (itemActionListener != null) {
                itemActionListener.onItemActionClicked(financeTransaction, position);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionListViewHolder  binData");
        }
    }

    @Override
    public void bindData(FinanceTransaction item, int position) {
        try {
            // ColorStateList uses the first state set that matches, and the empty set matches
            // anything, so it must stay last or the checked color would never apply.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}  // any other state
            };
            // Index 1 of the array is colorControlActivated, falling back to colorPrimary when the
            // theme does not define it. recycle releases the TypedArray after its values are read.
            TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.colorControlNormal,R.attr.colorControlActivated});
            int color = context.getResources().getColor(R.color.textNormalLight);
            int colorRadio = ta.getColor(1,context.getResources().getColor(R.color.colorPrimary));
            ta.recycle();
            // Parallel to states: checked takes the theme's activated color, and every other state
            // takes textNormalLight.
            int[] colors = new int[]{
                    colorRadio,
                    color
            };
            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
            checkBox.setChecked(item.isCheckDeleteAllDay());
            // In delete mode, a group with an empty item list is disabled and dimmed to half
            // opacity so that day cannot be selected. A group with one or more items is fully
            // enabled.
            if (item.isDelete()) {
                if(((TransactionGroupV2)item).getListItem().size()<1){
                    containerLayout.setEnabled(false);
                    checkBox.setEnabled(false);
                    leftLayout.setAlpha(0.5f);
                    rightLayout.setAlpha(0.5f);
                }else {
                    containerLayout.setEnabled(true);
                    checkBox.setEnabled(true);
                    leftLayout.setAlpha(1f);
                    rightLayout.setAlpha(1f);
                }
                checkBox.setVisibility(View.VISIBLE);

            } else {
                // Outside delete mode every property is reset, because a recycled holder may still
                // carry the disabled, dimmed state from an earlier bind.
                checkBox.setVisibility(View.GONE);
                containerLayout.setEnabled(true);
                checkBox.setEnabled(true);
                leftLayout.setAlpha(1f);
                rightLayout.setAlpha(1f);
            }

            SettingDisplayHistoryAccount settingDisplay = settingProvider.getSettingDisplay();// get setting config
            //dividers: no top divider on the first group
            if (position == 1) {
                dayDividerView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            } else {
                dayDividerView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            }
            // A non-group item throws ClassCastException here (or at the earlier cast in delete
            // mode), and the catch below logs it.
            TransactionGroupV2 transactionGroup = (TransactionGroupV2) item;

            Locale locale = CommonUtils.getCurrentLocale();
            // "dd" pads to two digits, so the 5th shows "05". An empty result leaves the text view
            // unchanged.
            String day = CommonUtils.convertDateToString("dd", transactionGroup.getTransactionDate(),
                    locale);
            if (!CommonUtils.isNullOrEmpty(day)) {
                dayText.setText(day);
            }
            //bind date label
            String date=CommonUtils.getDayLabel(context,transactionGroup.getTransactionDate());
            if (!CommonUtils.isNullOrEmpty(date)) {
                dateText.setText(date);
            }
            UserSettingInfo setting = UserSettings.getSettingInfo();
            // No setting gives "MM/yyyy". "dd/MM/yyyy" and "MM/dd/yyyy" are used as they are. Any
            // other value gives "yyyy/MM/dd".
            String format = CommonUtils.isNullOrEmpty(setting.DateFormatDisplay) ?  "MM/yyyy"
                    : setting.DateFormatDisplay.equals("dd/MM/yyyy") ? "dd/MM/yyyy"
                    : setting.DateFormatDisplay.equals("MM/dd/yyyy") ? "MM/dd/yyyy"
                            : "yyyy/MM/dd";
            String customString = CommonUtils.convertDateToString(format,
                    transactionGroup.getTransactionDate(), locale);
            if (!CommonUtils.isNullOrEmpty(customString)) {
                customDateText.setText(customString);
            }
            // This block sets visibility from the settings alone. The blocks below can then hide a
            // total again when the group has no amount of that kind. For example, with both flags
            // on and a group that has only expense, income ends up hidden.
            if (settingDisplay==null) {
                expenseText.setVisibility(View.VISIBLE);
                incomeText.setVisibility(View.VISIBLE);
            } else if(settingDisplay.isShowTotalExpense()&&settingDisplay.isShowTotalIncome()){
                expenseText.setVisibility(View.VISIBLE);
                incomeText.setVisibility(View.VISIBLE);
            }else if(!settingDisplay.isShowTotalExpense()&&!settingDisplay.isShowTotalIncome()){
                expenseText.setVisibility(View.GONE);
                incomeText.setVisibility(View.GONE);
            }else if(!settingDisplay.isShowTotalExpense()&&settingDisplay.isShowTotalIncome()){
                expenseText.setVisibility(View.GONE);
                incomeText.setVisibility(View.VISIBLE);
            }else if(settingDisplay.isShowTotalExpense()&&!settingDisplay.isShowTotalIncome()){
                expenseText.setVisibility(View.VISIBLE);
                incomeText.setVisibility(View.GONE);
            }


            //setting based on settings
            if (settingDisplay == null || settingDisplay.isShowTotalIncome()) {
                //total income
                if (transactionGroup.isHasIncome()) {
                    incomeText.setVisibility(View.VISIBLE);
                    if (account != null) {
                        incomeText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context,
                                Math.abs(transactionGroup.getTotalIncome()), account.getCurrencyCode()));
                    } else {
                        incomeText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context,
                                Math.abs(transactionGroup.getTotalIncome()),
                                transactionGroup.getCurrencyCode()));
                    }
                } else {
                    incomeText.setVisibility(View.GONE);
                }
            } else {
                incomeText.setVisibility(View.GONE);
            }
            //total expense
            if (settingDisplay == null || settingDisplay.isShowTotalExpense()) {
                if (transactionGroup.isHasExpense()) {
                    expenseText.setVisibility(View.VISIBLE);
                    if (account != null) {
                        expenseText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context,
                                Math.abs(transactionGroup.getTotalExpense()), account.getCurrencyCode()));
                    } else {
                        expenseText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context,
                                Math.abs(transactionGroup.getTotalExpense()),
                                transactionGroup.getCurrencyCode()));
                    }
                } else {
                    expenseText.setVisibility(View.GONE);
                }
            } else {
                expenseText.setVisibility(View.GONE);
            }
            // Listeners are set again on each bind so a reused holder reports the item and
            // position of its current bind.
            checkBox.setOnClickListener(view -> {
                onCheckClicked(item, position, view);
            });
            containerLayout.setOnClickListener(view -> {
                onRowClicked(item, position, view);
            });

        }catch (Exception e){
            CommonUtils.logException(e,"AccountHistoryGroupViewHolder  binData");
        }
    }
}
