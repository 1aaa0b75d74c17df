/*
 * Turns the DateRange of a report row into a period label whose form depends on periodType, which
 * is fixed when the holder is made. The option button's listener is attached once in findViews, so
 * it is not set again on every bind and reads the listener field when tapped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The period row of a report: shows the DateRange in the form of the report's period and opens
 * the report options when its button is tapped.
 */
public class OptionViewHolder extends BaseViewHolder<ListItem> {
    public TextView timeText;
    public View optionButton;
    public Context context;
    public IncomeExpenseGroupReportAdapter.OnItemClickListener listener;
    /**
     * A ReportTimeOption value: Month and Quarter show one year, Year shows a span of years, any
     * other value a span of days.
     */
    public int periodType;

    public OptionViewHolder(View itemView, Context context, IncomeExpenseGroupReportAdapter.OnItemClickListener listener, int periodType) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.periodType = periodType;
    }

    @Override
    public void findViews(View view) {
        timeText = view.findViewById(R.id.tvTime);
        optionButton = view.findViewById(R.id.ivOption);
        optionButton.setOnClickListener(v -> {
            // With no listener set, taps on the button do nothing.
            if (listener != null) {
                listener.onClickOption();
            }
        });
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // Every bound item is cast to DateRange; any other item throws, is logged, and the
            // text from the previous bind stays.
            DateRange range = (DateRange) item;
            String text;
            if (periodType == CommonEnum.ReportTimeOption.Month.getValue() || periodType == CommonEnum.ReportTimeOption.Quarter.getValue()) {
                // Month and Quarter use the range's own date when it is set, else its start date,
                // and show only that year.
                text = CommonUtils.formatDate("yyyy", range.getDate() != null ? range.getDate() : range.getStartDate());
            } else if (periodType == CommonEnum.ReportTimeOption.Year.getValue()) {
                // For example, a range covering several years shows the start year and the end
                // year joined by a dash.
                text = CommonUtils.formatDate("yyyy", range.getStartDate()) + " - " + CommonUtils.formatDate("yyyy", range.getEndDate());
            } else {
                // For example, a range from the first to the last day of a month shows both days
                // in day/month/year form.
                text = CommonUtils.formatDate("dd/MM/yyyy", range.getStartDate()) + " - " + CommonUtils.formatDate("dd/MM/yyyy", range.getEndDate());
            }
            timeText.setText(text);
        } catch (Exception e) {
            CommonUtils.logException(e, "OptionViewHolder bindData");
        }
    }
}
