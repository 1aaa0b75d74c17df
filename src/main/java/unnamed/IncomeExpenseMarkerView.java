/*
 * Chart marker that shows the income or expense amount of the highlighted bar. refreshContent
 * reads the IncomeExpenseReport stored as the entry's data, chooses income or expense from the
 * label of the entry's data set, and sets the absolute amount, formatted in the user's currency,
 * with the matching color. getOffset then places the marker centered above the touched point.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;
import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.IncomeExpenseReport;

import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;

/**
 * MarkerView - hiển thị số tiền thu/chi, offset theo kích thước marker
 */
public class IncomeExpenseMarkerView extends MarkerView {

    /**
     * Activity
     */
    public Context context;
    /**
     * Số tiền hiển thị
     */
    public CustomTextView valueText;

    /**
     * Chart data searched to find which data set holds a highlighted entry, so it must contain the
     * entries being highlighted.
     */
    public BarData chartHelper;

    public IncomeExpenseMarkerView(Context context, int layoutResource, BarData chartHelper) {
        super(context, layoutResource);
        this.context = context;
        this.chartHelper = chartHelper;
        valueText = findViewById(R.id.tv_content);
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // Entries must carry an IncomeExpenseReport as data; any failure in this block is
            // logged and the text keeps its previous value.
            IncomeExpenseReport model = (IncomeExpenseReport) e.getData();
            // The label test yields 1 for income and 0 for expense, the only two values the switch
            // handles.
            int dataSet = chartHelper.getDataSetForEntry(e).getLabel().equalsIgnoreCase("") ? 1 : 0;
            switch (dataSet) {
                case 0:
                    // The absolute value is shown, so a stored amount of -150 displays as 150.
                    valueText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(model.getExpenseAmount()), UserSettings.getCurrencyCode()));
                    valueText.setTextColor(ContextCompat.getColor(context, R.color.expense_amount));
                    break;
                case 1:
                    valueText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(model.getIncomeAmount()), UserSettings.getCurrencyCode()));
                    valueText.setTextColor(ContextCompat.getColor(context, R.color.income_amount));
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MarkerGroupChart refreshContent");
        }

        // Called even after a failure, so the base marker still updates itself for the entry.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height so the bottom center sits on the
        // point: a 200 by 80 marker gets (-100, -80). Integer division drops the half pixel for
        // odd widths.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
