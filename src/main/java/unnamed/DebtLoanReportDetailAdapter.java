/*
 * Turns a flat list of ListItem rows into four kinds of row: the summary header, the time range,
 * the date headers and the transactions. getItemViewType takes each row's kind from the item
 * itself. onCreateViewHolder maps that code through TransactionListViewType to a layout and a
 * holder. Each holder looks up its text views in findViews and fills them in bindData, after
 * casting the item to the class that matches its row kind. Rows are never checked against their
 * kind, so the code each item reports must agree with its class.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of one person's debt or loan transactions: the summary header, the chosen time range,
 * date headers and the transactions. A click on a row reaches the screen through
 * BaseListFragment's item click.
 */
public class DebtLoanReportDetailAdapter extends BaseRecyclerAdapter<ListItem> {

    public DebtLoanReportDetailAdapter(Context context, DebtLoanReportDetailView listener, RefreshListener refreshListener) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the item, so the code that builds the list decides which layout
        // each row gets.
        return getItem(position).getItemType();
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code other than the header, the time range or a date falls to the default branch, so
        // transactions and any unknown code get the transaction layout.
        switch (CommonEnum.TransactionListViewType.getItemType(viewType)) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.item_debt_loan_detail_header, parent, false));
            case View_TYPE_FILTER_DATE:
                return new FilterViewHolder(inflater.inflate(R.layout.item_debt_loan_detail_filter, parent, false));
            case VIEW_TYPE_DATE:
                return new DateViewHolder(inflater.inflate(R.layout.item_debt_loan_detail_date, parent, false));
            default:
                return new TransactionViewHolder(inflater.inflate(R.layout.item_debt_loan_detail_transaction, parent, false));
        }
    }

    /** Money in, money out and what is still open, in the summary's currency. */
    public class HeaderViewHolder extends BaseViewHolder<ListItem> {
        public CustomTextView incomeText;
        public CustomTextView expenseText;
        public CustomTextView balanceText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            incomeText = itemView.findViewById(R.id.tvIncome);
            expenseText = itemView.findViewById(R.id.tvExpense);
            balanceText = itemView.findViewById(R.id.tvBalance);
        }

        @Override
        public void bindData(ListItem item, int position) {
            // Assumes every header-coded item is a DebtLoanDetailHeaderItem; an item of any other
            // class fails this cast, and nothing here catches the exception.
            DebtLoanDetailHeaderItem header = (DebtLoanDetailHeaderItem) item;
            // Each line is a localized label, a colon and a space, then the amount with its
            // symbol, so all three lines use the header's single currency.
            incomeText.setText(context.getString(R.string.income) + ": "
                    + CommonUtils.convertDoubleToCurrencyWithSymbol(context, header.getIncome(), header.getCurrency()));
            expenseText.setText(context.getString(R.string.expense) + ": "
                    + CommonUtils.convertDoubleToCurrencyWithSymbol(context, header.getExpense(), header.getCurrency()));
            // The balance line shows the header's total amount, which is the amount still open.
            balanceText.setText(context.getString(R.string.balance) + ": "
                    + CommonUtils.convertDoubleToCurrencyWithSymbol(context, header.getTotalAmount(), header.getCurrency()));
        }
    }

    /** The chosen time range, from - to. */
    public class FilterViewHolder extends BaseViewHolder<ListItem> {
        public CustomTextView dateText;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            dateText = itemView.findViewById(R.id.tvDate);
        }

        @Override
        public void bindData(ListItem item, int position) {
            FilterItem filterItem = (FilterItem) item;
            // Both ends go through the same formatDate and are joined by a spaced dash, so the row
            // reads as the first date, " - ", then the last date.
            dateText.setText(CommonUtils.formatDate(filterItem.getFromDate()) + " - " + CommonUtils.formatDate(filterItem.getToDate()));
        }
    }

    /** The day of the transactions under it. */
    public class DateViewHolder extends BaseViewHolder<ListItem> {
        public CustomTextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            dateText = itemView.findViewById(R.id.tvDate);
        }

        @Override
        public void bindData(ListItem item, int position) {
            // The date row shows only the day; the transactions bound after it in the list belong
            // to that day.
            dateText.setText(CommonUtils.formatDate(((DateHeaderItem) item).getDate()));
        }
    }

    /** One transaction: its category, note and amount. */
    public class TransactionViewHolder extends BaseViewHolder<ListItem> {
        public CustomTextView categoryText;
        public CustomTextView descriptionText;
        public CustomTextView amountText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            categoryText = itemView.findViewById(R.id.tvCategoryName);
            descriptionText = itemView.findViewById(R.id.tvDescription);
            amountText = itemView.findViewById(R.id.tvAmount);
        }

        @Override
        public void bindData(ListItem item, int position) {
            FinanceTransaction transaction = ((TransactionListItem) item).getTransaction();
            categoryText.setText(transaction.getIncomeExpenseCategoryName());
            descriptionText.setText(transaction.getDescription());
            // Each amount uses the transaction's own currency code, so rows in different
            // currencies each show their own symbol.
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, transaction.getAmount(), transaction.getCurrencyCode()));
        }
    }
}
