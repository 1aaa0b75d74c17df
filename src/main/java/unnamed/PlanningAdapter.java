/*
 * Shows planned transactions as rows. onCreateViewHolder inflates each row. The holder finds its
 * views once in findViews, and bindData fills them from a Planning. bindData also wires the check
 * area so that a tap passes that planning to the adapter's listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Planning;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the list of planned transactions: category, amount, account and description; the check
 * area records the planning as done.
 */
public class PlanningAdapter extends BaseRecyclerAdapter<Planning> {
    /**
     * May be null; taps on the check area are then ignored.
     */
    public ItemActionListener listener;

    public PlanningAdapter(Context context, ItemActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Planning> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches rows itself.
        return new PlanningViewHolder(inflater.inflate(R.layout.planning_modal_item, parent, false));
    }

    /**
     * An inner class so each holder can read the adapter's listener.
     */
    public class PlanningViewHolder extends BaseViewHolder<Planning> {
        public CustomTextViewV2 categoryText;
        public CustomTextView amountText;
        public CustomTextView accountNameText;
        public CustomTextView descriptionText;
        public View doneLayout;

        public PlanningViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            categoryText = view.findViewById(R.id.tv_category_text);
            amountText = view.findViewById(R.id.tv_amount_text);
            accountNameText = view.findViewById(R.id.tv_account_name_text);
            descriptionText = view.findViewById(R.id.tv_description_text);
            doneLayout = view.findViewById(R.id.content_checkbox);
        }

        @Override
        public void bindData(Planning item, int position) {
            try {
                categoryText.setText(item.getIncomeExpenseCategoryName());
                // The amount is shown without sign, so -50000 and 50000 look the same. The leading
                // U+202A (left-to-right embedding) keeps the amount and its currency symbol in
                // left-to-right order.
                amountText.setText("\u202a" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(item.getAmount()), item.getCurrencyCode()));
                accountNameText.setText(item.getAccountName());
                descriptionText.setText(item.getDescription());
                // The click listener is set again on every bind, so a recycled row reports the
                // planning it now shows, not an earlier one.
                doneLayout.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClickItemDone(item);
                    }
                });
            } catch (Exception ex) {
                // A failure is logged, and the row may keep some values from its earlier item.
                CommonUtils.logException(ex, "PlanningAdapter bindData");
            }
        }
    }

    /**
     * Told when a planning row is marked as done.
     */
    public interface ItemActionListener {
        void onClickItemDone(Planning planning);
    }
}
