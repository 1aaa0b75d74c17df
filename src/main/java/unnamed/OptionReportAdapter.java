/*
 * Maps each ListItem's item type to a row holder for the report over a custom date range. The
 * period row and the group row are both built with the Other time option, so the period row shows
 * a day-to-day span. The period row is also handed the report's click listener for its option
 * button.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

/**
 * Rows of the report over a chosen date range: the period row, the chart, the totals row and the
 * no-data row.
 */
public class OptionReportAdapter extends BaseRecyclerAdapter<ListItem> {
    /**
     * Handed to each period row, which calls onClickOption when its option button is tapped.
     */
    public IncomeExpenseGroupReportAdapter.OnItemClickListener listener;

    public OptionReportAdapter(Context context, IncomeExpenseGroupReportAdapter.OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder<ListItem> holder = null;
        try {
            // getItemType turns the int back into a ViewType; any type without its own case gets
            // the no-data row.
            switch (CommonEnum.ViewType.getItemType(viewType)) {
                case VIEW_TYPE_OPTION:
                    // Other makes the period row take its last branch, so it shows start and end
                    // dates in day/month/year form.
                    holder = new OptionViewHolder(inflater.inflate(R.layout.item_income_expense_option_2, viewGroup, false), context, listener, CommonEnum.ReportTimeOption.Other.getValue());
                    break;
                case VIEW_TYPE_CHART:
                    holder = new ChartViewHolder(context, inflater.inflate(R.layout.item_chart_year_bar, viewGroup, false));
                    break;
                case VIEW_TYPE_REPORT_OPTION:
                    holder = new ReportGroupViewHolder(context, inflater.inflate(R.layout.item_report_month_2, viewGroup, false), CommonEnum.ReportTimeOption.Other.getValue());
                    break;
                default:
                    holder = new EmptyViewHolder(inflater.inflate(R.layout.item_report_empty, viewGroup, false));
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "OptionReportAdapter onCreateViewHolder");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type code, which onCreateViewHolder maps back through
        // getItemType.
        return items.get(position).getItemType();
    }
}
