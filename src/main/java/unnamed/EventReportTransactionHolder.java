/*
 * Child view holder in an expandable list that shows one EventReportTransaction. The constructor
 * looks up the views once. bind fills the amount, description, account, category label, text
 * colors and icons from the wrapped transaction, and clicks on the row go to the
 * EventDetailListener. An exception anywhere in bind is logged, and the row may be left partly
 * bound.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.entity.EventReportTransaction;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class EventReportTransactionHolder extends BaseExpandableViewHolder {
    public CustomTextViewV2 categoryText;

    public CustomTextView amountText, accountText, descriptionText;

    public LinearLayout itemContainer;
    public ImageView iconView, accountIcon;
    public Context context;
    public EventDetailReportGroupAdapter.EventDetailListener listener;
    public EventReportTransactionHolder(View itemView, Context context, EventDetailReportGroupAdapter.EventDetailListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        iconView = itemView.findViewById(R.id.icon_category);
        accountIcon = itemView.findViewById(R.id.icon);
        categoryText = itemView.findViewById(R.id.category_text);
        amountText = itemView.findViewById(R.id.amount_text);
        accountText = (CustomTextView) itemView.findViewById(R.id.description_text);
        itemContainer = itemView.findViewById(R.id.item_layout);
        descriptionText = (CustomTextView) itemView.findViewById(R.id.account_text);


    }

    public void bind(EventReportTransaction viewModel) {
        try {
            // The leading U+202A left-to-right embedding mark keeps the formatted amount in
            // left-to-right order inside right-to-left layouts. Math.abs drops the sign, so -250
            // is shown as 250, and the switch below shows the direction by color instead.
            amountText.setText(
                    "\u202A" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(viewModel.getTransaction().getAmount()), viewModel.getTransaction().getCurrencyCode()));

            // This category is used only for the icon of income and expense rows; transfers use
            // the app icon instead.
            IncomeExpenseCategory ieCategory = new IncomeExpenseCategory(
                    viewModel.getTransaction().getIncomeExpenseCategoryType(),
                    viewModel.getTransaction().getCategoryIconName());

            // A null or empty description hides the view with GONE so it takes no space. Otherwise
            // the view is set back to VISIBLE, because a holder reused from a row without a
            // description would stay hidden.
            if (CommonUtils.isNullOrEmpty(viewModel.getTransaction().getDescription())){
                descriptionText.setVisibility(View.GONE);
            }else{
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(viewModel.getTransaction().getDescription());
            }
            accountText.setText(viewModel.getTransaction().getAccountName());
            // The expense and transfer colors come from theme attributes, with colorRed and
            // colorINActive as fallbacks when the theme does not define them.
            final TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorExpense, R.attr.colorTranfs});
            int colorExpense = typedArray.getColor(0, ContextCompat.getColor(context, R.color.colorRed));
            int colorTransfer = typedArray.getColor(1, ContextCompat.getColor(context, R.color.colorINActive));

            // The stored transaction type is used as an ordinal of MenuTransactionType. A value
            // out of range throws and is caught below. An unlisted type leaves the category text
            // and amount color from the previous binding.
            switch (CommonEnum.MenuTransactionType.values()[viewModel.getTransaction().getTransactionType()]) {
                case TRANSFER:
                    // A transfer is labeled with its destination account name through the to_param
                    // format string.
                    categoryText.setText(String.format(context.getResources().getString(R.string.to_param), viewModel.getTransaction().getToAccountName()));
                    amountText.setTextColor(colorTransfer);
                    break;
                case INCOME:

                    // A null category name shows the unknown_expense_category string for income
                    // rows too.
                    if (viewModel.getTransaction().getIncomeExpenseCategoryName() == null)
                        categoryText.setText(context.getResources().getString(R.string.unknown_expense_category));
                    else
                        categoryText.setText(String.format(context.getResources().getString(R.string.category_param), viewModel.getTransaction().getIncomeExpenseCategoryName()));
                    amountText.setTextColor(ContextCompat.getColor(context, R.color.colorIncome));
                    break;
                case EXPENSE:
                    if (viewModel.getTransaction().getIncomeExpenseCategoryName() == null)
                        categoryText.setText(context.getResources().getString(R.string.unknown_expense_category));
                    else
                        categoryText.setText(String.format(context.getResources().getString(R.string.category_param), viewModel.getTransaction().getIncomeExpenseCategoryName()));
                    amountText.setTextColor(colorExpense);
                    break;
                default:
                    break;
            }

            // This check compares the raw type with TRANSFER.getValue(), while the switch above
            // uses the type as an ordinal.
            if (viewModel.getTransaction().getTransactionType() != CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                CommonUtils.loadCategoryIcon(context, ieCategory, iconView);
            } else {
                CommonUtils.loadAppIconFromAssets(context, iconView);
            }
            // The lambda captures this row's view model, so each bind replaces the click handler
            // left from the row's previous binding.
            itemContainer.setOnClickListener(v -> onItemClicked(viewModel, v));

            if (viewModel.getTransaction() != null){
                CommonUtils.setAccountTypeIconLegacy(accountIcon, viewModel.getTransaction().getAccountCategoryID());
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventReportTransactionHolder  setData");
        }
    }

    /**
     * The listener given to the constructor must be non-null, or a click throws
     * NullPointerException.
     */
    private void onItemClicked(EventReportTransaction viewModel, View v) {
        listener.onTransactionClicked(viewModel);
    }
}
