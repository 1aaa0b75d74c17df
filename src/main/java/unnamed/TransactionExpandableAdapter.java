/*
 * Feeds an expandable list of transactions grouped by category. The adapter inflates one layout
 * for group rows and one for child rows, and each holder's bindData unwraps the FinanceTransaction
 * carried by its group or child item. A group row shows the category name, or a no-category label,
 * with the category icon and the group record's OC amount. A child row shows the date label, the
 * description if there is one, and the account name and icon. Every amount is shown as its
 * absolute value with the currency symbol.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

/**
 * A budget's transactions grouped by category: each group row shows the category and its total,
 * each child row one transaction, amounts unsigned.
 */
public class TransactionExpandableAdapter extends BaseExpandableAdapter<MISAGeneralExpandableGroup<FinanceTransaction>, MISAGeneralExpandableChild<FinanceTransaction>> {

    /**
     * Child rows format their date and amount with this activity, while group rows use the
     * adapter's context.
     */
    public Activity activity;

    public TransactionExpandableAdapter(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // The child holder gets no Context of its own; it reads the enclosing adapter's activity
        // field.
        return new ChildViewHolder(inflater.inflate(R.layout.income_expense_report_lv3_child, parent, false));
    }

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(context, inflater.inflate(R.layout.income_expense_report_lv3_group, parent, false));
    }

    /**
     * An inner, non-static class, so bindData can reach the adapter's activity field.
     */
    public class ChildViewHolder extends AbstractItemViewHolder<MISAGeneralExpandableChild<FinanceTransaction>> {
        public TextView dateText;
        public TextView descriptionText;
        public TextView accountText;
        public TextView amountText;
        public ImageView accountIcon;

        public ChildViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            dateText = view.findViewById(R.id.tvDate);
            descriptionText = view.findViewById(R.id.tvDescription);
            accountText = view.findViewById(R.id.tvAccount);
            amountText = view.findViewById(R.id.tvAmount);
            accountIcon = view.findViewById(R.id.imgAccount);
        }

        @Override
        public void bindData(MISAGeneralExpandableChild<FinanceTransaction> data, int position) {
            FinanceTransaction transaction = data.getData();
            dateText.setText(CommonUtils.formatDateLabel(activity, transaction.getTransactionDate()));
            // A null or empty description hides its line. A recycled row must be made visible
            // again, which is why the else branch sets VISIBLE before the text.
            if (CommonUtils.isNullOrEmpty(transaction.getDescription())) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(transaction.getDescription());
            }
            accountText.setText(transaction.getAccountName());
            // The absolute value is shown, so a stored amount of -200 appears as 200 in the
            // transaction's currency.
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(activity, Math.abs(transaction.getAmount()), transaction.getCurrencyCode()));
            CommonUtils.setAccountTypeIconLegacy(accountIcon, transaction.getAccountCategoryID());
        }
    }

    /**
     * The group's open/closed indicator is the view whose id getIndicatorViewId returns.
     */
    public class GroupViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroup<FinanceTransaction>> {
        public TextView categoryText;
        public TextView amountText;
        public ImageView categoryIcon;

        public GroupViewHolder(Context context, View view) {
            super(context, view);
        }

        @Override
        public void bindViews(View view) {
            categoryText = view.findViewById(R.id.tvCategory);
            categoryIcon = view.findViewById(R.id.imgCategory);
            amountText = view.findViewById(R.id.tvAmount);
        }

        @Override
        public void bindData(MISAGeneralExpandableGroup<FinanceTransaction> data, int position) {
            // The group's data is itself a FinanceTransaction, and its OC amount is the figure the
            // group row shows.
            FinanceTransaction group = data.getData();
            // Only a null name falls back to the no-category label; an empty name is shown as it
            // is.
            categoryText.setText(group.getIncomeExpenseCategoryName() == null
                    ? context.getString(R.string.no_category_item) : group.getIncomeExpenseCategoryName());
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(group.getOCAmount()), group.getCurrencyCode()));
            // The icon is loaded from the category object, not from the name shown above it.
            CommonUtils.loadCategoryIcon(context, group.getIncomeExpenseCategory(), categoryIcon);
        }

        @Override
        public int getIndicatorViewId() {
            // This id must exist inside the group row layout inflated by onCreateGroupViewHolder.
            return R.id.imgIndicator;
        }
    }
}
