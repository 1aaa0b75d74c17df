/*
 * Shows FinanceTransaction rows in a RecyclerView. setTransactions swaps in the list, and
 * onBindViewHolder hands each item to TransactionViewHolder.bind. bind picks the icon, title and
 * amount colour from the transaction type, shows or hides the description, loads the account logo,
 * tints rows whose ids appear in a cached setting, and applies the selected state. Selection is
 * held in selectedPosition, and row taps reach the registered OnTransactionClickListener.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import v2.mvp.customview.CustomTextView;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    /**
     * Holds whatever list reference setTransactions received; getItemCount treats null as zero
     * rows.
     */
    public List<FinanceTransaction> transactions;
    public Context context;
    public OnTransactionClickListener itemClickListener;
    /**
     * Adapter position of the selected row; -1 means no row is selected.
     */
    public int selectedPosition = -1;
    public DecimalFormat amountFormat;
    public SimpleDateFormat dateFormat;

    public TransactionAdapter(Context context) {
        this.context = context;

        this.transactions = new ArrayList<>();
        this.amountFormat = new DecimalFormat("#,###");
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        FinanceTransaction transaction = transactions.get(position);
        holder.bind(transaction, position);
    }

    @Override
    public int getItemCount() {
        return transactions != null ? transactions.size() : 0;
    }

    public void setTransactions(List<FinanceTransaction> transactions) {
        this.transactions = transactions;
        // Every change to the list triggers a full rebind of all visible rows.
        notifyDataSetChanged();
    }


    /**
     * Marks the row at position as selected, so its selector background shows the selected state;
     * -1 selects none.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh also rebinds the previously selected row, so its selected state is
        // cleared.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnTransactionClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnTransactionClickListener {
        void onTransactionClick(FinanceTransaction transaction, int position);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public CustomTextView titleView;
        public CustomTextView amountView;
        public CustomTextView accountView;
        public CustomTextView descriptionView;
        public ImageView bankLogoView;
        public ConstraintLayout container;

        /**
         * View lookups happen once per holder; bind reuses these references for every row the
         * holder displays.
         */
        public TransactionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivCategoryIcon);
            titleView = itemView.findViewById(R.id.tvTitle);
            descriptionView = itemView.findViewById(R.id.tvDescription);
            amountView = itemView.findViewById(R.id.tvAmount);
            accountView = itemView.findViewById(R.id.tvAccount);
            bankLogoView = itemView.findViewById(R.id.ivBankLogo);
            container = itemView.findViewById(R.id.transactionItemContainer);
        }

        /**
         * Resets the row to the selector drawable, replacing any highlight colour set in bind,
         * then reports the tap. It expects a listener to have been set through
         * setOnItemClickListener.
         */
        private void onItemClick(FinanceTransaction transaction, int position, View v) {
            container.setBackground(getAdapterContext(TransactionAdapter.this).getResources().getDrawable(R.drawable.item_selector_cell_customers_shape, getAdapterContext(TransactionAdapter.this).getTheme()));
            getItemClickListener(TransactionAdapter.this).onTransactionClick(transaction, position);
        }

        public void bind(FinanceTransaction transaction, int position) {
            try {
                // A throwaway category built only from the transaction's category type and icon
                // name, used for icon loading.
                IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory(transaction.getIncomeExpenseCategoryType(), transaction.getCategoryIconName());
                if (transaction.getTransactionType() != CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    CommonUtils.loadCategoryIcon(getAdapterContext(TransactionAdapter.this), incomeExpenseCategory, this.iconView);
                } else {
                    CommonUtils.loadAppIconFromAssets(getAdapterContext(TransactionAdapter.this), this.iconView);
                }
                // The U+202A prefix keeps the amount laid out left to right. The absolute value is
                // shown, so the sign comes only from colour, e.g. −50,000 appears as 50,000 in the
                // expense colour.
                this.amountView.setText("\u202a" + CommonUtils.convertDoubleToCurrencyWithSymbol(getAdapterContext(TransactionAdapter.this), Math.abs(transaction.getAmount()), transaction.getCurrencyCode()));
                // Reads the expense and transfer colours from the current theme, falling back to
                // fixed colour resources when an attribute is missing.
                TypedArray attributes = getAdapterContext(TransactionAdapter.this).obtainStyledAttributes(new int[]{R.attr.expense, R.attr.transfer});
                int expenseColor = attributes.getColor(0, getAdapterContext(TransactionAdapter.this).getResources().getColor(R.color.ff1313));
                int transferColor = attributes.getColor(1, getAdapterContext(TransactionAdapter.this).getResources().getColor(R.color.a027ff8));
                // The stored transaction type is used as an index into
                // MenuTransactionType.values(). An out-of-range value throws and is logged,
                // leaving the icon and amount already set but the rest of the row unbound.
                switch (CommonEnum.MenuTransactionType.values()[transaction.getTransactionType()]) {
                    case EXPENSE:
                        if (transaction.getIncomeExpenseCategoryName() == null) {
                            this.titleView.setText(getAdapterContext(TransactionAdapter.this).getResources().getString(R.string.transaction_title_expense));
                        } else {
                            this.titleView.setText(transaction.getIncomeExpenseCategoryName());
                        }
                        this.amountView.setTextColor(expenseColor);
                        break;
                    case INCOME:
                        if (transaction.getIncomeExpenseCategoryName() == null) {
                            this.titleView.setText(getAdapterContext(TransactionAdapter.this).getResources().getString(R.string.transaction_title_expense));
                        } else {
                            this.titleView.setText(transaction.getIncomeExpenseCategoryName());
                        }
                        this.amountView.setTextColor(getAdapterContext(TransactionAdapter.this).getResources().getColor(R.color.a009900));
                        break;
                    case TRANSFER:
                        // The transfer title is the template filled with the destination account
                        // name.
                        this.titleView.setText(String.format(getAdapterContext(TransactionAdapter.this).getResources().getString(R.string.transaction_title_transfer), transaction.getToAccountName()));
                        this.amountView.setTextColor(transferColor);
                        break;
                    // Balance rows with a category name take their colour from the category kind.
                    // Without one, the sign of the movement amount decides: e.g. +200 is green,
                    // −200 uses the expense colour, and 0 shows the balance title.
                    case BALANCE:
                        if (!CommonUtils.isNullOrEmpty(transaction.getIncomeExpenseCategoryName())) {
                            if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                                if (transaction.getIncomeExpenseCategoryName() == null) {
                                    this.titleView.setText(getAdapterContext(TransactionAdapter.this).getResources().getString(R.string.transaction_title_expense));
                                } else {
                                    this.titleView.setText(transaction.getIncomeExpenseCategoryName());
                                }
                                this.amountView.setTextColor(expenseColor);
                            } else if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                                if (transaction.getIncomeExpenseCategoryName() == null) {
                                    this.titleView.setText(getAdapterContext(TransactionAdapter.this).getResources().getString(R.string.transaction_title_expense));
                                } else {
                                    this.titleView.setText(transaction.getIncomeExpenseCategoryName());
                                }
                                this.amountView.setTextColor(getAdapterContext(TransactionAdapter.this).getResources().getColor(R.color.a009900));
                                break;
                            }
                        } else if (transaction.getMovementAmount() > 0.0d) {
                            this.titleView.setText(getAdapterContext(TransactionAdapter.this).getResources().getString(R.string.transaction_title_expense));
                            this.amountView.setTextColor(getAdapterContext(TransactionAdapter.this).getResources().getColor(R.color.a009900));
                            break;
                        } else if (transaction.getMovementAmount() < 0.0d) {
                            this.titleView.setText(getAdapterContext(TransactionAdapter.this).getResources().getString(R.string.transaction_title_expense));
                            this.amountView.setTextColor(expenseColor);
                            break;
                        } else {
                            this.titleView.setText(getAdapterContext(TransactionAdapter.this).getResources().getString(R.string.balance));
                            this.amountView.setTextColor(expenseColor);
                            break;
                        }
                }
                // With a description, the title sits at the top with no vertical padding. Without
                // one, the top padding centres it in a 40dp band: at density 3, (120 − 48 line
                // height) / 2 gives 36px, and the result never goes below 0.
                if (!CommonUtils.isNullOrEmpty(transaction.getDescription())) {
                    this.descriptionView.setText(transaction.getDescription());
                    this.descriptionView.setVisibility(View.VISIBLE);
                    this.titleView.setPadding(this.titleView.getPaddingLeft(), 0, this.titleView.getPaddingRight(), 0);
                } else {
                    this.descriptionView.setVisibility(View.GONE);
                    this.titleView.setPadding(this.titleView.getPaddingLeft(), Math.max(0, ((int) (getAdapterContext(TransactionAdapter.this).getResources().getDisplayMetrics().density * 40.0f) - this.titleView.getLineHeight()) / 2), this.titleView.getPaddingRight(), 0);
                }
                this.accountView.setText(transaction.getAccountName());
                // A temporary Account filled from the transaction's account fields, only so
                // loadBankImage can choose the logo. The fallback icon is taken from the account
                // category id.
                Account account = new Account();
                account.setUploadPhoto(transaction.isUploadPhotoFromAccount());
                account.setBankLogo(transaction.getBankLogoFromAccount());
                account.setBankID(transaction.getBankID());
                account.setIconName(transaction.getIconNameFromAccount());
                account.setAccountID(transaction.getAccountID());
                CommonUtils.loadBankImage(account, this.bankLogoView, getAdapterContext(TransactionAdapter.this), AccountIconMapper.getIconResId(transaction.getAccountCategoryID()));
                // New bank transaction ids are kept in one cached string, and membership is a
                // substring test on that whole string.
                String newTransactionId = SettingsCache.getInstance().getStringWithDefault("KEY_CACHE_LIST_ID_NEW_TRANSACTION_BANK", "");
                if (newTransactionId.contains(transaction.getTransactionID())) {
                    // Matched rows get the theme's colorSkeleton colour; all other rows get the
                    // selector drawable, so recycled holders do not keep an earlier highlight.
                    int colorBackground = getAdapterContext(TransactionAdapter.this).getTheme().obtainStyledAttributes(new int[]{R.attr.colorSkeleton}).getColor(0, 0);
                    container.setBackgroundColor(colorBackground);
                } else {
                    container.setBackground(getAdapterContext(TransactionAdapter.this).getResources().getDrawable(R.drawable.item_selector_cell_customers_shape, getAdapterContext(TransactionAdapter.this).getTheme()));
                }
                // Drives the selector drawable's selected state from selectedPosition.
                container.setSelected(position == selectedPosition);
                // The listener is replaced on every bind, so a tap reports the transaction and
                // position captured at the last bind.
                itemView.setOnClickListener(v -> onItemClick(transaction, position, v));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TransactionViewHolder bind");
            }
        }
    }

    /**
     * Static accessors the inner holder uses to reach the adapter's context and click listener.
     */
    public static Context getAdapterContext(TransactionAdapter transactionAdapter) {
        return transactionAdapter.context;
    }

    public static OnTransactionClickListener getItemClickListener(TransactionAdapter transactionAdapter) {
        return transactionAdapter.itemClickListener;
    }
}
