/*
 * Supplies the rows of an expense analysis report list, where each ListItem reports its own
 * integer type code. getItemViewType passes that code to the RecyclerView. onCreateViewHolder maps
 * the code through ReportFilterViewType back to one of eleven layouts and inflates it into a
 * matching holder. The row kinds include account, date and category pickers, transaction headers
 * and rows, a no-data row, separators, detail headers and rows, and two kinds of chart.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import vn.com.cyretro.misafinancialbook.R;

public class AnalysisExpenseReportAdapter extends BaseRecyclerAdapter<ListItem> {
    public AnalysisExpenseReportAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever code the item carries, so one list can mix any of the row
        // kinds; items comes from the base adapter.
        return items.get(position).getItemType();
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Turns the integer back into the enum. If this throws, or the code matches no case,
            // the method logs and falls through to return null.
            CommonEnum.ReportFilterViewType itemType = CommonEnum.ReportFilterViewType.getItemType(viewType);

            switch (itemType) {
                case VIEW_TYPE_CHOOSE_ACCOUNT:
                    // Inflating against parent with attachToRoot false gives the row layout params
                    // from the parent and leaves attaching it to the RecyclerView.
                    return new ChooseAccountViewHolder(inflater.inflate(R.layout.item_analysis_finance_choose_account, parent, false));
                case VIEW_TYPE_CHOOSE_DATE_REPORT:
                    return new ChooseDateReportViewHolder(context, inflater.inflate(R.layout.item_analysis_finance_choose_month, parent, false));
                case VIEW_TYPE_TRANSACTION_HEADER:
                    return new TransactionHeaderViewHolder(context, inflater.inflate(R.layout.item_transaction_header, parent, false));
                case VIEW_TYPE_TRANSACTION_DETAIL:
                    return new TransactionDetailViewHolder(context, inflater.inflate(R.layout.search_transaction_item, parent, false));
                case VIEW_TYPE_NO_DATA:
                    // No-data and separator rows share EmptyViewHolder and differ only in the
                    // layout inflated.
                    return new EmptyViewHolder(inflater.inflate(R.layout.item_no_data, parent, false));
                case VIEW_TYPE_SEPARATOR:
                    return new EmptyViewHolder(inflater.inflate(R.layout.item_separator, parent, false));
                case VIEW_TYPE_DETAI_HEADER:
                    return new AnalysisDetailHeaderViewHolder(context, inflater.inflate(R.layout.item_analysis_expense_header, parent, false));
                case VIEW_TYPE_DETAI:
                    return new DetailViewHolder(context, inflater.inflate(R.layout.item_analysis_financial_report, parent, false));
                case VIEW_TYPE_CHOOSE_CATEGORY:
                    return new ChooseCategoryViewHolder(context, inflater.inflate(R.layout.item_analysis_finance_choose_category, parent, false));
                case VIEW_TYPE_CHART_DAY:
                    return new DayChartViewHolder(context, inflater.inflate(R.layout.item_analysis_finance_chart, parent, false));
                case VIEW_TYPE_CHART_GROUP:
                    return new BarChartViewHolder(context, inflater.inflate(R.layout.item_chart_chart, parent, false));
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisExpenseReportAdapter onCreateViewHolder");
        }
        return null;
    }
}
