package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.GroupReportItem;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.OptionReportItem;

import vn.com.cyretro.misafinancialbook.R;

/**
 * One period row of an income/expense report: the period, its income, its expense and what is
 * left. Also shows the totals row of the date-range report.
 */
public class ReportGroupViewHolder extends BaseViewHolder<ListItem> {
    public TextView titleText, incomeText, expenseText, remainText;
    public Context context;
    public int periodType;

    public ReportGroupViewHolder(Context context, View itemView, int periodType) {
        super(itemView);
        this.context = context;
        this.periodType = periodType;
    }

    @Override
    public void findViews(View view) {
        titleText = view.findViewById(R.id.tvTitle);
        incomeText = view.findViewById(R.id.tvIncome);
        expenseText = view.findViewById(R.id.tvExpense);
        remainText = view.findViewById(R.id.tvAccumulation);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            double income, expense;
            if (item instanceof OptionReportItem) {
                OptionReportItem optionItem = (OptionReportItem) item;
                income = optionItem.getSumIncomeAmount();
                expense = optionItem.getSumExpenseAmount();
                titleText.setVisibility(View.GONE);
            } else {
                IncomeExpenseReport report = ((GroupReportItem) item).getItem();
                income = report.getIncomeAmount();
                expense = report.getExpenseAmount();
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(periodLabel(report, periodType));
            }
            incomeText.setText(CommonUtils.formatAmount(income));
            expenseText.setText(CommonUtils.formatAmount(expense));
            remainText.setText(CommonUtils.formatAmount(income - expense));
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportGroupViewHolder bindData");
        }
    }

    /**
     * The name of a report's period from the year, month and quarter its query sets: month/yyyy for
     * a month (as its detail is titled), Qn/yyyy for a quarter, yyyy for a year.
     */
    public static String periodLabel(IncomeExpenseReport report, int periodType) {
        if (periodType == CommonEnum.ReportTimeOption.Month.getValue()) {
            return report.getMonth() + "/" + report.getYear();
        } else if (periodType == CommonEnum.ReportTimeOption.Quarter.getValue()) {
            return "Q" + report.getQuarter() + "/" + report.getYear();
        }
        return String.valueOf(report.getYear());
    }
}
