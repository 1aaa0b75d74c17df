/*
 * Binds report detail rows for a RecyclerView. Each ListItem reports its own view type,
 * onCreateViewHolder turns that type into either a detail row or a no-data row, and the detail
 * holder fills its two text views from the IncomeExpenseReportDetail inside an IncomeReportItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseReportDetail;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the income/expense report detail: each category group with its amount, or the no-data
 * row.
 */
public class IncomeExpenseReportDetailAdapter extends BaseRecyclerAdapter<ListItem> {
    /** The report's view type, as given by its parameters. */
    public int viewType;

    public IncomeExpenseReportDetailAdapter(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so whoever builds the list decides which rows are
        // detail rows and which is the no-data row.
        return getItem(position).getItemType();
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int type) {
        // Only the line-chart value yields a detail row; every other type, including an unknown
        // one, falls through to the no-data layout.
        if (type == CommonEnum.ChartViewType.VIEW_TYPE_LINE_CHART.getValue()) {
            return new DetailViewHolder(inflater.inflate(R.layout.item_income_expense_report_detail, parent, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.view_holder_no_data, parent, false));
    }

    public class DetailViewHolder extends BaseViewHolder<ListItem> {
        public CustomTextView nameText;
        public CustomTextView amountText;

        public DetailViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            nameText = view.findViewById(R.id.tvReportDetailName);
            amountText = view.findViewById(R.id.tvReportDetailAmount);
        }

        @Override
        public void bindData(ListItem item, int position) {
            try {
                IncomeExpenseReportDetail detail = ((IncomeReportItem) item).getIncomeReportDetail();
                nameText.setText(detail.getIncomeExpenseParentName());
                // The sum is shown without its sign, so a group total of -150 and one of 150 both
                // appear as 150 in the user's currency.
                amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(detail.getSumGroupAmount()), UserSettings.getCurrencyCode()));
            } catch (Exception e) {
                // A failure, such as an item that is not an IncomeReportItem, is only logged, and
                // the recycled row may keep text from its previous binding.
                CommonUtils.logException(e, "IncomeExpenseReportDetailAdapter bindData");
            }
        }
    }
}
