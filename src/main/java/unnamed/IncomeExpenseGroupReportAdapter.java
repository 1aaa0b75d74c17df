/*
 * Builds the rows of an income and expense report list. Each item reports its own view type, and
 * onCreateViewHolder maps that type to a holder and layout. The period type given at construction
 * picks the chart holder and is also handed to the option and group-row holders. The listener goes
 * only to the option holder. If the type lookup or inflation throws, the error is logged and null
 * is returned, and a type with no case also yields null.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

public class IncomeExpenseGroupReportAdapter extends BaseRecyclerAdapter<ListItem> {
    /** The report screen, told when the options row is tapped. */
    public interface OnItemClickListener {
        void onClickOption();
    }

    /**
     * In this class both fields are read only when holders are created, so changing either later
     * affects only holders created after the change.
     */
    public OnItemClickListener listener;
    public int periodType;

    public IncomeExpenseGroupReportAdapter(Context context, int periodType, OnItemClickListener listener) {
        super(context);
        this.periodType = periodType;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder<ListItem> holder = null;
        try {
            CommonEnum.ViewType type = CommonEnum.ViewType.getItemType(viewType);
            switch (type) {
                case VIEW_TYPE_OPTION:
                    holder = new OptionViewHolder(inflater.inflate(R.layout.item_income_expense_option_2, viewGroup, false), context, listener, periodType);
                    break;
                case VIEW_TYPE_CHART:
                    // Month and Year get their own holders. Any other period value falls through
                    // to ChartViewHolder, which shares the year bar layout with
                    // YearChartViewHolder.
                    if (periodType == CommonEnum.ReportTimeOption.Month.getValue()) {
                        holder = new MonthChartViewHolder(context, inflater
                                .inflate(R.layout.item_chart_month_2, viewGroup, false));
                    } else if (periodType == CommonEnum.ReportTimeOption.Year.getValue()) {
                        holder = new YearChartViewHolder(context,
                                inflater.inflate(R.layout.item_chart_year_bar, viewGroup, false));
                    } else {
                        holder = new ChartViewHolder(context,
                                inflater.inflate(R.layout.item_chart_year_bar, viewGroup, false));
                    }
                    break;
                case VIEW_TYPE_REPORT_GROUP:
                    holder = new ReportGroupViewHolder(context, inflater
                            .inflate(R.layout.item_report_month_2, viewGroup, false), periodType);
                    break;
                case VIEW_TYPE_CHOOSE_ACCOUNT:
                    holder = new ChooseAccountViewHolder(inflater.inflate(R.layout.item_sub_buget_account, viewGroup, false));
                    break;
                case VIEW_TYPE_REPORT_GROUP_HEADER:
                    holder = new ReportGroupHeaderViewHolder(context, inflater
                            .inflate(R.layout.item_report_group_1, viewGroup, false));
                    break;
                case VIEW_TYPE_SEPARATOR:
                    // Separator and no-data rows both use EmptyViewHolder and differ only in the
                    // layout inflated.
                    holder = new EmptyViewHolder(inflater.inflate(R.layout.item, viewGroup, false));
                    break;
                case VIEW_TYPE_INCLUDE_TRANSFER:
                    holder = new TransferViewHolder(context, inflater
                            .inflate(R.layout.item_view_setting, viewGroup, false));
                    break;
                // Transfer and debt/loan rows inflate the same settings layout but bind through
                // different holders.
                case VIEW_TYPE_INCLUDE_DEBT_LOAN:
                    holder = new DebtLoanViewHolder(context, inflater
                            .inflate(R.layout.item_view_setting, viewGroup, false));
                    break;
                case VIEW_TYPE_NO_DATA:
                    holder = new EmptyViewHolder(inflater.inflate(R.layout.item_report_empty, viewGroup, false));
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportAdapter onCreateViewHolder");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item at that position, so the items decide which
        // case above builds each row. The position must lie within items.
        return items.get(position).getItemType();
    }
}
