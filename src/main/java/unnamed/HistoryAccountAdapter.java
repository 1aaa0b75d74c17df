/*
 * Recycler adapter for a shared account's history list, mixing several row kinds in one list. Each
 * item reports its own view type, and onCreateViewHolder maps types 1 to 7 to a header, a month
 * heading, a day heading, a transaction, an opening balance row, a static row and a search row.
 * Transaction rows read the display settings through settingProvider at bind time, so a later
 * setSettingDisplay takes effect on the next bind. The search row forwards typed keywords and
 * cleared searches to the listener given to the adapter.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.SettingDisplayHistoryAccount;
import com.cyretro.finance.model.TransactionAccountShareGroupV2;

import java.util.Date;

import mvp.ui.account.historyaccount.AccountHistoryAdapter;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;

public class HistoryAccountAdapter extends BaseRecyclerAdapter<FinanceTransactionShare> {
    public AccountHistoryAdapter.AccountHistoryListener callback;
    /**
     * Passed to each transaction row as its editable flag and fixed at construction.
     */
    public boolean flag;
    public SettingDisplayHistoryAccount settingDisplay;
    /**
     * Reads the field on each call rather than capturing its value, so holders created before
     * setSettingDisplay still see the newest settings. It returns null until the settings are set.
     */
    public SettingSource settingProvider = new SettingSource() {
        @Override
        public SettingDisplayHistoryAccount getSetting() {
            return settingDisplay;
        }
    };

    public HistoryAccountAdapter(Context context, AccountHistoryAdapter.AccountHistoryListener callback, boolean flag) {
        super(context);
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public BaseViewHolder<FinanceTransactionShare> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_history_account_add_sync_banner, parent, false);
                viewHolder = new AccountHeaderViewHolder(view, context);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_history_account_month_year, parent, false);
                viewHolder = new MonthYearViewHolder(view, context);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_history_account_date, parent, false);
                viewHolder = new DateViewHolder(view, context);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_history_account_transaction, parent, false);
                // Only this row kind receives the settings provider and the adapter's flag.
                viewHolder = new TransactionViewHolder(view, context, settingProvider, flag);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_history_account_add_transaction, parent, false);
                viewHolder = new AddTransactionViewHolder(view, context);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_invite_coupe_history_account_share_money_lover, parent, false);
                viewHolder = new ShareMoneyLoverViewHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.item_invite_coupe_history_account_header_plan, parent, false);
                viewHolder = new PlanHeaderViewHolder(view, context, callback);
                break;
        }

        return viewHolder;
    }

    /**
     * Does not refresh rows; the new values apply as rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setSettingDisplay(SettingDisplayHistoryAccount settingDisplay) {
        this.settingDisplay = settingDisplay;
    }

    public static SettingDisplayHistoryAccount getSettingDisplay(HistoryAccountAdapter adapter) {
        return adapter.settingDisplay;
    }

    @Override
    public int getItemViewType(int position) {
        // The items themselves choose which holder from onCreateViewHolder is used for their row.
        return getItem(position).getViewType();
    }

    /**
     * Lets holders pull the current settings from the adapter on demand instead of holding a copy.
     */
    public interface SettingSource {
        SettingDisplayHistoryAccount getSetting();
    }

    /** A month's heading: the month and year of the item's date. */
    public static class MonthYearViewHolder extends BaseViewHolder<FinanceTransactionShare> {
        public Context context;
        public CustomTextView monthYearText;

        public MonthYearViewHolder(View view, Context context) {
            super(view);
            this.context = context;
        }

        @Override
        public void findViews(View view) {
            monthYearText = view.findViewById(R.id.tvMonthYear);
        }

        @Override
        public void bindData(FinanceTransactionShare item, int position) {
            // The MM/yyyy pattern gives a two-digit month, a slash and the four-digit year.
            monthYearText.setText(CommonUtils.convertDateToString("MM/yyyy", item.getIsoTransactionDate(), CommonUtils.getCurrentLocale()));
        }
    }

    /** A day's heading: the day of the month, the weekday and the date. */
    public static class DateViewHolder extends BaseViewHolder<FinanceTransactionShare> {
        public Context context;
        public CustomTextView dayText, dateText, customDateText;

        public DateViewHolder(View view, Context context) {
            super(view);
            this.context = context;
        }

        @Override
        public void findViews(View view) {
            dayText = view.findViewById(R.id.tvDayLabel);
            dateText = view.findViewById(R.id.tvDateLabel);
            customDateText = view.findViewById(R.id.tvCustomDateLabel);
        }

        @Override
        public void bindData(FinanceTransactionShare item, int position) {
            Date date = item.getIsoTransactionDate();
            // dd gives the zero-padded day of the month; for example, 5 becomes 05.
            dayText.setText(CommonUtils.convertDateToString("dd", date, CommonUtils.getCurrentLocale()));
            dateText.setText(CommonUtils.getDayLabel(context, date));
            customDateText.setText(CommonUtils.convertDateToString("MM/yyyy", date, CommonUtils.getCurrentLocale()));
        }
    }

    /**
     * A transaction of the shared account: category (or the other account of a transfer), amount,
     * and, as the display settings say, the description and the balance after it. The item's flag
     * marks the last one of its day, which has no divider below.
     */
    public static class TransactionViewHolder extends BaseViewHolder<FinanceTransactionShare> {
        public Context context;
        public SettingSource settingProvider;
        public boolean editable;
        public ImageView categoryIcon;
        public CustomTextView categoryNameText, amountText, descriptionText, balanceText;
        public View divider;

        public TransactionViewHolder(View view, Context context, SettingSource settingProvider, boolean editable) {
            super(view);
            this.context = context;
            this.settingProvider = settingProvider;
            this.editable = editable;
        }

        @Override
        public void findViews(View view) {
            categoryIcon = view.findViewById(R.id.categoryIcon);
            categoryNameText = view.findViewById(R.id.tvTitle);
            amountText = view.findViewById(R.id.tvAmount);
            descriptionText = view.findViewById(R.id.tvDescriptionTransaction);
            balanceText = view.findViewById(R.id.tvBalanceTransaction);
            divider = view.findViewById(R.id.divider);
        }

        @Override
        public void bindData(FinanceTransactionShare item, int position) {
            try {
                // Read on every bind; a null setting counts as showing both the description and
                // the balance.
                SettingDisplayHistoryAccount setting = settingProvider.getSetting();
                boolean income;
                String title = item.getIncomeExpenseCategoryName();
                // A transfer counts as income when its amount is zero or more, so a zero transfer
                // uses the from-account title.
                if (item.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    // The outgoing side names the account it went to, the incoming side the one it came from.
                    income = item.getAmount() >= 0;
                    title = income
                            ? String.format(context.getString(R.string.transfer_from_account_placeholder), item.getAccountName())
                            : String.format(context.getString(R.string.transfer_account_placeholder), item.getToAccountName());
                    // Transfers show the app icon instead of a category icon.
                    CommonUtils.loadAppIconFromAssets(context, categoryIcon);
                } else {
                    // Only INCOME, or a BALANCE adjustment above zero, counts as income. A zero
                    // balance adjustment and every other type are shown as expense.
                    income = item.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                            || (item.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && item.getAmount() > 0);
                    // An empty category name falls back to the ungrouped income or expense label,
                    // chosen by the same income test.
                    if (CommonUtils.isNullOrEmpty(title)) {
                        title = context.getString(income ? R.string.ungrouped_income_hint : R.string.ungrouped_expense_hint);
                    }
                    CommonUtils.loadCategoryIcon(context, new IncomeExpenseCategory(item.getIncomeExpenseCategoryType(), item.getCategoryIconName()), categoryIcon);
                }
                categoryNameText.setText(title);
                // The amount is shown without its sign, and only the colour tells income from
                // expense; for example, an expense of -250 shows as 250 in black.
                amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(item.getAmount()), item.getCurrencyCode()));
                amountText.setTextColor(income ? ContextCompat.getColor(context, R.color.transaction_income) : Color.BLACK);
                boolean showDescription = (setting == null || setting.isShowDescription()) && !CommonUtils.isNullOrEmpty(item.getDescription());
                descriptionText.setVisibility(showDescription ? View.VISIBLE : View.GONE);
                // Cleared when hidden so a recycled holder does not keep another row's
                // description.
                descriptionText.setText(showDescription ? item.getDescription() : "");
                boolean showBalance = setting == null || setting.isShowBalance();
                balanceText.setVisibility(showBalance ? View.VISIBLE : View.GONE);
                // The closing amount is shown with its sign, unlike the amount above, and is set
                // even while the view is hidden.
                balanceText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getClosingAmount(), item.getCurrencyCode()));
                divider.setVisibility(item.isFlag ? View.GONE : View.VISIBLE);
            } catch (Exception ex) {
                // A failure is logged and leaves the row with whatever it showed before, which may
                // belong to a recycled item.
                CommonUtils.logException(ex, "HistoryAccountAdapter TransactionViewHolder bindData");
            }
        }
    }

    /** The last row: the account's opening balance. */
    public static class AddTransactionViewHolder extends BaseViewHolder<FinanceTransactionShare> {
        public Context context;
        public CustomTextView balanceText;

        public AddTransactionViewHolder(View view, Context context) {
            super(view);
            this.context = context;
        }

        @Override
        public void findViews(View view) {
            balanceText = view.findViewById(R.id.tv_balance);
        }

        @Override
        public void bindData(FinanceTransactionShare item, int position) {
            try {
                // The item must be a TransactionAccountShareGroupV2; otherwise the cast fails and
                // the failure is only logged.
                TransactionAccountShareGroupV2 group = (TransactionAccountShareGroupV2) item;
                balanceText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, group.getAccountInitialBalance(), group.getCurrencyCode()));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "HistoryAccountAdapter AddTransactionViewHolder bindData");
            }
        }
    }

    /** The row shown when the account has no transactions: its layout's text, nothing to bind. */
    public static class ShareMoneyLoverViewHolder extends BaseViewHolder<FinanceTransactionShare> {
        public ShareMoneyLoverViewHolder(View view) {
            super(view);
        }

        @Override
        public void findViews(View view) {
        }

        @Override
        public void bindData(FinanceTransactionShare item, int position) {
        }
    }

    /** The search row: what is typed goes to the listener; emptying the box resets the list. */
    public static class PlanHeaderViewHolder extends BaseViewHolder<FinanceTransactionShare> {
        public Context context;
        public AccountHistoryAdapter.AccountHistoryListener listener;
        public CustomSearchControlV2 searchControl;

        public PlanHeaderViewHolder(View view, Context context, AccountHistoryAdapter.AccountHistoryListener listener) {
            super(view);
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void findViews(View view) {
            searchControl = view.findViewById(R.id.v_search_control);
        }

        @Override
        public void bindData(FinanceTransactionShare item, int position) {
            // A new client is attached on every bind, replacing the one from any earlier bind of
            // this holder.
            searchControl.setHintText(context.getString(R.string.search_finance_transaction));
            searchControl.searchClient = new CustomSearchControlV2.ISearchClient() {
                @Override
                public void onSearch(String keyword) {
                    // The adapter may be built with a null listener, and search events are then
                    // dropped.
                    if (listener != null) {
                        listener.onKeywordChanged(keyword);
                    }
                }

                @Override
                public void onEmptySearch(CustomEdittext editTextSearch) {
                    if (listener != null) {
                        listener.onCancelSearch();
                    }
                }

                @Override
                public void onSearchTextChanging() {
                }
            };
        }
    }
}
