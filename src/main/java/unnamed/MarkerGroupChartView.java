/*
 * Chart marker popup that shows the income and expense amounts of the highlighted entry.
 * refreshContent reads an IncomeExpenseReport from the entry's data and writes both absolute
 * amounts into two text views from the given layout, formatted as currency in the user's currency
 * code. getOffset centres the popup horizontally above the touch point.
 */
package unnamed;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;
import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseReport;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class MarkerGroupChartView extends MarkerView {
    public CustomTextView incomeText;
    public CustomTextView expenseText;
    public Context context;
    public MarkerGroupChartView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        // Both ids must exist in layoutResource. A missing one leaves its field null, and
        // refreshContent then only logs.
        this.incomeText = findViewById(R.id.incomeText);
        this.expenseText = findViewById(R.id.txtExpense);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // Null or differently typed entry data throws here and is only logged, so the previous
            // text stays shown and the base refresh still runs.
            IncomeExpenseReport report = (IncomeExpenseReport) e.getData();
            incomeText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(report.getIncomeAmount()), UserSettings.getCurrencyCode()));
            expenseText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(report.getExpenseAmount()), UserSettings.getCurrencyCode()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MarkerGroupChart refreshContent");
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Example: a marker 200 wide and 80 high gets the offset (-100, -80), so its bottom centre
        // sits on the highlight.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
